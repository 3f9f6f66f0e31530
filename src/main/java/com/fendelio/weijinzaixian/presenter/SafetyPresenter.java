/*
 * Fetches the signed-in user's security data and moves an ItemView through the loading, content,
 * empty and error states. loadSafetyData shows loading, posts the stored token as JSON, and the
 * callback branches on the returned status. Status 1 with data shows the item. Status 10000 sends
 * the user to login and clears the token. Any other status shows the server's message. Every path
 * ends in exactly one of showContent, showEmpty or showError.
 */
package com.fendelio.weijinzaixian.presenter;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.SafetyDataBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.ItemView;

import java.io.IOException;
import java.util.TreeMap;

public class SafetyPresenter {

    private ItemView view;

    public SafetyPresenter(ItemView view) {
        this.view = view;
    }

    public void loadSafetyData(){
        view.showLoading();
        TreeMap<String, String> params = new TreeMap<>();
        // The same string resource is used as the request key and as the preferences key for the
        // stored token. If no token is stored, the default given here is sent.
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJson("https://www.lending-platform.example/api/uc/safe_index", params, new ResultCallback<SafetyDataBean>() {
            @Override
            public void onSuccess(Response response, SafetyDataBean result) {
                // A null result shows the data-error toast and then falls through to the empty
                // state.
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1:
                            // Status 1 with null data breaks out with no toast and ends in
                            // showEmpty.
                            if (result.getData() != null) {
                                view.showContent();
                                view.showItem(result.getData());
                                return;
                            }
                            break;
                        // Status 10000 opens LoginActivity, clears the stored token so later
                        // requests do not send it again, and ends in the error state instead of
                        // the empty state.
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            view.showError();
                            return;
                        default:
                            // Shows the server's info text, or a fallback message when that text
                            // is empty.
                            ToastUtils.postCenter((TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo()));
                            break;
                    }
                } else
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                // Reached by status 1 without data, by any unlisted status, and by a null result.
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The base callback's failure handling runs before the view switches to its error
                // state.
                super.onFailure(call, e);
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
