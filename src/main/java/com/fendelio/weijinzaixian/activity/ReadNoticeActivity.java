/*
 * Shows a notice web page whose address comes from the intent. initData reads the URL, chooses a
 * title, appends the app's H5 parameter and configures the WebView; loadWebPage then shows the
 * loading view and installs clients that switch to the error or content view. A loadFailed flag
 * keeps an error visible through the following 100% progress event, and link clicks never leave
 * the page: they reload the starting URL. When no URL is given, the error view is shown and retry
 * does nothing.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;

public class ReadNoticeActivity extends BaseActivity {

    private String url;
    private WebView webView;
    private boolean loadFailed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_notice_text;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

        // The URL is passed as a serializable extra under the domain string key and may be null.
        url = (String) getIntent().getSerializableExtra(getString(R.string.domain));

        final String title = getString(R.string.me_message_detail);
        // The address is compared to one fixed page before the parameter is appended; an exact
        // match shows the bank-update title, and any other address shows the message-detail title.
        setTextById(R.id.details_name, "https://www.lending-app.example/about/apply.html".equals(url)?getString(R.string.subimt_update_bank):title);
        LogUtils.log("--", url + "----");
        if (!TextUtils.isEmpty(url)) {
            /*添加参数*/
            url = TextUtils2.appendParam(url, getString(R.string.h5_parameter));
            webView = findView(R.id.read_tv);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(false);
            /*支持放大缩小*/
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            loadWebPage();
        } else {
            // With no URL the WebView is never looked up, so webView stays null and the retry
            // handler skips the reload.
            showError();
        }
    }

    private void loadWebPage() {
        showLoading();
        webView.loadUrl(url);
        LogUtils.log("--", url + "----");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Set before showError so the 100% progress callback keeps the error view instead
                // of showing content.
                loadFailed = true;
                showError();
                LogUtils.log("--", "执行了onReceivedError----");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                /*始终重新加载当前页面*/
                webView.loadUrl(url);
                return true;
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    LogUtils.log("--", "执行了onProgressChanged----");
                    // Consumes the error flag once, so a later successful reload shows content
                    // again.
                    if (loadFailed) {

                        loadFailed = false;
                    } else {
                        showContent();
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh)
                .setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                // The null check covers the empty-URL case, where webView was never assigned.
                if (null != webView) {
                    /*重新加载*/
                    showLoading();
                    webView.reload();
                }
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReadNoticeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReadNoticeActivity");
        MobclickAgent.onPause(this);
    }
}
