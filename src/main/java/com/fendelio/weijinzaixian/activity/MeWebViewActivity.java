/*
 * Shows a web page inside the app and exposes a JavaScript bridge through which the page can open
 * sign-up, login, auto-bid and share screens. initView sets up the WebView and its clients,
 * initData asks the presenter for share content, and setShareData stores it for later use by the
 * share board. Two flags pass state between callbacks: returningFromLogin makes onResume reload
 * the page after a trip to login, and loginRefreshPending makes the next finished page receive the
 * stored token through login_refresh. ShareResultListener turns share outcomes into toasts without
 * keeping the activity alive.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.ShareBean;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.account.WebSharePresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

/**
 * 加载H5页面，并向页面的JS提供分享、登录、开户和自动投标的回调
 */

public class MeWebViewActivity extends BaseActivity {

    private static final String JS_BRIDGE_NAME = "android";
    /**
     * Fallback page when the intent carries no URL; its scheme and host also define which pages
     * isAppPage accepts.
     */
    private static final String DEFAULT_URL = "https://www.p2p-app.example/About/index.html?client=android";

    private WebView webView;
    /**
     * Set by onReceivedError so that the following 100% progress event leaves the error view
     * showing instead of replacing it with the content view.
     */
    private boolean pageError;
    /**
     * One-shot flag: set in initView and in every onResume, and cleared by the first
     * onPageFinished that follows, so the token is pushed into the page at most once per resume.
     */
    private boolean loginRefreshPending;
    /**
     * Set whenever a bridge call sends the user to the login screen; onResume then reloads the
     * page once so it reflects the new login state.
     */
    private boolean returningFromLogin;
    String url;
    String title;

