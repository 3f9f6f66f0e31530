/*
 * Posts the caller's reset-request parameters with a loading indicator bound to
 * ForgetPasswordActivity. Status 1 moves the activity on through jumpToReset. Any other status
 * toasts the server's info or a fallback, and a null body toasts a data error. Only onSuccess is
 * overridden, so failures fall to ResultCallback's defaults.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.ForgetPasswordActivity;
import com.fendelio.weijinzaixian.domain.other.RegisterBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

/**
 * 类描述：忘记登陆密码
 */
public class ForgetPasswordPresenter {

    private ForgetPasswordActivity activity;

    public ForgetPasswordPresenter(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    public void submitReset(TreeMap<String, String> params) {
        // The map is sent as given; nothing is added to it here.
        HttpManager.getInstance().postJsonWithLoading("https://www.lending-app.example/api/sign/resets", params, new ResultCallback<RegisterBean>() {
            @Override
            public void onSuccess(Response response, RegisterBean registerBean) {
                if (registerBean != null) {
                    if (registerBean.status == 1) {
                        activity.jumpToReset();
                    } else {
                        // The msg_null string stands in when the server sends no info text.
                        ToastUtils.postCenter(TextUtils.isEmpty(registerBean.info) ? AppHelper.getString(R.string.msg_null) : registerBean.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, activity);
    }
}
