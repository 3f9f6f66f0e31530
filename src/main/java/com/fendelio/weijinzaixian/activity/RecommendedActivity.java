/*
 * Hosts the referral-reward page: a WebView loads the promotion page, and page script calls back
 * into this activity through a JavaScript bridge to open a share sheet. The share title,
 * description, image and link come from the share reply in setShareData, which is requested with
 * the saved login token. The share link is used in three places: the QR code (with the app logo
 * drawn in its centre), the copy-link option, and the web card sent to each social platform.
 * WebView progress and error callbacks share the pageError flag to decide between the content view
 * and the error view.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.ShareBean;
import com.fendelio.weijinzaixian.account.RecommendedSharePresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 推荐有礼
 */
public class RecommendedActivity extends BaseActivity {
    /**
     * Name under which this activity is exposed to page script, so the page calls toShare() as
     * android.toShare().
     */
    private static final String JS_BRIDGE_NAME = "android";
    private TextView titleView;
    private TextView recordView;
    private WebView webView;
    /**
     * Set by onReceivedError and cleared at 100% progress, so a failed load keeps the error view
     * instead of being covered by showContent.
     */
    private boolean pageError;
    private String url;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recommended;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.details_name);
        titleView.setText("推荐有礼");
        recordView = findViewById(R.id.include_pic);
        recordView.setText("推荐记录");
        recordView.setVisibility(View.VISIBLE);
        // Registered with ActivityStack here and removed in onDestroy, so other screens can look
        // this activity up while it is alive.
        ActivityStack.getInstance().pushActivity(this);
        webView = findView(R.id.recommended_web_view);


        webView.loadUrl("https://test.lending-app.example/activity/promote_ac.html?client=android");
        shareListener = new ShareListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Only public methods marked @JavascriptInterface, here toShare, are callable from the
        // loaded page.
        webView.addJavascriptInterface(this, JS_BRIDGE_NAME);//通过addJavaScriptInterface()将Java对象映射到JS对象

        // The loading view stays up until progress reaches 100, which leads to either showContent
        // or the error view.
        showLoading();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100% progress, if onReceivedError already fired for this load, the flag is
                // reset for the next load and showError's view is left in place. Otherwise the
                // page content is shown.
                if (newProgress == 100) {
                    if (pageError) {
                        pageError = false;
                    } else {
                        showContent();
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
                showError();
            }
        });

    }

    @Override
    public void initData() {
        // The presenter and token must be set before loadTokenData runs, because toShare calls it
        // again later and relies on both.
        presenter = new RecommendedSharePresenter(this);
        // A missing saved token reads as the default "", so the request is still sent, just with
        // an empty token value.
        token = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();
        loadTokenData();
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.load_error).setClickById(R.id.include_pic);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.include_pic:
                AppHelper.startActivityWithAnim(RecommendedRecordActivity.class, this, true);
                break;
            // Retry from the error view: the loading state is shown again, and the reload goes
            // back through the same progress and error callbacks.
            case R.id.load_error:
                showLoading();
                webView.reload();

                break;
        }
    }

    private String token;

    private RecommendedSharePresenter presenter;

    private void loadTokenData() {
        // A TreeMap keeps request parameters in key order; here it holds only the token.
        TreeMap<String, String> map = new TreeMap<>();
        map.put(getString(R.string.token), token);

        presenter.share(map);
    }

    //分享内容
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shareUrl;
    private UMShareListener shareListener;

    //接口返回分享数据
    public void setShareData(ShareBean.DataBean body) {
        shareTitle = body.share.title;
        shareDesc = body.share.desc;
        shareImage = body.share.image;
        shareUrl = body.share.url;
    }

    //弹出分享dialog
    @JavascriptInterface
    public void toShare() {
        // JS 调用不在主线程，弹窗需切回主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The QR code is built from shareUrl, which only the share reply fills. Until it
                // has come, the share data is asked for again instead.
                if (shareUrl == null) {
                    loadTokenData();
                    return;
                }
                // The listener given here does nothing. showShareDialog still needs it non-null,
                // because its click handler ignores every button when the listener is null.
                showShareDialog(new DialogAction.DialogListener() {
                    @Override
                    public void onAction(AlertDialog dialog) {

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so shares that return through an activity
        // result can report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the bottom share sheet: each platform button dismisses the dialog, calls
     * listener.onAction, then shares or shows a follow-up dialog. Copy-link also puts shareUrl on
     * the clipboard.
     */
    public void showShareDialog(final DialogAction.DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_message);
        View view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.dialog_share_view, null, false);
        builder.setView(view);
        TextView cancel = view.findViewById(R.id.recommended_share_cancel);
        LinearLayout weixin = view.findViewById(R.id.recommended_share_weixin);
        LinearLayout friendCircle = view.findViewById(R.id.recommended_share_friend_circle);
        LinearLayout qq = view.findViewById(R.id.recommended_share_qq);
        LinearLayout qqZone = view.findViewById(R.id.recommended_share_qq_zone);
        LinearLayout sinaWeibo = view.findViewById(R.id.recommended_share_sina_weibo);
        LinearLayout shareCode = view.findViewById(R.id.recommended_share_code);
        LinearLayout copyUrl = view.findViewById(R.id.recommended_share_copy_url);
        ImageView qrCode = view.findViewById(R.id.user_share_qrcode);

        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icons);

        // The code is encoded directly at 400x400 rather than scaled afterwards, so its modules
        // stay sharp when scanned.
        Bitmap codeBitmap = createQrCode(shareUrl, 400, 400);
        qrCode.setImageBitmap(overlayLogo(codeBitmap, logoBitmap));
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The window attributes are adjusted after show(), pinning the sheet to the bottom of the
        // screen at full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = -1; // 宽度为满屏
        lp.height = -2;// 高度为自适应
        dialogWindow.setAttributes(lp);

        //监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    switch (view.getId()) {
                        case R.id.recommended_share_cancel:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            break;
                        case R.id.recommended_share_weixin:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            shareToPlatform(SHARE_MEDIA.WEIXIN);
                            break;
                        case R.id.recommended_share_friend_circle:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case R.id.recommended_share_qq:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            shareToPlatform(SHARE_MEDIA.QQ);
                            break;
                        case R.id.recommended_share_qq_zone:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            shareToPlatform(SHARE_MEDIA.QZONE);
                            break;
                        case R.id.recommended_share_sina_weibo:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            shareToPlatform(SHARE_MEDIA.SINA);
                            break;
                        case R.id.recommended_share_code:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            new DialogHelper(RecommendedActivity.this).showRecommendDialog(new DialogAction.DialogListener() {
                                @Override
                                public void onAction(AlertDialog dialog) {
                                }
                            });
                            break;
                        case R.id.recommended_share_copy_url:
                            dialog.dismiss();
                            listener.onAction(dialog);
                            new DialogHelper(RecommendedActivity.this).showNotCancelDialog(getString(R.string.copyurl_desc), new DialogAction.DialogListener() {
                                @Override
                                public void onAction(AlertDialog dialog) {
                                }
                            });
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(shareUrl);
                            break;
                    }
                }
            }
        };
        cancel.setOnClickListener(onClickListener);
        weixin.setOnClickListener(onClickListener);
        friendCircle.setOnClickListener(onClickListener);
        qq.setOnClickListener(onClickListener);
        qqZone.setOnClickListener(onClickListener);
        sinaWeibo.setOnClickListener(onClickListener);
        shareCode.setOnClickListener(onClickListener);
        copyUrl.setOnClickListener(onClickListener);
    }

    public void shareToPlatform(SHARE_MEDIA media) {
        // Wraps the current share fields as a web card; whichever values setShareData last stored
        // are used.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(this, shareImage));  //分享图标
        web.setDescription(shareDesc);//描述

        new ShareAction(this).withMedia(web)
                .setPlatform(media)  //传入平台
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * Static, and holding the activity only weakly, so a share callback still pending does not
     * keep a finished activity alive.
     */
    private static class ShareListener implements UMShareListener {
        private WeakReference<RecommendedActivity> activity;

        private ShareListener(RecommendedActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success toast is shown only for platforms outside this listed set; results from
            // the listed ones are silent.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(this.activity.get(), " 分享成功 ", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same platform exclusion as onResult. For the other platforms the failure is
            // shown as a toast, and the throwable's message is logged when one is given.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(this.activity.get(), " 分享失败 ", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and error, cancellation shows a toast for every platform.
            Toast.makeText(this.activity.get(), " 分享取消 ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成二维码
     */
    public Bitmap createQrCode(String str, int width, int height) {
        Bitmap bitmap = null;
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        //设置URL字符集，支持中文
        EncodeHintType hints = EncodeHintType.CHARACTER_SET;
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(hints, "utf-8");
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height,
                    map);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // The matrix is flattened row by row, so pixel (x, y) lands at index y * width + x.
            // For example, with width 400, (3, 2) goes to index 803. Dark modules get 0 and light
            // ones get opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    boolean isChecked = matrix.get(x, y);
                    if (isChecked) {
                        pixels[y * width + x] = 0;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成带logo的二维码
     */
    private Bitmap overlayLogo(Bitmap codeBitmap, Bitmap logoBitmap) {
        int codeWidth = codeBitmap.getWidth();
        int codeHeight = codeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(codeBitmap, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas的状态
        float times = 1;
        // Worked example: a 300x300 logo on a 400x400 code has a limit of 400 / 5 = 80. The loop
        // tries 300, then 150, then stops at 75 with times = 4, so the scale is 0.25.
        while (logoWidth / times > codeWidth / 5 || logoHeight / times > codeHeight / 5) {
            times *= 2f;
        }
        float scale = 1 / times;

        // The logo is scaled about the code's centre. In the example, the logo is drawn over
        // 50..350 and the 0.25 scale maps that to 162.5..237.5, a 75-pixel logo centred on the
        // code.
        canvas.scale(scale, scale, codeWidth / 2, codeHeight / 2);// 设置canvas的缩放
        canvas.drawBitmap(logoBitmap, (codeWidth - logoWidth) / 2,
                (codeHeight - logoHeight) / 2, null);// logo图片的位置
        // Restoring undoes the scale, so later drawing on this canvas is not shrunk.
        canvas.restore();// restore
        return bitmap;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // so the analytics page visit is paired.
        MobclickAgent.onPageStart("RecommendedActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendedActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in initView.
        ActivityStack.getInstance().removeActivity(this);
    }
}
