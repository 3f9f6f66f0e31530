/*
 * Covers the content screens opened from the home screen and the Me tab. These are the activity
 * zone and about lists with their paging, the about service entries, the in-app web page with its
 * JavaScript bridge, the referral share dialogs, and the rule text reached from two places. Web
 * pages are checked through the URL the shadow WebView last loaded and the WebViewInfo passed
 * under the web_url string key. Bridge methods are called directly on the object registered as the
 * android JavaScript interface, as the page's script would call them. Each share waits for the
 * share data request to finish before tapping.
 */
package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.AboutWJZXActivity;
import com.fendelio.weijinzaixian.activity.AutoInvestActivity;
import com.fendelio.weijinzaixian.activity.AutoSetActivity;
import com.fendelio.weijinzaixian.activity.DoingsZoneActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.MeWebViewActivity;
import com.fendelio.weijinzaixian.activity.ReadHtmlActivity;
import com.fendelio.weijinzaixian.activity.ReadTextActivity;
import com.fendelio.weijinzaixian.activity.RecommendedActivity;
import com.fendelio.weijinzaixian.activity.RecommendedRecordActivity;
import com.fendelio.weijinzaixian.activity.RegisterActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.fragment.about.RunReportFragment;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitDialog;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitTheEnd;
import static com.fendelio.weijinzaixian.AppTestSupport.dialogTitle;
import static com.fendelio.weijinzaixian.AppTestSupport.fragment;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8 the activity zone, J9 about, J10 the in-app web page and its JS bridge, J11 referral sharing
 * and J13 the auto-invest rule text.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    /**
     * Opens a fresh MainActivity, clicks a home entry and returns the intent it started, without
     * starting it.
     */
    private static Intent fromHome(int id) throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(id).performClick();
        return nextStarted(main);
    }

    /**
     * Asserts that the intent targets MeWebViewActivity, then reads its WebViewInfo from the extra
     * keyed by the web_url string.
     */
    private static WebViewInfo webInfo(Intent intent) {
        assertEquals(MeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return (WebViewInfo) intent.getSerializableExtra(app().getString(R.string.web_url));
    }

    /** The share stand-in's board lists its buttons by keyword. */
    private static void tapShareButton(String word) {
        // The buttons sit two levels down: the content view's first child holds a row, and that
        // row's children are TextViews matched by their text.
        ViewGroup row = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        row = (ViewGroup) row.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(word)) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        // Throws if no button carries the word, so a missing button fails the test instead of
        // skipping the tap.
        throw new AssertionError("no share button " + word);
    }

    private static String clipboard() {
        // Reads the primary clip as text, as the copy-link buttons leave it.
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** The share request shows the loading dialog until /api/uc/share answers. */
    private static void awaitShareData() throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                // Waits until the latest dialog is no longer showing, so a dialog must already
                // have been shown by the time this is called.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Logs a new user in, leaving the token and the phone as LoginActivity does. */
    private static String loggedInUser() {
        // The phone is stored alongside the session because the share link and the referral code
        // checked below contain it.
        String phone = loggedIn();
        SharedPrefsUtils.putValue(app(), "phone", phone);
        return phone;
    }

    @Test
    public void zoneListsTheActivitiesToTheEndAndOpensOneAsAWebPage() throws Exception {
        // Built through a controller so the zone can be paused and resumed between pages.
        ActivityController<DoingsZoneActivity> screen = Robolectric.buildActivity(DoingsZoneActivity.class,
                fromHome(R.id.zone_mainLayout)).setup();
        DoingsZoneActivity zone = screen.get();
        IRecyclerView list = (IRecyclerView) zone.findViewById(R.id.irecycler_zonelayout);
        // The first page has five activities, with row 0 ongoing and row 2 already ended.
        awaitItems(list, 5);
        assertEquals("进行中", rowText(list, 0, R.id.tv_zone_type_itemlayout));
        assertEquals("已结束", rowText(list, 2, R.id.tv_zone_type_itemlayout));
        // A second load adds one row, six in all, so the data ends after two pages.
        zone.onLoadMore();
        awaitItems(list, 6);
        // Leaving the zone and coming back, load-more goes on after the last page.
        screen.pause().stop().start().resume();
        // A third load after the lifecycle round trip must find nothing more, so the count stays
        // at 6 and the list reports its end.
        zone.onLoadMore();
        awaitTheEnd(list);
        assertEquals(6, items(list));

        row(list, 1).performClick();
        WebViewInfo info = webInfo(nextStarted(zone));
        // Opening an item appends client=android to its link and passes its title through.
        assertEquals(BACKEND.baseUrl() + "/article/act2.html?client=android", info.getUrl());
        assertEquals("邀请有礼", info.getTitle());
    }

    @Test
    public void aboutShowsItsPageReportsAndService() throws Exception {
        ActivityController<AboutWJZXActivity> screen = Robolectric.buildActivity(AboutWJZXActivity.class,
                fromHome(R.id.about_mainLayout)).setup();
        AboutWJZXActivity about = screen.get();
        WebView page = (WebView) about.findViewById(R.id.about_wjzx_web_view);
        // The about page loads a fixed address ending in client=android, not one built from
        // BACKEND.
        assertEquals("https://www.app-host.example/About/index.html?client=android", shadowOf(page).getLastLoadedUrl());

        IRecyclerView reports = (IRecyclerView) about.findViewById(R.id.irecycler_runreportlayout);
        awaitItems(reports, 5);
        // Paging for the reports is driven on the fragment that holds them, not on the activity.
        RunReportFragment pages = fragment(about, RunReportFragment.class);
        pages.onLoadMore();
        awaitItems(reports, 6);
        screen.pause().stop().start().resume();
        pages.onLoadMore();
        awaitTheEnd(reports);
        assertEquals(6, items(reports));
        row(reports, 0).performClick();
        WebViewInfo report = webInfo(nextStarted(about));
        assertEquals(BACKEND.baseUrl() + "/article/rep1.html?client=android", report.getUrl());
        assertEquals("2024年3月运营报告", report.getTitle());

        ((ViewPager) about.findViewById(R.id.about_view_details_pager)).setCurrentItem(2);
        // Idling lets the service page chosen at index 2 be created before its views are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.hotline_about_serviceLayout).performClick();
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline opens the dialler with the number as a tel: URI rather than placing the
        // call.
        assertEquals("tel:4001234567", dial.getDataString());
        about.findViewById(R.id.weixin_about_serviceLayout).performClick();
        // The weixin entry shows a dialog containing the about_qrcode_weixin view.
        awaitDialog(R.id.about_qrcode_weixin);
        about.findViewById(R.id.weibo_about_serviceLayout).performClick();
        // The weibo entry opens another in-app web page, titled as shown.
        assertEquals("官方微博", webInfo(nextStarted(about)).getTitle());
    }

    @Test
    public void webPageLoadsItsUrlAndItsBridgeSharesTheReferralLink() throws Exception {
        String phone = loggedInUser();
        Intent intent = new Intent(app(), MeWebViewActivity.class)
                .putExtra(app().getString(R.string.web_url), new WebViewInfo(BACKEND.baseUrl() + "/article/act1.html?client=android", "新手福利月"));
        // The URL in the WebViewInfo already ends in client=android and is loaded exactly as
        // given.
        MeWebViewActivity web = start(MeWebViewActivity.class, intent);
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals(BACKEND.baseUrl() + "/article/act1.html?client=android", shadowOf(view).getLastLoadedUrl());
        assertEquals("新手福利月", text(web, R.id.details_name));
        // The bridge is used only after the share data request has finished.
        awaitShareData();

        // The registered interface is the activity itself, so its bridge methods can be called
        // directly, as the page would call them.
        MeWebViewActivity bridge = (MeWebViewActivity) shadowOf(view).getJavascriptInterface("android");
        bridge.toShare();
        awaitDialog(android.R.id.content);
        // Copy link puts the invite page, with the user's phone as exp_phone, on the clipboard and
        // opens a dialog titled copyurl_desc.
        tapShareButton("复制链接");
        assertEquals(BACKEND.baseUrl() + "/article/invite.html?exp_phone=" + phone, clipboard());
        assertEquals(app().getString(R.string.copyurl_desc), dialogTitle());

        bridge.toShare();
        // The referral code option opens a dialog whose title contains the phone.
        tapShareButton("推荐码");
        assertTrue(dialogTitle(), dialogTitle().contains(phone));
    }

    @Test
    public void bridgeBranchesByLoginAndAutoStatus() throws Exception {
        // No one is logged in here, so each bridge call that needs a session starts LoginActivity.
        Intent intent = new Intent(app(), MeWebViewActivity.class)
                .putExtra(app().getString(R.string.web_url), new WebViewInfo(BACKEND.baseUrl() + "/article/act1.html?client=android", "新手福利月"));
        ActivityController<MeWebViewActivity> controller = Robolectric.buildActivity(MeWebViewActivity.class, intent).setup();
        MeWebViewActivity web = controller.get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        awaitShareData();

        // goRegister starts registration with or without a session.
        web.goRegister("1");
        assertEquals(RegisterActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        web.setAutoborrow();
        assertEquals(LoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        web.toShare();
        assertEquals(LoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());

        // The view is moved to act2, so the check after the login round trip shows which page gets
        // reloaded.
        view.loadUrl(BACKEND.baseUrl() + "/article/act2.html");
        web.toLogin();
        assertEquals(LoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        // On resume the page reloads the address it was started with, act1, not act2.
        controller.pause().resume();
        assertEquals(BACKEND.baseUrl() + "/article/act1.html?client=android", shadowOf(view).getLastLoadedUrl());

        // Once a session exists, setAutoborrow branches on the stored auto_status: 2 starts
        // AutoInvestActivity and 0 starts AutoSetActivity.
        loggedIn();
        SharedPrefsUtils.putValue(app(), "auto_status", "2");
        web.setAutoborrow();
        assertEquals(AutoInvestActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        SharedPrefsUtils.putValue(app(), "auto_status", "0");
        web.setAutoborrow();
        assertEquals(AutoSetActivity.class.getName(), nextStarted(web).getComponent().getClassName());
    }

    @Test
    public void referAFriendSharesAQrCodeOfTheShareUrl() throws Exception {
        final String phone = loggedInUser();
        final MainActivity main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tab_call)).setCurrentTab(2);
        // The tab is set directly and its transactions are run, and the wait then matches the
        // masked name's last four digits.
        main.getSupportFragmentManager().executePendingTransactions();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text(main, R.id.user_name).endsWith(phone.substring(7));
            }
        });
        main.findViewById(R.id.recommend).performClick();
        Intent intent = nextStarted(main);
        assertEquals(RecommendedActivity.class.getName(), intent.getComponent().getClassName());

        RecommendedActivity recommended = start(RecommendedActivity.class, intent);
        WebView view = (WebView) recommended.findViewById(R.id.recommended_web_view);
        // The referral page loads a fixed address, not one built from BACKEND.
        assertEquals("https://test.lending-app.example/activity/promote_ac.html?client=android", shadowOf(view).getLastLoadedUrl());
        awaitShareData();

        RecommendedActivity bridge = (RecommendedActivity) shadowOf(view).getJavascriptInterface("android");
        bridge.toShare();
        // On this screen toShare shows the QR dialog, and a set image shows that a code was drawn
        // from the share data.
        Dialog share = awaitDialog(R.id.user_share_qrcode);
        assertNotNull(((ImageView) share.findViewById(R.id.user_share_qrcode)).getDrawable());
        // Copy link in this dialog yields the same invite address as the web page's bridge did.
        share.findViewById(R.id.recommended_share_copy_url).performClick();
        assertEquals(BACKEND.baseUrl() + "/article/invite.html?exp_phone=" + phone, clipboard());

        bridge.toShare();
        awaitDialog(R.id.user_share_qrcode).findViewById(R.id.recommended_share_code).performClick();
        assertTrue(dialogTitle(), dialogTitle().contains(phone));

        bridge.toShare();
        awaitDialog(R.id.user_share_qrcode).findViewById(R.id.recommended_share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The weixin share reports success with a toast that has a space on each side, compared
        // exactly.
        assertEquals(" 分享成功 ", ShadowToast.getTextOfLatestToast());

        recommended.findViewById(R.id.include_pic).performClick();
        // The include_pic header opens the referral records screen.
        assertEquals(RecommendedRecordActivity.class.getName(), nextStarted(recommended).getComponent().getClassName());
    }

    @Test
    public void shareTappedWithoutShareDataAsksForItAgain() throws Exception {
        // The server does not know this token, so the share data request fails and no share data
        // is held.
        storeToken("no-such-session");
        RecommendedActivity recommended = open(RecommendedActivity.class);
        awaitShareData();
        // With no share data, toShare shows a dialog that is not the QR dialog, and the request
        // goes out again until it too finishes.
        recommended.toShare();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.user_share_qrcode));
        awaitShareData();
    }

    @Test
    public void ruleTextShowsTheShippedAssetFromAutoInvestAndRegister() throws Exception {
        loggedIn();
        // AutoInvest's header opens ReadTextActivity, while register's agreement link opens
        // ReadHtmlActivity.
        Activity auto = open(AutoInvestActivity.class);
        auto.findViewById(R.id.include_pic).performClick();
        Activity rule = start(nextStarted(auto));
        assertTrue(rule instanceof ReadTextActivity);

        Activity register = open(RegisterActivity.class);
        register.findViewById(R.id.read_text).performClick();
        Activity html = start(nextStarted(register));
        assertTrue(html instanceof ReadHtmlActivity);

        // Both screens must show the same rule text. The test waits for its opening words, then
        // checks for a line from later in the text.
        for (final Activity screen : new Activity[]{rule, html}) {
            idleUntil(new AppTestSupport.Condition() {
                public boolean holds() {
                    return text(screen, R.id.read_tv).startsWith("自动投标规则");
                }
            });
            assertTrue(text(screen, R.id.read_tv).contains("修改后的条件从下一个借款标起生效"));
        }
    }
}
