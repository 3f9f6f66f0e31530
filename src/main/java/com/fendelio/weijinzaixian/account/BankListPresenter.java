/*
 * Fetches the user's bank card list for a ListDataView with the stored token, showing loading
 * first and then the list, an empty state or an error. Unlike the other classes here, it has no
 * special case for status 10000, and it toasts with postShort rather than postCenter.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.me.BankListBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.ListDataView;

import java.io.IOException;
import java.util.TreeMap;

public class BankListPresenter {

    private ListDataView view;

    public BankListPresenter(ListDataView view) {
        this.view = view;
    }

    public void fetchBankList() {
        view.showLoading();
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJson("https://www.lendhub.example/api/uc/bank_list", params, new ResultCallback<BankListBean>() {
            @Override
            public void onSuccess(Response response, BankListBean bankListBean) {
                if (bankListBean != null) {
                    if (bankListBean.getStatus() == 1) {
                        // Status 1 with null data or an empty bank_list goes to showEmpty without
                        // a toast.
                        if (bankListBean.getData() != null && !ListUtils.isEmpty(bankListBean.getData().getBank_list())) {
                            view.showContent();
                            view.setItems(bankListBean.getData().getBank_list());
                            return;
                        }
                    } else {
                        // Every status other than 1, including 10000, only toasts the server's
                        // info, or msg_null, before showEmpty.
                        ToastUtils.postShort(TextUtils.isEmpty(bankListBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : bankListBean.getInfo());
                    }
                } else {
                    ToastUtils.postShort(AppHelper.getString(R.string.dataerror));
                }
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                // Transport failures and errors show the error state after the base callback has
                // run.
                view.showError();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                view.showError();
            }
        });
    }
}
