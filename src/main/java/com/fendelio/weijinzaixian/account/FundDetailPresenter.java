/*
 * Loads the paged list of fund movements into a PagedListView. loadFunds loads it plainly and
 * loadFundsByTimes filters it by a times value; both post to the same endpoint. The mode argument
 * selects how results land: 0 fills the whole screen, 1 is a pull-to-refresh that replaces the
 * list, and 2 appends the next page under the load-more footer. applyFunds, finishLoad and
 * showLoadError turn non-empty data, no data and failure into view calls for that mode. The params
 * map and the page field are shared by both loaders and persist between calls, so what one call
 * puts in is seen by the next.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.FundDetailBean;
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

/**
 * 资金明细
 */

public class FundDetailPresenter {
    private PagedListView view;
    /**
     * This map is public and never cleared here. Token and page are overwritten on each call, but
     * times stays in the map until loadFundsByTimes removes it.
     */
    public TreeMap<String, String> params;
    /**
     * Holds the page requested by the latest call. applyFunds increments it to give the view the
     * next page number.
     */
    private int page;

    public FundDetailPresenter(PagedListView view) {
        this.view = view;
        params = new TreeMap<>();
    }

    /**
     * page is sent as a decimal string, so 3 becomes "3".
     */
    public void loadFunds(final int page, final int mode) {
        this.page = page;
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        if (mode == 0) {
            view.showLoading();
        }
        if (mode == 1) {
            // A refresh resets the view's page counter to 2 before the request is sent, whatever
            // page is passed in.
            view.setPage(2);
            view.setRefreshing(true);
        }

        HttpManager.getInstance().postJson("https://www.lender.example/api/uc/money_log", params, new ResultCallback<FundDetailBean>() {
            @Override
            public void onSuccess(Response response, FundDetailBean fundDetailBean) {
                if (fundDetailBean != null) {
                    switch (fundDetailBean.getStatus()) {
                        case 1:
                            // A missing data object and an empty list both count as no data and
                            // end in finishLoad, which in mode 2 marks the footer THE_END.
                            if (fundDetailBean.getData() != null && !ListUtils.isEmpty(fundDetailBean.getData().getList())) {
                                applyFunds(mode, fundDetailBean.getData().getList());
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // Status 10000 reports a load error after starting LoginActivity and
                            // blanking the saved token.
                            showLoadError(mode);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(fundDetailBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : fundDetailBean.getInfo());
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
                showLoadError(mode);
            }

            @Override
            public void onError(Response response, int erroCode, Exception e) {
                showLoadError(mode);
            }

        });

    }

    /**
     * Example for mode 2: loadFunds(3, 2) stores page 3, and a non-empty reply appends the items
     * and calls view.setPage(4). Modes 0 and 1 replace the list instead, and any other mode
     * changes nothing.
     */
    private void applyFunds(int mode, List<FundDetailBean.DataBean.ListBean> items) {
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
     * No data is not an error. Mode 0 shows the empty state, mode 1 stops the spinner and keeps
     * the old list, and mode 2 marks the footer THE_END.
     */
    private void finishLoad(int mode) {
        switch (mode) {
            case 0:
                view.showEmpty();
                break;
            case 1:
                view.setRefreshing(false);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                break;
        }
    }

    /**
     * Only mode 0 replaces the screen with the error state. Modes 1 and 2 keep the current list,
     * and mode 2 marks the footer ERROR.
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

    /**
     * Adds times to the shared params before posting. Mode 0 resets the view's page counter to 2
     * but shows no loading state of its own and relies on postJsonWithLoading's indicator.
     * Failures and error responses are not overridden, so only ResultCallback's inherited handling
     * runs for them.
     */
    public void loadFundsByTimes(final int page, final int mode, String times) {
        this.page = page;
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        params.put(AppHelper.getString(R.string.page), page + "");
        params.put(AppHelper.getString(R.string.times), times);
        if (mode == 0) {
            view.setPage(2);
        }
        HttpManager.getInstance().postJsonWithLoading("https://www.lender.example/api/uc/money_log", params, new ResultCallback<FundDetailBean>() {
            @Override
            public void onSuccess(Response response, FundDetailBean fundDetailBean) {
                if (fundDetailBean != null) {
                    switch (fundDetailBean.getStatus()) {
                        case 1:
                            if (fundDetailBean.getData() != null && !ListUtils.isEmpty(fundDetailBean.getData().getList())) {
                                applyFunds(mode, fundDetailBean.getData().getList());
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            showLoadError(mode);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(fundDetailBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : fundDetailBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // times is removed only on this path. When a reply is applied at the return above,
                // or the status is 10000, times stays in params for the next loadFunds or
                // loadFundsByTimes call.
                params.remove(AppHelper.getString(R.string.times));
                finishLoad(mode);
            }
        }, true, view.getBaseActivity());

    }
}
