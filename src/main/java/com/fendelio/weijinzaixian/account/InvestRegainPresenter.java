/*
 * Loads paged investment detail records into a PagedListView with a POST carrying the token and
 * page. It uses three modes: 0 is a full-screen load, 1 is a pull-to-refresh and 2 is a load-more.
 * applyInvestDetails, finishLoad and showLoadError turn non-empty data, no data and failure into
 * view calls for the current mode, and other mode values leave the view unchanged. The params map
 * persists between calls and is only overwritten key by key. The page field holds the latest
 * requested page so that a successful load-more can advance the view's counter.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.InvestRegainBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class InvestRegainPresenter {
    private PagedListView view;
    /**
     * This map is public and not cleared between loads. Token and page are replaced on each call,
     * but any other key put in from outside stays in later requests.
     */
    public TreeMap<String, String> params;
    /**
     * Overwritten by every call before its request is sent, so a load-more that completes
     * increments the page of the most recent call.
     */
    private int page;

    public InvestRegainPresenter(PagedListView view) {
        this.view = view;
        params = new TreeMap<>();
    }

    /**
     * For example, loadInvestDetails(1, 1) resets the view's page counter to 2, shows the spinner
     * and sends page "1".
     */
    public void loadInvestDetails(final int page, final int mode) {
        this.page = page;
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        if (mode == 0) {
            view.showLoading();
        }
        if (mode == 1) {
            view.setPage(2);
            view.setRefreshing(true);
        }

        HttpManager.getInstance().postJson("https://www.lender.example/api/uc/invest_detail", params, new ResultCallback<InvestRegainBean>() {
            @Override
            public void onSuccess(Response response, InvestRegainBean bean) {
                if (bean != null) {
                    switch (bean.getStatus()) {
                        case 1:
                            // A non-empty list is applied, and the method returns before
                            // finishLoad. An empty list falls through to finishLoad.
                            if (!ListUtils.isEmpty(bean.getData())) {
                                applyInvestDetails(mode, bean.getData());
                                LogUtils.log("--","为空了----");
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // Status 10000 counts as a load error, raised after LoginActivity is
                            // started and the saved token is blanked.
                            showLoadError(mode);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(bean.getInfo()) ? AppHelper.getString(R.string.msg_null) : bean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for status 1 without items, any unknown status and a null body.
                finishLoad(mode);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // Failures and error responses are handled alike, without calling super.
                showLoadError(mode);
            }

            @Override
            public void onError(Response response, int erroCode, Exception e) {
                showLoadError(mode);
            }

        });

    }

    /**
     * Example for mode 2: with page 4 stored, a non-empty reply hides the footer, appends the
     * items and sets the view's page to 5.
     */
    private void applyInvestDetails(int mode, List<InvestRegainBean.DataBean> items) {
        switch (mode) {
            case 0:
                view.showContent();
                view.setItems(items);
                break;
            case 1:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.setRefreshing(false);
                view.setItems(items);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.appendItems(items);
                view.setPage(++page);
                break;
        }
    }

    /**
     * A refresh with no items stops the spinner and then shows the empty state, which replaces the
     * list. A load-more with no items marks the footer THE_END.
     */
    private void finishLoad(int mode) {
        switch (mode) {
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

    /**
     * Only mode 0 swaps to the error state; modes 1 and 2 keep the current list.
     */
    private void showLoadError(int mode) {
        switch (mode) {
            case 0:
                view.showError();
                break;
            case 1:
                view.setRefreshing(false);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                break;
        }
    }


}
