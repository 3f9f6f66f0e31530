/*
 * Loads the home screen data and hands its parts to a HomeFragment. loadHome shows the loading
 * state only in mode 0 and requests with the encrypted key. On status 1 with data, it passes the
 * two borrow lists and the ad and notice pair to the fragment, each pair only when both of its
 * parts are present, then shows content. Failures go to onError and other outcomes to onEmpty;
 * both act only in mode 0, so in other modes those outcomes leave the fragment's state unchanged.
 */
package com.fendelio.weijinzaixian.presenter.index;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.fragment.home.HomeFragment;
import com.fendelio.weijinzaixian.domain.home.HomeBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

public class HomePresenter {
    private HomeFragment view;
    private TreeMap<String, String> params;

    public HomePresenter(HomeFragment view) {
        this.view = view;
        params = new TreeMap<String, String>();
    }

    /**
     * Only mode 0 switches the fragment into its full-screen loading, empty or error states; other
     * values skip them.
     */
    public void loadHome(int what) {
        if (what == 0)
            view.showLoading();

        // A new map is built for each request, holding only the encrypted key.
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());
        HttpManager.getInstance().get("https://www.lending-platform.example/api/index/index", params, new ResultCallback<HomeBean>() {

            @Override
            public void onSuccess(Response response, HomeBean result) {
                if (result != null) {
                    switch (result.getStatus()) {
                        case 1:
                            if (result.getData() != null) {
                                // If either list is null, neither list is passed, but content is
                                // still shown below.
                                if (result.getData().getNew_borrow() != null && result.getData().getBorrow() != null) {
                                    view.showBorrows(result.getData().getNew_borrow(), result.getData().getBorrow());
                                }
                                if (result.getData().getAd() != null && result.getData().getNotice() != null) {
                                    view.showHomeData(result.getData().getAd(), result.getData().getNotice());
                                }
                                // Runs whenever data is non-null, even if neither pair was passed
                                // on, so status 1 with data always ends in the content state.
                                view.showContent();
                                return;

                            } else {
                                // Status 1 with null data shows the server's info text, or a
                                // fallback, then ends in onEmpty.
                                ToastUtils.postCenter((TextUtils.isEmpty(result.getInfo()) ? AppHelper.getString(R.string.msg_null) : result.getInfo()));
                            }
                            break;
                        default:
                            // Any status other than 1 shows the generic data-error toast, not the
                            // server's info text.
                            ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                            break;

                    }
                }
                // A null result reaches this line with no toast.
                HomePresenter.this.onEmpty(what);
            }

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                HomePresenter.this.onError(what);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                HomePresenter.this.onError(what);

            }
        });
    }

    /**
     * Acts only for mode 0; any other mode does nothing.
     */
    private void onContentReady(int what) {
        switch (what) {
            case 0:
                view.showContent();
                break;
        }
    }

    /**
     * Acts only for mode 0; other modes leave the current screen as it is.
     */
    private void onEmpty(int what) {
        switch (what) {
            case 0:
                view.showEmpty();
                break;
        }
    }

    /**
     * Acts only for mode 0; in other modes a failed request changes nothing on screen.
     */
    private void onError(int what) {
        switch (what) {
            case 0:
                view.showError();
                break;
        }
    }
}
