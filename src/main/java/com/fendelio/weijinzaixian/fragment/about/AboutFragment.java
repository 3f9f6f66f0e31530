/*
 * Shows the about page in a WebView and ties the fragment's loading, content and error states to
 * that page load. handleArguments starts the load and sets up the WebView. It then registers two
 * clients that share the loading flag: one shows content when progress reaches 100, the other
 * shows the error state on a failed load and keeps navigation on the about page.
 */
package com.fendelio.weijinzaixian.fragment.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    private WebView webView;
    /**
     * True from the start of the load until it finishes or fails, so only the first completion
     * shows content.
     */
    private boolean loading;

    public static AboutFragment newInstance(Bundle bundle) {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about_aboutwjzx;
    }

    @Override
    protected void loadData() {

    }

    protected void initListeners() {

    }

    @Override
    protected void handleArguments(Bundle extraBundle) {
        webView = findView(R.id.about_wjzx_web_view);
        webView.loadUrl("https://www.app-host.example/About/index.html?client=android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        showLoading();
        loading = true;
        //加载进度时
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a full 100 clears the loading state. Partial progress leaves it shown, and
                // after a load error the error state stays.
                if (newProgress == 100 && loading) {
                    showContent();
                    loading = false;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clearing the flag first stops a later progress of 100 from replacing the error
                // state with content.
                loading = false;
                showError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // A tapped link reloads the fixed about URL instead. Returning true tells the WebView
            // not to load the requested URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl("https://www.app-host.example/About/index.html?client=android");
                return true;
            }
        });
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart and onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("AboutFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }
}
