/*
 * Requests an SMS code, or a token-bearing post, and on acceptance disables the given TextView and
 * runs a 60-second countdown on it through a Handler that reschedules itself every second. The
 * request callbacks, the handler, startCountdown and release all share seconds, handler and
 * textView. release cancels pending ticks and nulls the view and handler, after which the request
 * callbacks return early. A reply with status 10000 opens LoginActivity and clears the stored
 * token. Transport failures and error responses re-enable the view so the user can try again.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.RechargeQuickBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

/**
 * 接口请求逻辑：60s倒计时
 */
public class CountdownPresenter {

    /**
     * Seconds left on the label. It is decremented on each tick and reset to 60 when a countdown
     * ends, so the next countdown again starts at 60.
     */
    private int seconds = 60;
    /**
     * Created with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that constructs the presenter.
     */
    private Handler handler = new CountdownHandler();
    private TextView textView;
    /**
     * Used only as the argument when redirecting to LoginActivity; it stays null with the
     * single-argument constructor.
     */
    private BaseActivity activity;

    public CountdownPresenter(TextView textView) {
        this.textView = textView;
    }

    public CountdownPresenter(TextView textView, BaseActivity activity) {
        this.textView = textView;
        this.activity = activity;
    }

    /**
     * Only the "phone" key is sent; no encrypt key or token is added on this path.
     */
    public void requestSmsCode(String url, String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        postSmsRequest(url, params);
    }

    private void postSmsRequest(String url, TreeMap<String, String> params) {
        HttpManager.getInstance().postJson(url, params, new ResultCallback<Alert>() {

            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                // The null check lets a reply that arrives after release do nothing.
                if (textView == null) return;
                textView.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, Alert alert) {
                if (textView == null) return;
                if (alert != null) {
                    if (alert.status == 1) {
                        textView.setEnabled(false);
                        textView.setText(seconds + "s后重试");
                        textView.setTextColor(AppHelper.getColor(R.color.text_alert));
                        // The first tick comes one second later; until then the label shows the
                        // starting 60.
                        handler.sendEmptyMessageDelayed(0, 1000);

                    } else if (alert.status == 10000) {
                        // In this path the button is not re-enabled after the redirect and token
                        // reset.
                        AppHelper.startTopActivity(LoginActivity.class, activity, true);
                        SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                        ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                    } else {
                        // Other non-1 statuses only toast the server's info, falling back to
                        // has_registered; the button's enabled state is not changed here.
                        ToastUtils.postCenter(TextUtils.isEmpty(alert.info) ? AppHelper.getString(R.string.has_registered) : alert.info);
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                    textView.setEnabled(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                if (textView == null) return;
                textView.setEnabled(true);
            }
        });

    }

    /**
     * Each message is one tick. From 60, ticks lower the count to 59 down to 1. The tick that
     * finds seconds at 1 restores the label, colour and enabled state, so a countdown lasts about
     * 60 ticks.
     */
    class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (seconds <= 1) {
                seconds = 60;
                // Removing all messages also stops any extra tick chain, such as one started by
                // calling startCountdown while a countdown was already running.
                handler.removeCallbacksAndMessages(null);
                textView.setText("获取短信验证码");
                textView.setTextColor(AppHelper.getColor(R.color.main_color));
                textView.setEnabled(true);
            } else {
                if (textView == null) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                // Each extra chain running at the same time decrements this shared counter too,
                // making the count fall faster.
                seconds--;
                textView.setText(seconds + "s后重试");
                handler.sendEmptyMessageDelayed(0, 1000);
                LogUtils.log("--", "还在执行--000--");
            }
        }
    }


    /**
     * Starts the countdown without making a request. textView must be non-null, which no longer
     * holds after release.
     */
    public void startCountdown() {
        textView.setEnabled(false);
        textView.setText(seconds + "s后重试");
        textView.setTextColor(AppHelper.getColor(R.color.text_alert));
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Pending ticks are removed before the references are dropped. A reply that comes after this
     * finds textView null and changes nothing; startCountdown throws NullPointerException.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        this.textView = null;
        this.handler = null;
    }

    /**
     * 附加token后请求，成功时回调数据并开始倒计时
     */
    public void postWithToken(String url, TreeMap<String, String> params, final DataCallback<RechargeQuickBean.DataBean> callback) {
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
        // The token is written into the caller's map, so the caller sees the token key afterwards.
        // If no token is stored, an empty string is sent.
        params.put(AppHelper.getString(R.string.token), token);
        LogUtils.log("--", params.keySet() + "----" + url);
        HttpManager.getInstance().postJson(url, params, new ResultCallback<RechargeQuickBean>() {
            @Override
            public void onFailure(Request call, IOException e) {
                super.onFailure(call, e);
                if (textView == null) return;
                textView.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, RechargeQuickBean bean) {
                if (textView == null) return;
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        // callback is invoked only on status 1, before the countdown starts, so it
                        // must be non-null for a successful reply.
                        callback.onResult(bean.getData());
                        textView.setEnabled(false);
                        textView.setText(seconds + "s后重试");
                        textView.setTextColor(AppHelper.getColor(R.color.text_alert));
                        handler.sendEmptyMessageDelayed(0, 1000);
                        return;
                    } else if (bean.getStatus() == 10000) {
                        // Unlike requestSmsCode, this path re-enables the view before redirecting.
                        // The return skips the shared re-enable below.
                        textView.setEnabled(true);
                        AppHelper.startTopActivity(LoginActivity.class, activity, true);
                        SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                        ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                        return;
                    } else {
                        ToastUtils.postCenter(TextUtils.isEmpty(bean.getInfo()) ? AppHelper.getString(R.string.has_registered) : bean.getInfo());
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                // Reached for statuses other than 1 and 10000, and for a null body, leaving the
                // button usable again.
                textView.setEnabled(true);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                if (textView == null) return;
                textView.setEnabled(true);
            }
        });
    }


    /**
     * Single-method callback used by postWithToken to pass the reply's data object back to the
     * caller.
     */
    public interface DataCallback<T> {
        void onResult(T result);
    }

}
