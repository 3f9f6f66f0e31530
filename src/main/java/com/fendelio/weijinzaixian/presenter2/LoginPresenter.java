/*
 * Posts login parameters with a loading indicator on LoginActivity. A status-1 reply with data
 * passes that data to onLoginSuccess; status 1 without data does nothing. Other statuses toast the
 * server's info or a fallback, and a null body toasts a data error.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.other.RegisterBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

public class LoginPresenter {
    private LoginActivity activity;
    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
    }
    public void login(TreeMap<String, String> params) {
        // Only onSuccess is overridden, so transport failures and HTTP errors are left to
        // ResultCallback's defaults.
        HttpManager.getInstance().postJsonWithLoading("https://www.lending-app.example/api/sign/login", params, new ResultCallback<RegisterBean>() {
            @Override
            public void onSuccess(Response response, RegisterBean registerBean) {
                if (registerBean != null) {
                    if (registerBean.status == 1) {
                        // A status-1 reply with null data is silently ignored: no callback and no
                        // toast.
                        if (registerBean.data != null) {
                            activity.onLoginSuccess(registerBean.data);
                        }
                    } else {
                        //错误提示
                        ToastUtils.postCenter(TextUtils.isEmpty(registerBean.info) ? AppHelper.getString(R.string.msg_null) : registerBean.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, activity);
    }
}
