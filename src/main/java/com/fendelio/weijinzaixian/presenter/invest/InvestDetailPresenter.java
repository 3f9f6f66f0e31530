/*
 * Loads the detail of one investment item and drives DetailsMainFragment through its loading,
 * content, empty and error states. load builds a sorted parameter map from an encrypt value, the
 * id and the stored session token, then issues a GET. The callback shows the detail only when the
 * reply has status 1 and non-null data. Any other successful reply falls through to the empty
 * state, and transport failures or error responses switch the view to its error state.
 */
package com.fendelio.weijinzaixian.presenter.invest;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.money.InvestDetailBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.details.DetailsMainFragment;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

/**
 * 类描述：投资明细
 */

public class InvestDetailPresenter {

    private DetailsMainFragment view;
    private HttpManager api;
    /**
     * The map is reused across calls and cleared at the start of each load, so keys from an
     * earlier request are not carried into the next one.
     */
    private TreeMap<String, String> params;


    public InvestDetailPresenter(DetailsMainFragment view) {
        this.view = view;
        api = HttpManager.getInstance();
        params = new TreeMap<>();
    }

    public void load() {
        view.showLoading();
        params.clear();
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        // The id sent to the server comes from the hosting activity's intent extra named "token",
        // not from the session token read below. The fragment must be attached, or getActivity()
        // returns null.
        String id = view.getActivity().getIntent().getStringExtra("token");
        params.put("id", id);
        // If no token is stored, the empty-string default is used, so the token key is still
        // present in the request.
        String securityToken = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
        params.put(AppHelper.getString(R.string.token), securityToken);
        api.get("https://www.lending-app.example/api/index/detail", params, new ResultCallback<InvestDetailBean>() {
            @Override
            public void onSuccess(Response response, InvestDetailBean detailBean) {
                if (detailBean != null) {
                    if (detailBean.status == 1) {
                        if (null != detailBean.data) {
                            view.showDetail(detailBean.data);
                            view.showContent();
                            // Returning here skips the showEmpty call below, so the empty state is
                            // shown only when the reply held no usable detail.
                            return;
                        }
                    } else {
                        //错误提示
                        ToastUtils.postCenter(TextUtils.isEmpty(detailBean.info) ? AppHelper.getString(R.string.msg_null) : detailBean.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for a null body, a non-1 status, or status 1 with null data; that last
                // case gets no toast, only the empty page.
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The base-class handling runs first, then the view switches to its error state;
                // onError below follows the same order.
                super.onFailure(call, e);
                view.showError();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                view.showError();
            }
        });

    }
}
