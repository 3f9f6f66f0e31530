/*
 * Loads one page of a report list and updates a RunReportView in one of three modes chosen by
 * type: 0 is a first load with a full-page loading state, 1 is a pull-to-refresh, and 2 is
 * load-more. loadReport prepares the view for the chosen mode and requests the page. A non-empty
 * list goes to applyReportData; an empty list or a non-1 status goes to finishLoading; network and
 * HTTP errors go to showLoadError. Each of these maps the outcome to the view call that fits the
 * mode.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.other.RunReportBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.RunReportView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class RunReportPresenter {
	private RunReportView view;
	/**
	 * The page last requested in load-more mode. After a successful load it is incremented and
	 * passed to view.setPage; for example, a load-more of page 3 ends with setPage(4).
	 */
	private int lastPage;

	public RunReportPresenter(RunReportView view){
		this.view=view;
	}
	
	public void loadReport(int page,final int type) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.clear();
		map.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
		map.put(AppHelper.getString(R.string.page), "" + page);
		// A type other than 0, 1 or 2 still sends the request but changes no view state, and none
		// of the result switches match it.
		if (type == 1) {
			view.setRefreshing(true);
		}
		if (type == 0) {
			view.showLoading();
		}
		if (type == 2) {
			lastPage = page;
			map.put(AppHelper.getString(R.string.page), "" + lastPage);

		}
		HttpManager.getInstance().get("https://www.p2p-lending.example/api/index/report", map, new ResultCallback<RunReportBean>() {
			@Override
			public void onSuccess(Response response, RunReportBean bean) {
				if (bean != null) {
					if (bean.getStatus() == 1) {
						// A status of 1 with a null or empty list falls through to finishLoading.
						// An empty first load therefore shows the empty view, and an empty
						// load-more shows the end footer.
						if (bean.getData() != null && !ListUtils.isEmpty(bean.getData().getList())) {
							applyReportData(type, bean.getData().getList());
							return;
						}
					} else {
						// A non-1 status shows the server's info text, or a fallback string when
						// the info is empty, and then also reaches finishLoading.
						ToastUtils.postCenter(TextUtils.isEmpty(bean.getInfo()) ? AppHelper.getString(R.string.msg_null) : bean.getInfo());
					}
				} else {
					ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
				}
				finishLoading(type);
			}

			@Override
			public void onFailure(Request call, IOException e) {
				// The base callback handles the failure first, and then the view is moved out of
				// its loading state for the current mode.
				super.onFailure(call, e);
				showLoadError(type);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				super.onError(response, errorCode, e);
				showLoadError(type);
			}
		});
	}

	private void applyReportData(int type, List<RunReportBean.DataBean.RunReport> list) {
		switch (type) {
			case 0:
				view.showContent();
				view.setReports(list);
				break;
			case 1:
				view.setRefreshing(false);
				view.setReports(list);
				break;
			case 2:
				view.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
				view.appendReports(list);
				view.setPage(++lastPage);
				break;
		}
	}

	private void finishLoading(int type) {
		switch (type) {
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

	private void showLoadError(int type) {
		switch (type) {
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
