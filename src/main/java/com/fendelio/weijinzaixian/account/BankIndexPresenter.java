/*
 * Loads the saved bank card for BankSuccessActivity and shows it, posting only the stored token.
 * The activity itself serves as the view: it gets the loading, content, empty and error states and
 * the bank data. It is also the context the login screen is started from when the server reports
 * status 10000.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.BankSuccessActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

public class BankIndexPresenter {
    
    /**
     * Both the screen whose states are switched and the caller passed to startTopActivity on
     * expiry.
     */
    private BankSuccessActivity activity;
    
    public BankIndexPresenter(BankSuccessActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Shows loading, then exactly one of content, empty or error. Content needs status 1 with both
     * data and its bank non-null. Status 1 without them, any other status apart from 10000, and a
     * null body all end in showEmpty. Status 10000 and transport failures end in showError.
     */
    public void fetchBankIndex() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        activity.showLoading();
        HttpManager.getInstance().postJson("https://www.lendhub.example/api/uc/bank_index", params, new ResultCallback<EditBankBean>() {
            @Override
            public void onSuccess(Response response, EditBankBean bankBean) {
                if (bankBean != null) {
                    switch (bankBean.getStatus()) {
                        case 1:
                            // Both checks are needed before getBank() is used. A null data or a
                            // null bank falls through to showEmpty with no toast.
                            if (bankBean.getData() != null && bankBean.getData().getBank() != null) {
                                activity.showContent();
                                activity.showBankInfo(bankBean.getData().getBank());
                                return;
                            }
                            break;
                        // 10000: login expired, back to the login screen
                        case 10000:
                            // The login screen is started first, then the token is cleared, and
                            // the toast and showError follow.
                            AppHelper.startTopActivity(LoginActivity.class, activity, true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            activity.showError();
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(bankBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : bankBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                activity.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The base callback runs first, then the error state replaces loading.
                super.onFailure(call, e);
                activity.showError();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                activity.showError();
            }
        });
    }
}
