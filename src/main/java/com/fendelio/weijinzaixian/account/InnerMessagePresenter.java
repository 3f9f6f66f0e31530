/*
 * Loads one page of in-app messages for the signed-in user and drives a PagedListView through its
 * loading, content, empty, error, refresh and load-more states. loadPage builds the token and page
 * parameters, prepares the view for type 0 (first load), 1 (pull-to-refresh) or 2 (load more), and
 * posts the request. A status-1 reply with messages goes to dispatchMessages. Status 10000 sends
 * the user to the login screen and is handled as a failure. Other parsed replies end in
 * onRequestComplete, and network or HTTP errors end in onRequestFailed. The page field is shared
 * between loadPage and the load-more branch that advances it.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.InnerMeassage;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class InnerMessagePresenter {

    private PagedListView view;
    /**
     * Reused for every request; cleared before being filled again.
     */
    private TreeMap<String, String> params;
    /**
     * Page of the latest loadPage call, incremented only after a load-more that returned messages.
     */
    private int page;

    public InnerMessagePresenter(PagedListView view) {
        this.view = view;
        this.params = new TreeMap<>();
    }

    /**
     * 加载动态
     *
     * @param page 对应页码
     * @param type 显示类型
     */
    public void loadPage(int page, final int type) {
        this.page = page;
        params.clear();
        // The token stored in shared preferences is sent under the same resource key it is stored
        // by.
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        //仅当第一次加载或者出错时进行显示LoadingView
        if (type == 0) {
            view.showLoading();
        }
        //当前为下拉刷新，下一页重置为第2页
        if (type == 1) {
            // A refresh replaces the list, so the next load-more should request page 2; the view's
            // counter is reset before the request goes out.
            view.setPage(2);
            view.setRefreshing(true);
        }

        HttpManager.getInstance().postJson("https://www.app.example/api/uc/msg", params, new ResultCallback<InnerMeassage>() {
            @Override
            public void onSuccess(Response response, InnerMeassage result) {
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1:
                            // Here the data is the message list itself, so a status-1 reply with
                            // no messages falls through to onRequestComplete.
                            if (!ListUtils.isEmpty(result.getData())) {
                                dispatchMessages(type, result.getData());
                                return;
                            }
                            break;
                        case 10000:
                            // Status 10000 opens the login screen, clears the stored token and
                            // shows a notice. It then goes through onRequestFailed, not
                            // onRequestComplete, so a first load shows the error view rather than
                            // the empty one; the return skips the shared completion call below.
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            onRequestFailed(type);
                            return;
                        default:
                            // Any other status shows the server's info text, or a fallback when it
                            // is empty, and then the reply is handled as empty.
                            ToastUtils.postCenter(TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for a null reply, a non-1 status other than 10000, or an empty message
                // list.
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
     * 进行消息的显示与加载的页面底部状态处理
     *
     * @param type     显示类型
     * @param messages 消息
     */
    private void dispatchMessages(int type, List<InnerMeassage.DataBean> messages) {
        switch (type) {
            //第一次加载
            case 0:
                view.showContent();
                view.setItems(messages);
                break;
            //下拉刷新
            case 1:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.setRefreshing(false);
                view.setItems(messages);
                break;
            //上拉加载
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.appendItems(messages);
                // ++page advances the field before it is passed: a successful load-more of page 2
                // tells the view its next page is 3.
                view.setPage(++page);
                break;
        }
    }

    /**
     * 在请求完成后进行复用
     *
     * @param type 显示类型
     */
    private void onRequestComplete(int type) {
        switch (type) {
            //第一次加载或者失败后重新加载
            case 0:
                view.showEmpty();
                break;
            //下拉刷新
            case 1:
                view.setRefreshing(false);
                view.showEmpty();
                break;
            //上拉加载
            case 2:
                // An empty load-more means there are no further pages, so the footer switches to
                // its end state instead of showing the empty view.
                view.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                break;
        }
    }

    /**
     * 请求失败后进行复用
     *
     * @param type 显示类型
     */
    private void onRequestFailed(int type) {
        switch (type) {
            //第一次加载或者失败后重新加载
            case 0:
                view.showError();
                break;
            //下拉刷新
            case 1:
                // Only the spinner stops on a failed refresh; messages already shown stay in
                // place.
                view.setRefreshing(false);
                break;
            //上拉加载
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                break;
        }
    }

}
