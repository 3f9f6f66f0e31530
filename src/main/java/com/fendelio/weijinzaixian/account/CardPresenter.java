/*
 * Fetches the user's bank cards for a ListLoadView with one POST that carries only the token. Each
 * outcome is mapped onto the view according to a mode. Mode 0 uses the full-screen loading,
 * content, empty and error states, and mode 1 uses the pull-to-refresh spinner. Three private
 * helpers turn success, no data and failure into those view calls, and any other mode value leaves
 * the view untouched. Status 10000 sends the user to LoginActivity and blanks the saved token.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.CardBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.ListLoadView;

import java.io.IOException;
import java.util.TreeMap;

/**
 * 银行卡信息
 */
public class CardPresenter {
    private ListLoadView view;
    /**
     * One map is reused across requests. loadCard clears it first, so the body never carries keys
     * from an earlier call.
     */
    private TreeMap<String, String> params;

    public CardPresenter(ListLoadView view) {
        this.view = view;
        params = new TreeMap<>();
    }

    /**
     * Every outcome of the request ends in exactly one helper call, so for modes 0 and 1 the
     * loading state or spinner set below is cleared on each path.
     */
    public void loadCard(final int mode) {
        if (mode == 0) {
            view.showLoading();
        }
        if (mode == 1) {
            view.setRefreshing(true);
        }
        params.clear();
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJson("https://www.lender.example/api/uc/card", params, new ResultCallback<CardBean>() {
            @Override
            public void onSuccess(Response response, CardBean cardBean) {
                if (cardBean != null) {
                    switch (cardBean.status) {
                        case 1:
                            // onLoadSuccess runs before setItems, so in mode 0 the content view is
                            // shown and then filled. Status 1 with null data breaks out to
                            // onLoadFinished instead.
                            if (cardBean.data != null) {
                                onLoadSuccess(mode);
                                view.setItems(cardBean.data);
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // Status 10000 is treated as a failure: mode 0 shows the error state
                            // and mode 1 only stops the spinner.
                            onLoadFailed(mode);
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(cardBean.info) ? AppHelper.getString(R.string.msg_null) : cardBean.info);
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for status 1 without data, any unknown status and a null body.
                onLoadFinished(mode);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // Network failures and error responses are handled alike. super is not called, so
                // the base callback's handling does not run.
                onLoadFailed(mode);
            }

            @Override
            public void onError(Response response, int erroCode, Exception e) {
                onLoadFailed(mode);
            }
        });
    }

    private void onLoadSuccess(int mode) {
        switch (mode) {
            case 0:
                view.showContent();
                break;
            case 1:
                view.setRefreshing(false);
                break;
        }
    }

    /**
     * When a refresh brings no data, only the spinner stops, so the cards already shown stay on
     * screen.
     */
    private void onLoadFinished(int mode) {
        switch (mode) {
            case 0:
                view.showEmpty();
                break;
            case 1:
                view.setRefreshing(false);
                break;
        }
    }

    private void onLoadFailed(int mode) {
        switch (mode) {
            case 0:
                view.showError();
                break;
            case 1:
                view.setRefreshing(false);
                break;
        }
    }
}
