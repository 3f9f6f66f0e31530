/*
 * Fetches pages of borrow entries and maps three load types onto InvestListView: 0 is a first load
 * using the full-page states, 1 is pull-to-refresh using the refresh spinner, and 2 is load-more
 * using the footer and appending. A status-1 reply with a non-empty borrow list goes to showList.
 * Every other successful reply goes to finishLoading, and transport or HTTP errors go to
 * onLoadError, so each path ends the indicator its load type started. The page counter advances
 * only after a load-more succeeds.
 */
package com.fendelio.weijinzaixian.presenter.invest;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestListBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.invest.InvestListView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述：投资列表P
 */

public class InvestListPresenter {
    /**
     * Page requested by the last load-more. After a successful append it is incremented and handed
     * back to the view through setPage, for use as the next request's page.
     */
    private int page;

    private InvestListView view;

    public InvestListPresenter(InvestListView view) {
        this.view = view;
    }

    // loadType：0 首次加载，1 下拉刷新，2 加载更多
    public void loadInvest(final int loadType, int p) {
        // A fresh map is built for every call, so separate requests do not share parameter
        // objects.
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        params.put(AppHelper.getString(R.string.page), p + "");
        if (loadType == 1) {
            view.setRefreshing(true);
        }
        if (loadType == 0) {
            view.showLoading();
        }
        if (loadType == 2) {
            // Storing p lets the success callback increment it. The put below writes the same
            // value that was already sent under the page key.
            page = p;
            params.put(AppHelper.getString(R.string.page), page + "");
        }
        HttpManager.getInstance().get("https://www.lending-app.example/api/index/invest", params, new ResultCallback<InvestListBean>() {
            @Override
            public void onSuccess(Response response, InvestListBean investListBean) {
                if (investListBean != null) {
                    if (investListBean.status == 1) {
                        // A missing data object or an empty borrow list is treated as "nothing
                        // returned" rather than as content.
                        if (investListBean.data != null && !ListUtils.isEmpty(investListBean.data.borrow)) {
                            showList(loadType, investListBean.data.borrow);
                            return;
                        }
                    } else {
                        //错误提示
                        ToastUtils.postCenter(TextUtils.isEmpty(investListBean.info) ? AppHelper.getString(R.string.msg_null) : investListBean.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Also reached for status 1 with an empty list. An empty first load shows the
                // empty page, an empty refresh only stops the spinner and keeps the old rows, and
                // an empty load-more marks the footer as THE_END.
                finishLoading(loadType);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                onLoadError(loadType);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                onLoadError(loadType);
            }
        });
    }

    /**
     * Refresh and first load replace the shown list; load-more appends to it. A loadType outside
     * 0–2 matches no case and leaves the view untouched, and the same holds in finishLoading and
     * onLoadError.
     */
    private void showList(int loadType, List<InvestListBean.BorrowEntity> list) {
        switch (loadType) {
            case 1:
                view.setRefreshing(false);
                view.showBorrows(list);
                break;
            case 0:
                view.showContent();
                view.showBorrows(list);
                break;
            case 2:
                // Hiding the footer before appending returns it to its idle state, ready for the
                // next scroll-triggered load.
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.appendBorrows(list);
                page++;
                view.setPage(page);
                break;
        }
    }

    private void finishLoading(int loadType) {
        switch (loadType) {
            case 1:
                view.setRefreshing(false);
                break;
            case 0:
                view.showEmpty();
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                break;
        }
    }

    /**
     * On error, a refresh only stops its spinner, a first load shows the error page, and a
     * load-more shows the ERROR footer.
     */
    private void onLoadError(int loadType) {
        switch (loadType) {
            case 1:
                view.setRefreshing(false);
                break;
            case 0:
                view.showError();
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                break;
        }
    }
}
