/*
 * Posts the new-password parameters with a loading indicator on ResetPasswordActivity. A status-1
 * reply calls resetAndLogout. Every non-null reply then toasts the server's info or a fallback,
 * and a null body toasts a data error.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.ResetPasswordActivity;
import com.fendelio.weijinzaixian.domain.other.RegisterBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

public class ResetPasswordPresenter {

    private ResetPasswordActivity activity;

    public ResetPasswordPresenter(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void confirmReset(TreeMap<String, String> params) {
        HttpManager.getInstance().postJsonWithLoading("https://www.lending-app.example/api/sign/reseting", params, new ResultCallback<RegisterBean>() {
            @Override
            public void onSuccess(Response response, RegisterBean registerBean) {
                if (registerBean != null) {
                    if (registerBean.status == 1) {
                        // resetAndLogout runs before the toast is posted.
                        activity.resetAndLogout();
                    }
                    // Unlike the other sign-in presenters, this toast is shown for success as
                    // well, so the user sees the server's message whatever the status.
                    ToastUtils.postCenter(TextUtils.isEmpty(registerBean.info) ? AppHelper.getString(R.string.msg_null) : registerBean.info);
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, activity);
    }
}
