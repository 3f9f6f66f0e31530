/*
 * Backs the withdrawal screen with two requests that both carry the stored token. loadWithdraw()
 * shows loading, fetches the balance and moves the activity to content, empty or error.
 * checkWithdraw() posts the caller's form with the token added and, on status 1, lets the activity
 * finish. Both treat status 10000 alike: start the login screen, blank the stored token and toast
 * a login error.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.WithdrawActivity;
import com.fendelio.weijinzaixian.domain.me.WithdrawBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;

import java.io.IOException;
import java.util.TreeMap;

public class WithdrawPresenter
{
    private WithdrawActivity activity;

    public WithdrawPresenter(WithdrawActivity activity)
    {
        this.activity = activity;
    }

    public void loadWithdraw()
    {
        // A new map is built on each call; the token defaults to an empty string when none is
        // stored.
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));

        activity.showLoading();
        HttpManager.getInstance().postJson("https://www.lendingapp.example/api/uc/withdraw", params,
                new ResultCallback<WithdrawBean>()
        {
            @Override
            public void onSuccess(Response response, WithdrawBean data)
            {
                if(data != null)
                {
                    switch(data.getStatus())
                    {
                        case 1:
                            // Status 1 with null data breaks out and ends in showEmpty with no
                            // toast.
                            if(data.getData() != null)
                            {
                                activity.showContent();
                                activity.bindBalance(data.getData());
                                return;
                            }
                            break;
                        // token no longer valid: back to login
                        case 10000:
                            // The login screen starts before the token is blanked; showError runs
                            // last so the loading state is left.
                            AppHelper.startTopActivity(LoginActivity.class, activity, true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            activity.showError();
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(data.getInfo()) ? AppHelper
                                    .getString(R.string.msg_null) : data.getInfo());
                    }
                }
                else
                {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for status 1 without data, for any unhandled status after its toast, and
                // for a null reply.
                activity.showEmpty();

            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                // super runs first so ResultCallback's own handling still happens before the error
                // state.
                super.onFailure(request, e);
                activity.showError();
            }

            @Override
            public void onError(Response response, int errorNum, Exception e)
            {
                super.onError(response, errorNum, e);
                activity.showError();
            }
        });
    }

    /**
     * The token is written into the caller's map, replacing any token entry already there.
     * Failures are left to ResultCallback because only onSuccess is overridden.
     */
    public void checkWithdraw(TreeMap<String, String> params)
    {
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));

        HttpManager.getInstance().postJsonWithLoading("https://www.lendingapp.example/api/uc/withdrawing", params,
                new ResultCallback<Alert>()
        {
            @Override
            public void onSuccess(Response response, Alert data)
            {
                if(data != null)
                {
                    switch(data.getStatus())
                    {
                        case 1:
                            // The break falls through to the info toast below, so success also
                            // toasts; e.g. status 1 with info "ok" calls finishAfterWithdraw and
                            // then shows "ok".
                            activity.finishAfterWithdraw();
                            break;
                        // token no longer valid: back to login
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, activity, true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // Returns so that an expired token skips the info toast.
                            return;
                    }
                    // Runs for status 1 and any other status other than 10000, using a generic
                    // message when info is empty.
                    ToastUtils.postCenter(TextUtils.isEmpty(data.getInfo()) ? AppHelper.getString(R.string.msg_null)
                            : data.getInfo());
                }
                else
                {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }

        }, true, activity);
    }
}
