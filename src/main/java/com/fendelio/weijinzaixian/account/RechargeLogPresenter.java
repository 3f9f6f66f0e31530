/*
 * Fetches one page of the recharge log by posting the stored token and a page number, then updates
 * a paged list view from the reply. load() records the page, rebuilds the shared params map, sets
 * up the loading UI for the chosen mode and sends the request. Its callback sorts each reply into
 * one of three helpers: applyData for non-empty items, applyEndState for an empty or unusable
 * reply, and applyError for a failure or an expired token. Each helper switches on the same
 * pageState, so first load, refresh and load-more each end in their own view state.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.RechargeLogBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the paged recharge log into a PagedListView. pageState (0, 1 or 2) decides which
 * view calls mark loading, data, empty and failure.
 */
public class RechargeLogPresenter
{
    private PagedListView view;
    /**
     * Reused by every load() call and cleared at its start, so it holds only the token and page of
     * the latest call.
     */
    private TreeMap<String, String> params;
    /**
     * Page of the latest load; the load-more branch of applyData increments it and passes it to
     * the view.
     */
    private int currentPage;

    public RechargeLogPresenter(PagedListView view)
    {
        this.view = view;
        params = new TreeMap<>();
    }

    // pageState: 0 = first load, 1 = pull-to-refresh, 2 = load more
    public void load(final int page, final int pageState)
    {
        this.currentPage = page;
        this.params.clear();
        // The token is read from shared preferences with an empty-string default, so the key is
        // sent even when none is stored.
        params.put(AppHelper.getString(R.string.token),
                (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        if(pageState == 0)
        {
            view.showLoading();
        }
        // Refresh sets the view's page counter to 2 before the request is sent, whatever the
        // reply; pageState 2 needs no UI here, and a value outside 0 to 2 gets no UI from this
        // method or its helpers.
        if(pageState == 1)
        {
            view.setPage(2);
            view.setRefreshing(true);
        }
        HttpManager.getInstance().postJson("https://www.lendingapp.example/api/uc/recharge_log", params,
                new ResultCallback<RechargeLogBean>()
        {
            @Override
            public void onSuccess(Response response, RechargeLogBean bean)
            {
                if(bean != null)
                {
                    switch(bean.getStatus())
                    {
                        case 1:
                            // Status 1 with a null or empty list breaks out of the switch and
                            // reaches applyEndState without a toast.
                            if(!ListUtils.isEmpty(bean.getData()))
                            {
                                // A newer load may have replaced currentPage meanwhile.
                                currentPage = page;
                                applyData(pageState, bean.getData());
                                return;
                            }
                            break;
                        // token no longer valid: back to login
                        case 10000:
                            // Opens the login screen, blanks the stored token so later loads send
                            // an empty one, and toasts; applyError then clears the loading or
                            // refreshing state.
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            applyError(pageState);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(bean.getInfo()) ? AppHelper
                                    .getString(R.string.msg_null) : bean.getInfo());

                    }
                }
                else
                {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for status 1 with no items, for any other unhandled status after its
                // toast, and for a null bean.
                applyEndState(pageState);
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                // Network failures and error responses both go to applyError, with no toast here.
                applyError(pageState);
            }

            @Override
            public void onError(Response response, int errorNum, Exception e)
            {
                applyError(pageState);
            }
        });
    }

    private void applyData(int pageState, List<RechargeLogBean.DataBean> datas)
    {
        switch(pageState)
        {
            case 0:
                view.showContent();
                view.setItems(datas);
                break;
            case 1:
                view.setRefreshing(false);
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.setItems(datas);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.appendItems(datas);
                // Pre-increment gives the view the page after the one just loaded, e.g. after
                // load(3, 2) succeeds, currentPage becomes 4 and setPage(4) is called.
                view.setPage(++currentPage);
                break;
        }
    }

    /**
     * For load-more the items already shown stay and the footer marks the end of the list; the
     * other two modes switch to the empty state.
     */
    private void applyEndState(int pageState)
    {
        switch(pageState)
        {
            case 0:
                view.showEmpty();
                break;
            case 1:
                view.setRefreshing(false);
                view.showEmpty();
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                break;
        }
    }

    private void applyError(int pageState)
    {
        switch(pageState)
        {
            case 0:
                view.showError();
                break;
            case 1:
                // Only the spinner stops, so the items shown before the refresh stay on screen.
                view.setRefreshing(false);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                break;
        }
    }
}