    /**
     * Share content filled by setShareData; these stay null until it has been called, and toShare
     * reads them when a platform is chosen.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shareUrl;
    private WebSharePresenter presenter;
    /**
     * Token read in initData for the share request; toShare reads it again from preferences, so
     * login changes made after startup are seen.
     */
    private String token;
    private UMShareListener shareListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_web_view;
    }

    @Override
    public void initView() {
        // Registered in the activity stack here and removed in onDestroy; the two calls must stay
        // paired.
        ActivityStack.getInstance().pushActivity(this);

        // The extra is keyed by a string resource and must hold a WebViewInfo, because its getters
        // are called with no null check.
        WebViewInfo webViewInfo = (WebViewInfo) getIntent().getSerializableExtra(getString(R.string.web_url));
        url = webViewInfo.getUrl();
        title = webViewInfo.getTitle();
        LogUtils.log("--", url + "----" + title);
        shareListener = new ShareResultListener(this);
        // An empty or null URL replaces both the URL and the title with defaults, so a caller that
        // sends no address still gets the default page.
        if (TextUtils.isEmpty(webViewInfo.getUrl())) {
            url = DEFAULT_URL;
            title = getString(R.string.me_web);
        }
        setTextById(R.id.details_name, title);

        webView = findView(R.id.web_view);
        webView.loadUrl(url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        /*设置Webview与JS交互的方法*/
        webView.addJavascriptInterface(this, JS_BRIDGE_NAME);
        showLoading();

        // At 100% progress either the error flag is consumed (the error view stays) or the content
        // view replaces the loading view; the flag is reset, so the next load starts clean.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    if (pageError) {
                        pageError = false;
                    } else {
                        showContent();
                    }
                }
            }
        });

        // Both flags are reset before the WebViewClient is installed, so the first page load
        // triggers a single token push.
        loginRefreshPending = true;
        returningFromLogin = false;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Token from preferences, or an empty string when the user is not logged in; it is
                // passed into the page script either way.
                String tokenValue = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();
                if (loginRefreshPending) {
                    loginRefreshPending = false;
                    // The token is only sent to pages on the same scheme and host as DEFAULT_URL;
                    // the flag is cleared even when the page fails this check.
                    if (isAppPage(url)) {
                        // Runs the page's login_refresh function with the token as a double-quoted
                        // string argument.
                        view.loadUrl("javascript:login_refresh(\"" + tokenValue + "\")");
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set before showError so the progress callback that follows knows to
                // keep the error view.
                pageError = true;
                showError();
            }
        });
    }

    @Override
    public void initData() {
        presenter = new WebSharePresenter(this);
        token = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();
        loadTokenData();
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh)
                .setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Retry: shows the loading view again and reloads the current page; the progress
            // callback decides what shows next.
            case R.id.load_error:
                showLoading();
                webView.reload();
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    /*判断页面是否属于本应用的站点*/
    private static boolean isAppPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(DEFAULT_URL);
        return home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * Sends the stored token, in a sorted map keyed by the token resource name, to the presenter's
     * share request.
     */
    private void loadTokenData() {
        /*请求分享相关的数据*/
        TreeMap<String, String> param = new TreeMap<>();
        param.put(getString(R.string.token), token);
        presenter.share(param);
    }

    /*当数据获取到后给分享设置参数*/
    public void setShareData(ShareBean.DataBean dataBean) {
        shareTitle = dataBean.share.title;
        shareDesc = dataBean.share.desc;
        shareImage = dataBean.share.image;
        LogUtils.log("--", "<------>" + shareImage);
        shareUrl = dataBean.share.url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can complete share flows that returned
        // through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @JavascriptInterface
    //跳转开户界面
    public void goRegister(final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("--", "传过来的值----" + value);
                AppHelper.startActivityWithAnim(RegisterActivity.class, MeWebViewActivity.this, true);

            }
        });
    }

    @JavascriptInterface
    //token 失效时跳转开户界面
    public void goRegister() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.startTopActivityWithExtra(RegisterActivity.class, MeWebViewActivity.this, AppHelper.getString(R.string.token_error), MeWebViewActivity.class.getName(), true);
            }
        });
    }

    @JavascriptInterface
    //点击登录
    public void toLogin() {
        /*返回时重新加载页面*/
        returningFromLogin = true;
        AppHelper.startTopActivity(LoginActivity.class, this, true);
    }

    @JavascriptInterface
    //点击了自动投标
    public void setAutoborrow() {
        String status = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.auto_status), "");
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "");
        /*如果当前获取到的 token 不为空*/
        if (!token.equals("")) {
            if ("2".equals(status)) {
                /*开启自动投标的界面*/
                AppHelper.startActivityWithAnim(AutoInvestActivity.class, this, true);
            } else {
                /*设置自动投标的界面*/
                AppHelper.startActivityWithAnim(AutoSetActivity.class, this, true);
            }
        } else {
            /*否则去登录界面*/
            returningFromLogin = true;
            AppHelper.startTopActivity(LoginActivity.class, this, true);
        }
    }

    @JavascriptInterface
    //点击了分享
    public void toShare() {
        token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "");
        if (!token.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*设置分享时的相关样式*/
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.e(ShareBoardConfig.c);
                    config.f(ShareBoardConfig.e);
                    config.d(false);

                    // The board lists five platforms plus two custom buttons; the custom keywords
                    // given here are the strings the click callback compares against.
                    ShareAction shareAction = new ShareAction(MeWebViewActivity.this).withText("hello");
                    shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .addButton("umeng_sharebutton_recommended_code", "umeng_sharebutton_recommended_code", "recommend_code", "recommend_code")
                            .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "copy_linkicon", "copy_linkicon")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    /*当用户点击了复制链接的分享时*/
                                    if (snsPlatform.mKeyword.equals("umeng_sharebutton_copyurl")) {
                                        DialogHelper dialogHelper = new DialogHelper(MeWebViewActivity.this);
                                        dialogHelper.showNotCancelDialog(MeWebViewActivity.this.getString(R.string.copyurl_desc), new DialogAction.DialogListener() {
                                            @Override
                                            public void onAction(AlertDialog dialog) {
                                            }
                                        });
                                        /*复制URL*/
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        clipboard.setText(shareUrl);
                                    } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_recommended_code")) {
                                           /*点击了推荐码分享*/
                                        DialogHelper dialogHelper = new DialogHelper(MeWebViewActivity.this);
                                        dialogHelper.showRecommendDialog(new DialogAction.DialogListener() {
                                            @Override
                                            public void onAction(AlertDialog dialog) {
                                            }
                                        });
                                    } else {
                                        /*分享链接*/
                                        UMWeb link = new UMWeb(shareUrl);
                                        link.setTitle(shareTitle);
                                        link.setThumb(new UMImage(MeWebViewActivity.this, shareImage));
                                        link.setDescription(shareDesc);
                                        new ShareAction(MeWebViewActivity.this)
                                                .withMedia(link)
                                                .setPlatform(share_media)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                }
                            })
                            .open(config);
                }
            });
        } else {
            returningFromLogin = true;
            AppHelper.startTopActivity(LoginActivity.class, MeWebViewActivity.this, true);
        }
    }

    /*分享结果的提示*/
    private static class ShareResultListener implements UMShareListener {
        private WeakReference<MeWebViewActivity> activityRef;

        private ShareResultListener(MeWebViewActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            MeWebViewActivity activity = activityRef.get();
            // Success toasts are shown for every platform except the excluded ones listed here;
            // onError uses the same list.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activity, " 分享成功 ", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MeWebViewActivity activity = activityRef.get();
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activity, " 分享失败 ", Toast.LENGTH_SHORT).show();
                // The cause is logged only when one is supplied.
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MeWebViewActivity activity = activityRef.get();
            // Cancel shows a toast for every platform, with no exclusions.
            Toast.makeText(activity, " 分享取消 ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeWebViewActivity");
        MobclickAgent.onResume(this);
        // The reload comes before loginRefreshPending is set, but both run on the UI thread, so
        // the reloaded page still finishes after the flag is set and receives the token.
        if (returningFromLogin) {
            returningFromLogin = false;
            webView.loadUrl(url);
        }
        loginRefreshPending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeWebViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the pushActivity call in initView.
        ActivityStack.getInstance().removeActivity(this);
    }
}
