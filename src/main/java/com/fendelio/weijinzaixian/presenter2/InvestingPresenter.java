/*
 * Submits the bid parameters supplied by the view's getParamMap with a loading indicator on the
 * view's BaseActivity. The Sms reply is forwarded to the view for both status 1 and status 10000,
 * so the view has to tell them apart. Other statuses and a null body only produce toasts. Only
 * onSuccess is overridden, so network and HTTP errors get ResultCallback's default handling.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.other.Sms;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.details.DetailsMainFragment;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.MapDataView;

/**
 * 类描述：投标页面业务处理
 */

public class InvestingPresenter {

    private DetailsMainFragment pageView;
    private MapDataView<Sms> view;
    /**
     * The shared HttpManager instance obtained once in the constructor.
     */
    private HttpManager model;


    public InvestingPresenter(MapDataView<Sms> view) {
        this.view = view;
        model = HttpManager.getInstance();
    }

    public void loadInvesting() {
        // The parameters are read from the view at call time, so each call sends the view's
        // current values.
        model.postJsonWithLoading("https://www.lending-app.example/api/uc/investing", view.getParamMap(), new ResultCallback<Sms>() {
            @Override
            public void onSuccess(Response response, Sms result) {
                if (result != null) {
                    if (result.status == 1) {
                        view.onDataLoaded(result);
                        // The server's info is logged after the view has received the result.
                        LogUtils.error("data", "--投标成功的返回值-----" + result.getInfo());
                    } else if (result.status == 10000) {
                        // This status reaches the view unchanged, without a toast; reacting to it
                        // is left to onDataLoaded.
                        view.onDataLoaded(result);
                    } else {
                        ToastUtils.postCenter(TextUtils.isEmpty(result.info) ? AppHelper.getString(R.string.msg_null) : result.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, view.getBaseActivity());
    }
}
