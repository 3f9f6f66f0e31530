/*
 * Pages through the investment records of one item, identified by id, using the same loadType
 * scheme as the invest list: 0 first load, 1 refresh, 2 load-more. Each call stores the id and
 * page in fields and rebuilds the shared parameter map from them. A status-1 reply with a
 * non-empty record list goes to showList; other successful replies go to finishLoading; transport
 * and HTTP failures call onLoadError directly. A refresh also hides the load-more footer, so a
 * footer left at THE_END or ERROR is reset.
 */
package com.fendelio.weijinzaixian.presenter.invest;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestLog;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.invest.InvestLogView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述：投资记录P
 */

public class InvestLogPresenter {

    private InvestLogView view;
    /**
     * The map is held in a field and cleared before each request is built.
     */
    private TreeMap<String, String> params;
    private String investId;
    /**
     * Page most recently requested. It is overwritten on every call and incremented after a
     * successful load-more.
     */
    private int page;

    public InvestLogPresenter(InvestLogView view) {
        this.view = view;
        this.params = new TreeMap<>();
    }

    // loadType：0 首次加载，1 下拉刷新，2 加载更多
    public void loadInvestList(final int loadType, String id, int page) {
        this.investId = id;
        this.page = page;
        if (loadType == 0) {
            view.showLoading();
        }
        if (loadType == 1) {
            view.setRefreshing(true);
        }
        // Clearing first ensures only the encrypt key, id and page from this call are sent.
        params.clear();
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        params.put("id", investId);
        params.put(AppHelper.getString(R.string.page), page + "");
        HttpManager.getInstance().get("https://www.lending-app.example/api/index/invest_list", params, new ResultCallback<InvestLog>() {
            @Override
            public void onSuccess(Response response, InvestLog investLog) {
                if (investLog != null) {
                    if (investLog.getStatus() == 1) {
                        // A null data object or an empty record list counts as no result and ends
                        // in finishLoading.
                        if (investLog.getData() != null && !ListUtils.isEmpty(investLog.getData().getInvest_list())) {
                            showList(loadType, investLog.getData().getInvest_list());
                            return;
                        }
                    } else {
                        //失败提示
                        ToastUtils.postCenter(TextUtils.isEmpty(investLog.getInfo()) ? AppHelper.getString(R.string.msg_null) : investLog.getInfo());
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for a null body, a non-1 status, or status 1 with no records. Which
                // indicator stops depends on the load type.
                finishLoading(loadType);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                onLoadError(loadType);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                onLoadError(loadType);
            }
        });
    }

    private void showList(int loadType, List<InvestLog.DataBean.InvestListBean> list) {
        switch (loadType) {
            case 1:
                // Hiding the footer on refresh lets load-more run again after an earlier THE_END
                // or ERROR state.
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.setRefreshing(false);
                view.showInvestLogs(list);
                break;
            case 0:
                view.showContent();
                view.showInvestLogs(list);
                break;
            case 2:
                view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                view.appendInvestLogs(list);
                // The incremented page is pushed to the view, so its next load-more asks for the
                // following page.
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
     * Same mapping as the list presenter: the spinner stops, the error page is shown, or the
     * footer shows ERROR.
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
