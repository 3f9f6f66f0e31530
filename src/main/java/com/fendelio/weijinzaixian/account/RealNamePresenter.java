/*
 * Submits identity information and loads the saved real-name record for a RealNameView.
 * submitIdCard posts through the loading variant of the HTTP call and reports success to the view.
 * loadRealName shows the loading view, then switches to content, empty or error depending on the
 * reply. In both methods status 10000 opens the login screen and clears the stored token.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.RealNameInfo;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.RealNameView;

import java.io.IOException;
import java.util.TreeMap;

public class RealNamePresenter {

    private RealNameView view;

    public RealNamePresenter(RealNameView view) {
        this.view = view;
    }

    /**
     * 上传身份信息
     *
     * @param params 提交信息
     */
    public void submitIdCard(TreeMap<String, String> params) {
        // Only onSuccess is overridden here, so network and HTTP failures get only the base
        // ResultCallback handling.
        HttpManager.getInstance().postJsonWithLoading("https://www.app.example/api/uc/idcard", params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert result) {
                if (result != null) {
                    switch (result.status) {
                        case 1:
                            // This case breaks instead of returning, so the server's info message
                            // is also shown after a successful submit.
                            view.onSubmitSuccess();
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // The return skips the info toast below, since a login notice has
                            // already been shown.
                            return;
                        default:
                            break;
                    }
                    // Reached for status 1 and for every status except 10000. When the info text
                    // is empty, the fallback string is shown instead.
                    ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper.getString(R.string.msg_null) : result.info);
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, view.getBaseActivity());
    }

    /**
     * 加载实名认证信息
     *
     * @param params 变量数据
     */
    public void loadRealName(TreeMap<String, String> params) {
        // The loading view appears before the request; each outcome below replaces it with
        // content, empty or error.
        view.showLoading();
        HttpManager.getInstance().postJson("https://www.app.example/api/uc/idcard_index", params, new ResultCallback<RealNameInfo>() {
            @Override
            public void onSuccess(Response response, RealNameInfo result) {
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1:
                            // Status 1 without data falls through to the empty view rather than
                            // the error view.
                            if (result.getData() != null) {
                                view.showContent();
                                view.showRealName(result.getData());
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // An expired login leaves the screen in its error state after
                            // redirecting to login.
                            view.showError();
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for a null reply, status 1 without data, or any status other than 1 and
                // 10000.
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                // Network and HTTP failures both run the base handling first and then show the
                // error view.
                view.showError();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                view.showError();
            }
        });
    }
}
