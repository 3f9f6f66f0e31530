/*
 * Sends the reset-password form held by a SettingsView and acts on the server's status.
 * resetPassword() posts the view's parameter map through postJsonWithLoading, tied to the view's
 * activity. On success or on an expired token the user is sent back to login with a matching
 * toast; any other status shows the server's message.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.SettingsView;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;

public class ResetPasswordPresenter
{
    /**
     * Supplies the request parameters, the activity for the loading display and the
     * return-to-login action.
     */
    private SettingsView view;

    public ResetPasswordPresenter(SettingsView view)
    {
        this.view = view;
    }

    /**
     * 重置密码
     */
    public void resetPassword()
    {
        // The params come whole from view.getParamMap(), and no token is added here. Only onSuccess
        // is overridden.
        HttpManager.getInstance().postJsonWithLoading("https://www.lendingapp.example/api/uc/reset_password",
                view.getParamMap(),
                new ResultCallback<Alert>()
                {
                    @Override
                    public void onSuccess(Response response, Alert result)
                    {
                        if(result != null)
                        {
                            switch(result.status)
                            {
                                case 1:
                                    // The view returns to login before the success toast is
                                    // posted.
                                    view.returnToLogin();
                                    ToastUtils.postCenter(AppHelper.getString(R.string.updateSuccess));
                                    break;
                                // token no longer valid
                                case 10000:
                                    // Returns to login as on success, but with the login-error
                                    // toast; the stored token is not touched here.
                                    view.returnToLogin();
                                    ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                                    break;
                                default:
                                    // Uses the server's info text, or a generic message when it is
                                    // empty; the view stays where it is.
                                    ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper
                                            .getString(R.string.msg_null) : result.info);
                            }
                        }
                        else
                        {
                            // A null reply only toasts a data error.
                            ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                        }
                    }
                }, true, view.getBaseActivity());

    }
}
