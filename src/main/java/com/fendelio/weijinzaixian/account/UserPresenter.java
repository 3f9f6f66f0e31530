/*
 * Loads the signed-in user's profile into a UserInfoView and performs logout. Both methods clear
 * and refill the same params map with the stored token before posting. loadUserInfo shows data on
 * status 1 and, on status 10000, redirects to login and clears the view. logout goes through the
 * loading variant of the call and tells the view it has logged out on status 1 or 10000. Neither
 * request overrides the failure or error callbacks.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.UserBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.UserInfoView;

import java.util.TreeMap;

public class UserPresenter {

    private UserInfoView view;
    /**
     * Shared by both requests; each call clears it before putting the token back.
     */
    private TreeMap<String, String> params;

    public UserPresenter(UserInfoView view) {
        this.view = view;
        this.params = new TreeMap<>();
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        params.clear();
        // The token is read from shared preferences under the same resource key used as the
        // parameter name.
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJson("https://www.app.example/api/uc/center", params, new ResultCallback<UserBean>() {
            @Override
            public void onSuccess(Response response, UserBean result) {
                if (result != null) {
                    switch (result.status) {
                        case 1:
                            // Status 1 without data does nothing visible; the view keeps whatever
                            // it showed before.
                            if (result.data != null) {
                                view.showUserInfo(result.data);
                            }
                            break;
                        case 10000://登录失效
                            // Besides redirecting to login and clearing the stored token, this
                            // case also empties the user details on screen.
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            view.clearUserInfo();
                            break;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper.getString(R.string.msg_null) : result.info);
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        });
    }

    /**
     * 退出账户操作复合
     */
    public void logout() {
        params.clear();
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJsonWithLoading("https://www.app.example/api/uc/logout", params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert result) {
                if (result != null) {
                    switch (result.status) {
                        case 1:
                        // Status 10000 means the login has already expired, so it is handled the
                        // same as a successful logout.
                        case 10000:
                            view.onLogout();
                            break;
                        default:
                            // Any other status leaves the user signed in and only shows the
                            // server's message, or a fallback when it is empty.
                            ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper.getString(R.string.msg_null) : result.info);
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, view.getBaseActivity());
    }

}
