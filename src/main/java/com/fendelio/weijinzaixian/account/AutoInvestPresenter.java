/*
 * Calls the auto-invest settings endpoints for a TextMessageView and always sends the token saved
 * in shared preferences, or an empty string if none is saved. openAutoInvest changes one setting's
 * status and then tells the view to keep or to revert it. fetchAutoSet loads the settings through
 * the view's loading, content, empty and error states, while refreshAutoSet reloads them without
 * touching those states. In every method, status 10000 clears the saved token and starts the login
 * screen.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.AutoSetBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.TextMessageView;

import java.io.IOException;
import java.util.TreeMap;

public class AutoInvestPresenter {

    /**
     * Provides the activity for navigation and the loading indicator, and receives the status and
     * content callbacks.
     */
    private TextMessageView view;

    public AutoInvestPresenter(TextMessageView view) {
        this.view = view;
    }

    /**
     * Posts id and status with the stored token, with a loading indicator over the view's
     * activity. Status 1 ends in view.onStatusSaved(status). Every other outcome ends in
     * view.revertStatus(status): another server status, a null body, an error or a transport failure.
     */
    public void openAutoInvest(String id, final String status) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        // The same status value is sent to the server and handed back to the view in every
        // outcome, so the view knows which change to keep or undo.
        params.put(AppHelper.getString(R.string.status), status);
        params.put(AppHelper.getString(R.string.id), id);
        HttpManager.getInstance().postJsonWithLoading("https://www.lendhub.example/api/uc/open_auto_invest", params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert alert) {
                if (alert != null) {
                    switch (alert.status) {
                        case 1:
                            // The server's info is toasted, or msg_null when it is empty, before
                            // the view is told the change was saved.
                            ToastUtils.postCenter(TextUtils.isEmpty(alert.info) ? AppHelper.getString(R.string.msg_null) : alert.info);
                            view.onStatusSaved(status);
                            break;
                        // 10000: login expired, back to the login screen
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            // Unlike fetchAutoSet, expiry here also reverts the switch, so the
                            // view drops the change as well as going to login.
                            view.revertStatus(status);
                            break;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(alert.info) ? AppHelper.getString(R.string.msg_null) : alert.info);
                            view.revertStatus(status);
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                    view.revertStatus(status);
                }
            }

            // super runs first, so the base callback's handling happens before revertStatus.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                view.revertStatus(status);
            }

            @Override
            public void  onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                view.revertStatus(status);
            }
        }, true, view.getBaseActivity());
    }

    /**
     * Calls showLoading, then exactly one of: showContent plus setContent for status 1 with data;
     * showError for status 10000 or a failed or errored request; showEmpty for everything else.
     * The server's info or dataerror is toasted where one applies.
     */
    public void fetchAutoSet() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        view.showLoading();
        HttpManager.getInstance().postJson("https://www.lendhub.example/api/uc/auto_invest", params, new ResultCallback<AutoSetBean>() {
            @Override
            public void onSuccess(Response response, AutoSetBean autoSetBean) {
                if (autoSetBean != null) {
                    switch (autoSetBean.getStatus()) {
                        case 1:
                            // Status 1 with null data breaks out to showEmpty without a toast.
                            if (autoSetBean.getData() != null) {
                                view.showContent();
                                view.setContent(autoSetBean.getData());
                                return;
                            }
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            view.showError();
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(autoSetBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : autoSetBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                view.showError();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                view.showError();
            }
        });
    }

    /**
     * Posts to the same endpoint as fetchAutoSet but leaves the loading, empty and error states
     * alone, and only status 1 with data touches the view, through setContent. Failures and errors
     * have no override here, so only the base callback handles them.
     */
    public void refreshAutoSet() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        HttpManager.getInstance().postJson("https://www.lendhub.example/api/uc/auto_invest", params, new ResultCallback<AutoSetBean>() {
            @Override
            public void onSuccess(Response response, AutoSetBean autoSetBean) {
                if (autoSetBean != null) {
                    switch (autoSetBean.getStatus()) {
                        case 1:
                            if (autoSetBean.getData() != null) {
                                view.setContent(autoSetBean.getData());
                            }
                            break;
                        case 10000:
                            // Expiry still sends the user to login and clears the token, but calls
                            // no showError, since this refresh changes no view state.
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            break;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(autoSetBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : autoSetBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        });
    }
}
