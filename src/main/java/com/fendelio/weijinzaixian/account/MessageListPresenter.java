/*
 * Fetches a list of items with a GET request and drives an ActivityListView through its loading,
 * content, empty, error and refreshing states. The view type only distinguishes 0 (first load)
 * from 1 (refresh); there is no paging, and the whole returned list replaces the view's items. The
 * request sends a value from AesCrypto.encryptDefault plus a fixed cid instead of the user token.
 * Status 1 with items calls onDataReady and then setItems, status 10000 sends the user to login,
 * and other outcomes end in onRequestComplete or onRequestFailed.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.MessageBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.ActivityListView;

import java.io.IOException;
import java.util.TreeMap;

public class MessageListPresenter {


    private ActivityListView<MessageBean.ListEntity> view;

    public MessageListPresenter(ActivityListView<MessageBean.ListEntity> view) {
        this.view = view;
    }

    /**
     * 加载活动
     *
     * @param type 显示类型
     */
    public void loadMessages(final int type) {
        //当前为刷新
        if (type == 1) {
            view.setRefreshing(true);
        }
        //只有在第一次加载或者网络错误加载失败的时候，才会显示LoadingView
        if (type == 0) {
            view.showLoading();
        }
        // A new map is built on each call, so nothing is carried over between requests.
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        // The value from AesCrypto.encryptDefault is sent under a resource-string key; no user
        // token is included.
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        params.put("cid","321");
        HttpManager.getInstance().get("https://www.app.example/api/index/lists", params, new ResultCallback<MessageBean>() {
            @Override
            public void onSuccess(Response response, MessageBean result) {
                if (result != null) {
                    switch (result.status) {
                        case 1:
                            if (result.data != null && !ListUtils.isEmpty(result.data.list)) {
                                // The view is switched out of its loading or refreshing state
                                // before the items are set.
                                onDataReady(type);
                                view.setItems(result.data.list);
                                return;
                            }
                            break;
                        // An expired login opens the login screen, clears the stored token, shows
                        // a notice and is handled as a failure.
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getHostActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            onRequestFailed(type);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper.getString(R.string.msg_null) : result.info);
                            break;
                    }
                } else {
                    // A null reply uses showShort instead of postCenter for its message, then ends
                    // in the empty state.
                    ToastUtils.showShort(AppHelper.getString(R.string.dataerror));
                }
                onRequestComplete(type);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The base ResultCallback handling runs first, then this presenter updates the
                // view for the request type.
                super.onFailure(call, e);
                onRequestFailed(type);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                onRequestFailed(type);
            }
        });
    }

    /**
     * 当数据加载到了
     *
     * @param type 显示类型
     */
    private void onDataReady(int type) {
        // Only types 0 and 1 are handled; any other type leaves the view as it is.
        switch (type) {
            case 1:
                view.setRefreshing(false);
                break;
            case 0:
                view.showContent();
                break;
        }
    }

    /**
     * 请求结束
     *
     * @param type 显示类型
     */
    private void onRequestComplete(int type) {
        switch (type) {
            // Case 1 has no break, so a refresh that returns nothing both stops the spinner and
            // falls into case 0 to show the empty view.
            case 1:
                view.setRefreshing(false);
            case 0:
                view.showEmpty();
                break;
        }
    }

    /**
     * 請求失敗
     *
     * @param type 显示类型
     */
    private void onRequestFailed(int type) {
        switch (type) {
            case 0:
                view.showError();
                break;
            case 1:
                // A failed refresh only stops the spinner; the error view is kept for a first
                // load.
                view.setRefreshing(false);
                break;
        }
    }

}
