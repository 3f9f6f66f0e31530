/*
 * Fetches one page of the signed-in user's friends and moves a FriendListView between its loading,
 * content, empty, error, refreshing and load-more footer states. loadPage first prepares the view
 * for the request type (0 first load, 1 pull-to-refresh, 2 load more). It then posts the stored
 * token and the page number and routes the reply: status 1 with a non-empty list goes to
 * dispatchFriends, any other parsed reply goes to onRequestComplete, and transport or HTTP errors
 * go to onRequestFailed.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MyFriendBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.FriendListView;

import java.io.IOException;
import java.util.TreeMap;

public class FriendPresenter {


    private FriendListView view;
    /**
     * Page of the most recent loadPage call. Only a successful load-more changes it, by
     * incrementing it and handing it back to the view as the next page to request.
     */
    private int page;
    /**
     * Request map reused by every call; as a TreeMap it keeps its keys in sorted order.
     */
    private TreeMap<String, String> params;

    public FriendPresenter(FriendListView view) {
        this.view = view;
        this.params = new TreeMap<>();
    }

    /**
     * 根据页数进行网络加载数据
     *
     * @param type 显示类型
     */
    public void loadPage(final int type, final int page) {
        this.page = page;
        LogUtils.log("--", "--访问接口的Page值为--" + page + "<------>");
        //只有第一次加载或者出错时才显示LoadingView，首次加载时或加载失败，所以直接让LoadingView显示
        if (type == 0) {
            view.showLoading();
        }
        //当前为下拉刷新，下一页重置为第2页
        if (type == 1) {
            // After a refresh the next load-more must ask for page 2, so the view's counter is
            // reset before the request is even sent.
            view.setPage(2);
            view.setRefreshing(true);
        }
        // Clearing removes the previous call's entries before the token and page are put back.
        params.clear();
        // The token is read from shared preferences under the same resource key that names the
        // request parameter.
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        HttpManager.getInstance().postJson("https://www.app.example/api/uc/friend", params, new ResultCallback<MyFriendBean>() {
            @Override
            public void onSuccess(Response response, MyFriendBean result) {
                if (result != null) {
                    if (result.getStatus() == 1) {
                        // A status-1 reply with null data or an empty list falls through to
                        // onRequestComplete and is treated as no data rather than as an error.
                        if (result.getData() != null && !ListUtils.isEmpty(result.getData().getList())) {
                            dispatchFriends(type, result.getData());
                            return;
                        }
                    } else {
                        ToastUtils.postCenter(TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo());
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                onRequestComplete(type);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                onRequestFailed(type);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                onRequestFailed(type);
            }
        });
    }

    /**
     * 根据加载类型来进行页面的处理
     *
     * @param type   加载类型
     * @param friend 数据对象类
     */
    private void dispatchFriends(int type, MyFriendBean.DataBean friend) {
        switch (type) {
            case 0:
                view.showContent();
                view.showFriend(friend);
                break;
            case 1:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.setRefreshing(false);
                view.showFriend(friend);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.addFriend(friend);
                // Pre-increment updates the field before passing it on. A load-more for page 3
                // sets page to 3, and on success the view is told 4.
                view.setPage(++page);
                break;
        }
    }

    /**
     * 根据加载类型在系统结束访问接口后来进行View的处理
     *
     * @param type 加载类型
     */
    private void onRequestComplete(int type) {
        // An empty reply on load-more means the list has ended, so only the footer changes; first
        // load and refresh show the empty view instead.
        if (type == 0) {
            view.showEmpty();
        } else if (type == 1) {
            view.setRefreshing(false);
            view.showEmpty();
        } else if (type == 2) {
            view.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * 根据加载类型在请求失败的时候进行View的处理
     *
     * @param type 加载类型
     */
    private void onRequestFailed(int type) {
        // A failed refresh only stops the spinner, so the list already on screen stays visible.
        if (type == 0) {
            view.showError();
        } else if (type == 1) {
            view.setRefreshing(false);
        } else if (type == 2) {
            view.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }
}
