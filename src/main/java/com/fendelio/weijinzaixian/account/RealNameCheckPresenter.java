/*
 * Sends identity details to the server for checking and, on status 1, moves the
 * RealNameUpdateActivity on to its bank-editing step.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.RealNameUpdateActivity;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

/**
 * Description：身份验证的网络加载类
 */
public class RealNameCheckPresenter {


    private RealNameUpdateActivity activity;

    public RealNameCheckPresenter(RealNameUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * 验证身份信息
     *
     * @param params 参数
     */
    public void checkIdCard(TreeMap<String, String> params) {
        // The request uses the loading variant of postJson with the activity passed along. No
        // failure or error callback is overridden, so those cases get only ResultCallback's
        // default handling.
        HttpManager.getInstance().postJsonWithLoading("https://www.app.example/api/uc/check_idcard", params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert result) {
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1://验证成功
                            activity.goToEditBank();
                            break;
                        // An expired login opens the login screen, clears the stored token and
                        // shows a notice.
                        case 10000://登录失效
                            AppHelper.startTopActivity(LoginActivity.class, activity, true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            break;
                        default:
                            // Other statuses show the server's info text, or a fallback message
                            // when that text is empty.
                            ToastUtils.postCenter(TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, activity);
    }
}
