package com.fendelio.weijinzaixian.presenter.index;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.DoingZoneBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.zone.DoingZoneView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the activity-zone list in one of three modes set by what. Mode 0 drives the full-page
 * states, mode 1 the refresh indicator, and mode 2 the load-more footer.
 */
public class DoingZonePresenter {

    private DoingZoneView view;
    /**
     * Page of the last load-more request. It is set only when what is 2 and advanced after a
     * successful append.
     */
    private int page;

    public DoingZonePresenter(DoingZoneView view) {
        this.view = view;
    }

    /**
     * @param page page to request
     * @param what 0 默认网络请求，1 刷新，2 加载更多
     */
    public void loadZones(int page, int what) {
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        // Every request carries the value from AesCrypto.encryptDefault alongside the page number.
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        params.put(AppHelper.getString(R.string.page), page + "");
        if (what == 1) {
            view.setRefreshing(true);
        }
        // Only the initial load blanks the page with a loading state. A refresh keeps the current
        // items visible behind the indicator.
        if (what == 0) {
            view.showLoading();
        }
        // Load-more stores the requested page so showZones can advance it after the rows are
        // appended.
        if (what == 2) {
            this.page = page;
            params.put(AppHelper.getString(R.string.page), this.page + "");

        }
        HttpManager.getInstance().get("https://www.lending-platform.example/api/index/activity", params, new ResultCallback<DoingZoneBean>() {
            @Override
            public void onSuccess(Response response, DoingZoneBean result) {
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1:
                            // A successful status with a null or empty list is treated as no data.
                            // For load-more, this puts THE_END in the footer.
                            if (result.getData() != null && !ListUtils.isEmpty(result.getData().getList())) {
                                DoingZonePresenter.this.showZones(what, result.getData().getList());
                                return;
                            }
                            break;
                        default:
                            ToastUtils.postCenter((TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo()));
                            break;
                    }
                } else
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));

                // Reached for a null result, a status other than 1, or an empty list.
                DoingZonePresenter.this.showEmpty(what);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                DoingZonePresenter.this.showError(what);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                DoingZonePresenter.this.showError(what);
            }
        });
    }


    private void showZones(int what, List<DoingZoneBean.DataBean.ZoneBean> zoneBeanList) {

        switch (what) {
            case 0:
                view.showContent();
                view.setZones(zoneBeanList);
                break;
            case 1:
                // Refresh replaces the list instead of appending. The indicator is stopped on
                // every outcome, so it never keeps spinning after a response.
                view.setRefreshing(false);
                view.setZones(zoneBeanList);
                break;
            case 2:
                view.setLoadMoreListener(LoadMoreFooterView.Status.GONE);
                view.appendZones(zoneBeanList);
                // Advanced after the append. Loading page 3 leaves page at 4 before setPage is
                // called.
                page += 1;
                view.setPage(page);
                break;
        }
    }

    private void showEmpty(int what) {

        switch (what) {
            case 0:
                view.showEmpty();
                break;
            // On refresh, empty and error only stop the indicator and keep the existing list.
            case 1:
                view.setRefreshing(false);
                break;
            case 2:
                view.setLoadMoreListener(LoadMoreFooterView.Status.THE_END);
                break;
        }
    }

    private void showError(int what) {

        switch (what) {
            case 0:
                view.showError();
                break;
            case 1:
                view.setRefreshing(false);
                break;
            case 2:
                // Shows the footer's tappable error view, which reports taps to the retry
                // listener.
                view.setLoadMoreListener(LoadMoreFooterView.Status.ERROR);
                break;
        }
    }
}
