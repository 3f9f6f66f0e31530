/*
 * Loads a bank-card record into a TitledMessageView and submits bank forms. Both are JSON POSTs
 * through the shared HttpManager. loadBankIndex sends only the saved login token and drives the
 * view's loading, content, empty and error states from the reply's status. submitForm relies on
 * postJsonWithLoading's indicator tied to the view's activity, and reports back only through
 * onSubmitSuccess and toasts. Both treat status 1 as success. On status 10000 both open
 * LoginActivity as the top activity, blank the stored token and toast the login error.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.TitledMessageView;

import java.io.IOException;
import java.util.TreeMap;

public class BankPresenter {
    /**
     * Receives every state change from both requests; it is set once in the constructor and never
     * replaced.
     */
    private TitledMessageView view;

    public BankPresenter(TitledMessageView view) {
        this.view = view;
    }

    /**
     * The caller supplies url, so one method serves any endpoint whose reply parses as
     * EditBankBean.
     */
    public void loadBankIndex(String url) {
        TreeMap<String, String> params = new TreeMap<>();
        // The token is read from shared preferences and falls back to an empty string when none is
        // saved, so the request is still sent when logged out.
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        // The loading state is shown before the call, and every branch of the callbacks replaces
        // it with content, empty or error.
        view.showLoading();
        HttpManager.getInstance().postJson(url, params, new ResultCallback<EditBankBean>() {
            @Override
            public void onSuccess(Response response, EditBankBean editBankBean) {
                if (editBankBean != null) {
                    switch (editBankBean.getStatus()) {
                        case 1:
                            // Status 1 with null data is not treated as success: break drops
                            // through to showEmpty below.
                            if (editBankBean.getData() != null) {
                                view.showContent();
                                view.showItem(editBankBean.getData());
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            // The token is blanked after the login screen is started, so later
                            // requests send an empty token until the user logs in again.
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            view.showError();
                            return;
                        default:
                            // Any other status toasts the server's info, or the msg_null text when
                            // info is empty, then falls through to showEmpty.
                            ToastUtils.postCenter(TextUtils.isEmpty(editBankBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : editBankBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for status 1 without data, any unknown status and a null body.
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // super is kept, so the base callback's own failure handling runs before the error
                // state is shown.
                super.onFailure(call, e);
                view.showError();
            }

            @Override
            public void onError(Response response, int erroCode, Exception e) {
                super.onError(response, erroCode, e);
                view.showError();
            }
        });
    }

    /**
     * The caller builds params, so the token must already be in them; nothing is added here.
     * Failures and error responses are not overridden here, so ResultCallback's inherited handling
     * runs for them. url is passed back to onSubmitSuccess, which lets one view tell submissions
     * to different endpoints apart.
     */
    public void submitForm(TreeMap<String, String> params, final String url) {
        HttpManager.getInstance().postJsonWithLoading(url, params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert alert) {
                if (alert != null) {
                    // Status 1 breaks out of the switch, so the toast below still runs after
                    // onSubmitSuccess. Only status 10000 returns before it.
                    switch (alert.getStatus()) {
                        case 1:
                            view.onSubmitSuccess(url);
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            return;
                    }
                    // Runs for status 1 and for every status other than 10000. It shows info, or
                    // msg_null when info is empty.
                    ToastUtils.postCenter(TextUtils.isEmpty(alert.getInfo()) ? AppHelper.getString(R.string.msg_null) : alert.getInfo());
                } else {
                    // A null Alert only toasts, and the view gets no callback.
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, this.view.getBaseActivity());

    }
}
