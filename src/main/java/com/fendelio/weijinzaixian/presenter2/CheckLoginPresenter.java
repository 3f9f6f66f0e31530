/*
 * Posts the caller's parameter map to the login-check endpoint with a loading indicator tied to
 * MeWebViewActivity. On a status-1 reply it posts a toast, and a second toast when data is
 * present. No other outcome is handled here.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Response;

import com.fendelio.weijinzaixian.activity.MeWebViewActivity;
import com.fendelio.weijinzaixian.domain.CheckLoginBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

public class CheckLoginPresenter {

    private MeWebViewActivity activity;

    public CheckLoginPresenter(MeWebViewActivity activity) {
        this.activity = activity;
    }

    public void checkLogin(TreeMap<String, String> paramMap) {
        // Only onSuccess is overridden, so network failures and error responses get
        // ResultCallback's default handling.
        HttpManager.getInstance().getWithLoading("https://www.lending-app.example/api/index/check_login", paramMap, new ResultCallback<CheckLoginBean>() {
            @Override
            public void onSuccess(Response response, CheckLoginBean checkLoginBean) {
                if (null != checkLoginBean && checkLoginBean.status == 1) {
                    ToastUtils.postCenter("啊哈！！11111111");
                    if (null != checkLoginBean.data) {
                        ToastUtils.postCenter("啊哈！！2222222");
                    }
                }
            }
        }, true, activity);
    }
}
