/*
 * Drives the home screen: handleArguments creates a HomePresenter and asks it to load, and the
 * presenter reports back through showHomeData for banner ads and notices and through showBorrows
 * for the two featured loans. Ads become banner image URLs, and notices rotate through a Handler
 * that reposts itself every three seconds and records the shown notice's title and url for the
 * click handler. onViewClick routes taps by view id to web pages or activities, passing the stored
 * loan ids. The notice ticker is cleared on rebinding and on destroy.
 */
package com.fendelio.weijinzaixian.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.AboutWJZXActivity;
import com.fendelio.weijinzaixian.activity.CardActivity;
import com.fendelio.weijinzaixian.activity.DoingsZoneActivity;
import com.fendelio.weijinzaixian.activity.MeWebViewActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.activity.RegisterActivity;
import com.fendelio.weijinzaixian.adapter.viewpager.ViewPagerHeaderView;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.AutoTextView;
import com.fendelio.weijinzaixian.custom_view.LineProgress;
import com.fendelio.weijinzaixian.presenter.index.HomePresenter;
import com.fendelio.weijinzaixian.domain.home.HomeBean;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    AutoTextView noticeView;
    ViewPagerHeaderView headerView;
    private List<HomeBean.DataBean.NoticeBean> notices;
    private List<HomeBean.DataBean.AdBean> ads;
    private HomePresenter presenter;
    private Handler noticeHandler;
    private int noticeIndex;
    private List<String> imageUrls = new ArrayList<>();
    private HomeBean.DataBean.NewBorrowBean newBorrow;
    private HomeBean.DataBean.BorrowBean borrow;
    private String noticeTitle;
    private String noticeUrl;
    private String noticeId;



    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        // Uses the presenter built in handleArguments, so that method must have run before this
        // one.
        presenter.loadHome(0);

    }



    @Override
    protected void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        noticeView = findView(R.id.home_item_header_notice);
        // The lists and empty beans are created here so click handlers and showHomeData never meet
        // null fields, even before any data has arrived.
        notices = new ArrayList<HomeBean.DataBean.NoticeBean>();
        ads = new ArrayList<HomeBean.DataBean.AdBean>();
        newBorrow = new HomeBean.DataBean.NewBorrowBean();
        borrow = new HomeBean.DataBean.BorrowBean();
        presenter = new HomePresenter(this);
        presenter.loadHome(0);
        headerView = findView(R.id.header_framelayout);
        setClickListeners();
        initHandler();
    }

    /**
     * Runs after each showHomeData call, so the banner listener always reads the current ads list.
     */
    private void bindHeaderAndNotice() {
        headerView.setOnHeaderViewClickListener(new ViewPagerHeaderView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderViewClick(int itemPosition) {
                // itemPosition indexes ads, which share their order with imageUrls because both
                // are filled in the same loop.
                String url = ads.get(itemPosition).getUrl();
                String bannerName = ads.get(itemPosition).getInfo();
                AppHelper.startActivityWithExtra(MeWebViewActivity.class,
                        mActivity,
                        getString(R.string.web_url),
                        new WebViewInfo(addClientParam(url), bannerName),
                        true);
            }
        });

        // With no notices the placeholder text is set, and no ticker is started.
        if (notices.size() == 0) {
            noticeView.setText("暂时没有公告");
        }

        if (notices.size() != 0) {
            // Pending ticks are removed before the immediate one is sent, so binding again
            // restarts a single ticker instead of adding a second chain.
            noticeHandler.removeCallbacksAndMessages(null);
            noticeHandler.sendEmptyMessage(0);
        }
    }

    private void setClickListeners() {
        // Each view registered here reaches onViewClick, which dispatches on its id.
        setClickById(R.id.recommend_mark_mainLayout);//主页推荐项目
        setClickById(R.id.header_mian_pager_imgae);//广告轮播栏
        setClickById(R.id.home_item_header_notice);//公告栏
        setClickById(R.id.btn_mark_homefragment_layout);
        setClickById(R.id.novice_mark_mainLayout);//新手详情
        setClickById(R.id.iv_new_present_mainlayout);
        setClickById(R.id.home_item_header_notice);
        setClickById(R.id.about_mainLayout);
        setClickById(R.id.security_mainLayout);
        setClickById(R.id.zone_mainLayout);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

            // noticeUrl and noticeTitle belong to the notice currently shown. The handler sets
            // them on each tick, and the first tick comes right after binding; until a notice
            // is shown a tap opens nothing.
            case R.id.home_item_header_notice:
                if (noticeUrl == null) break;
                AppHelper.startActivityWithExtra(MeWebViewActivity.class,
                        mActivity,
                        getString(R.string.web_url),
                        new WebViewInfo(addClientParam(noticeUrl), noticeTitle),
                        true);
                break;
            case R.id.about_mainLayout:
                AppHelper.startActivityWithAnim(AboutWJZXActivity.class,
                        mActivity,
                        true);
                break;
            case R.id.security_mainLayout:
                // The literal already holds a '?', so addClientParam appends its parameter with
                // '&'.
                AppHelper.startActivityWithExtra(MeWebViewActivity.class,
                        mActivity,
                        getString(R.string.web_url),
                        new WebViewInfo(addClientParam("https://www.lending-platform.example/safe/index.html?client=android"),
                                "安全保障"),
                        true);
                break;
            case R.id.zone_mainLayout:
                AppHelper.startActivityWithAnim(DoingsZoneActivity.class,
                        mActivity,
                        true);
                break;
            case R.id.novice_mark_mainLayout:

                // The id is turned into a string by concatenation; before showBorrows supplies
                // data it is the empty bean's id.
                AppHelper.startActivityWithTokenExtra(NewDetailsMarkActivity.class,
                        mActivity,
                        newBorrow.getId() + "");
                break;
            case R.id.iv_new_present_mainlayout:
                //首先判断用户是否已经登陆，若未登录先账号注册
                String token = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();
                // An empty token, which is also the default when none is stored, sends the user to
                // registration instead.
                if (!token.equals("")) {
                    AppHelper.startActivityForResult(CardActivity.class,
                            mActivity, 17);
                } else {
                    AppHelper.startTopActivity(RegisterActivity.class,
                            mActivity,
                            true);
                }

                break;
            case R.id.btn_mark_homefragment_layout:
                AppHelper.startActivityWithTokenExtra(NewDetailsMarkActivity.class,
                        mActivity,
                        newBorrow.getId() + "");
                break;
            case R.id.recommend_mark_mainLayout:
                AppHelper.startActivityWithTokenExtra(NewDetailsMarkActivity.class,
                        mActivity,
                        borrow.getId() + "");
                break;
        }
    }

    /**
     * Ads are taken only while imageUrls is empty, so the first non-empty ad list fixes the banner
     * and later lists are ignored. A null or empty notice list keeps the previous notices, and the
     * notice view is bound again on every call.
     */
    public void showHomeData(List<HomeBean.DataBean.AdBean> ads,
                             List<HomeBean.DataBean.NoticeBean> notices) {
        if (!ListUtils.isEmpty(ads) && imageUrls.isEmpty()) {
            this.ads.clear();
            this.ads.addAll(ads);
            for (int i = 0; i < this.ads.size(); i++) {
                // Each ad's img path is appended to a fixed host prefix to form the banner URL.
                String imageUrl = "http://www.lending-platform.example/" + this.ads.get(i).getImg();
                imageUrls.add(imageUrl);
            }
            headerView.setImgUrlData(imageUrls);
        }

        if (!ListUtils.isEmpty(notices)) {
            this.notices.clear();
            this.notices.addAll(notices);
        }

        bindHeaderAndNotice();
    }

    // Shows the next notice every three seconds, wrapping around at the end
    private void initHandler() {
        if (noticeHandler == null) {
            // The no-argument Handler posts to the looper of the thread that creates it, so the
            // view updates below run there.
            noticeHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (notices.size() != 0) {
                        // Wraps to the start and also covers a list that shrank after
                        // showHomeData. With three notices the index shows 0, 1 and 2, reaches 3,
                        // and is reset to 0.
                        if (noticeIndex >= notices.size()) {
                            noticeIndex = 0;
                        }
                        noticeView.useDefaultAnimation();
                        noticeTitle = notices.get(noticeIndex).getTitle();
                        noticeView.setText(noticeTitle);
                        noticeId= notices.get(noticeIndex).getId();
                        noticeUrl=notices.get(noticeIndex).getUrl();
                        noticeIndex++;
                    }
                    // Reposts even when the list is empty, so the ticker keeps running until its
                    // messages are removed.
                    noticeHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
        }
    }

    public void showBorrows(HomeBean.DataBean.NewBorrowBean newBorrow,
                            HomeBean.DataBean.BorrowBean borrow) {
        showNewBorrow(newBorrow);
        showBorrow(borrow);
        // Kept for the click handlers, which pass these ids on; a missing bean keeps the last one.
        if (borrow != null) this.borrow = borrow;
        if (newBorrow != null) this.newBorrow = newBorrow;
    }

    /**
     * A null bean leaves the previous values on screen.
     */
    public void showNewBorrow(HomeBean.DataBean.NewBorrowBean newBorrow) {
        if (newBorrow != null) {
            //新手标详情信息
            setTextById(R.id.tv_novice_name_mainlayout, newBorrow.getBorrow_name());
//                                    收益率
            String[] rate = newBorrow.getBorrow_interest_rate().split("\\.", 2);
            // The rate is split at its first dot, so "12.50" shows "12" and ".50%"; the string
            // must contain a dot, or rate[1] does not exist.
            setTextById(R.id.tv_yield_mainlayout, rate[0]);
            setTextById(R.id.tv_yield_pecent_mainlayout, "." + rate[1] + "%");
//                                剩余天数
            setTextById(R.id.tv_day_mainlayout, newBorrow.getRemaining_time() + "天");
//                                进度
            setTextById(R.id.tv_progress_mainlayout, newBorrow.getProgress() + "%");

            Button button = findView(R.id.btn_mark_homefragment_layout);
            String status = newBorrow.getBorrow_status();
            // Only the status values "2" and "6" restyle the button; any other value leaves its
            // current look.
            if (status.equals("2")) {
                button.setBackgroundResource(R.drawable.btn_home_shape);
                button.setText(R.string.immediately_bid);
            } else if (status.equals("6")) {
                button.setText(R.string.in_payment);
                button.setBackgroundResource(R.drawable.btn_home_payment_shape);
            }
//                剩余可投金额
            Float remainingTenThousands = Float.parseFloat(("" + (int) (Float.parseFloat(newBorrow.getBorrow_money()) - Float.parseFloat(newBorrow.getHas_borrow()))).split("\\.", 2)[0]) /
                    10000F;
            // The remaining amount is borrow_money minus has_borrow, truncated to an int and
            // divided by 10000. For example 500000 − 123400 = 376600 gives 37.66, shown as
            // "37.66万元".
            DecimalFormat df = new DecimalFormat("0.00");
            String remaining = String.valueOf(remainingTenThousands);
            // The float passes through its decimal string into a BigDecimal, so DecimalFormat
            // rounds the printed digits to two places.
            BigDecimal remainingDecimal = new BigDecimal(remaining);
            String moneyRemaining = df.format(remainingDecimal);
            setTextById(R.id.tv_remaining_cast_mainlayout, moneyRemaining + "万元");
        }
    }

    /**
     * Same rate split as showNewBorrow; a null bean leaves the card unchanged.
     */
    public void showBorrow(HomeBean.DataBean.BorrowBean borrow) {
        if (borrow != null) {
//            标的编号
            setTextById(R.id.number_mark_itemlayout, borrow.getBorrow_name());
//                    收益率
            String[] rate = borrow.getBorrow_interest_rate().split("\\.", 2);
            setTextById(R.id.yield_itemlayout, rate[0]);
            setTextById(R.id.yield_pecent_itemlayout, "." + rate[1] + "%");
//                     剩余天数
            setTextById(R.id.day_itemlayout, borrow.getRemaining_time() + "天");
//                   还款类型
            setTextById(R.id.repayment_type_itemlayout, borrow.getRepayment_type_name());
//                  百分比
            String progressText = borrow.getProgress();
            // Only the exact text "0.00" becomes "0%"; any other value gets a "%" appended.
            setTextById(R.id.item_percent_listlayout, progressText.equals("0.00") ? "0%" : progressText + "%");
            TextView newUserMark = findView(R.id.isnew_mark_itemlayout);
            ImageView statusIcon = findView(R.id.borrow_tps_itemlayout);
            String status = borrow.getBorrow_status();
            String tpsStatus = borrow.getBorrow_tps();
            // Status values other than "2" and "6" keep the previous icon.
            if (status.equals("2")) {
                statusIcon.setBackgroundResource(R.mipmap.lc_lnvestment);
            } else if (status.equals("6")) {
                statusIcon.setBackgroundResource(R.mipmap.lc_repayment);
            }
            // Any tps value other than "2" hides the mark.
            if (tpsStatus.equals("2")) {
                newUserMark.setVisibility(View.VISIBLE);
            } else {
                newUserMark.setVisibility(View.GONE);
            }

//            借款类型标识
            ImageView loanType = findView(R.id.loan_mark_type);
            String type = borrow.getProduct_type();
            // Product types other than "1", "2" and "3" keep whatever icon was set before.
            switch (type) {
                case "1":
                    loanType.setBackgroundResource(R.mipmap.lc_car);
                    break;
                case "2":
                    loanType.setBackgroundResource(R.mipmap.lc_house);
                    break;
                case "3":
                    loanType.setBackgroundResource(R.mipmap.lc_jin);
                    break;
            }
            LineProgress progress = findView(R.id.lineprogress_moneylayout);
            // Only the integer part of the progress counts, so "45.67" sets the bar to 45.
            int percent = Integer.parseInt(borrow.getProgress().split("\\.", 2)[0]);
            progress.setProgress(percent);

        }
    }

    /**
     * A URL that already has a query gets "&client=android", so "a?b=1" becomes
     * "a?b=1&client=android"; otherwise "?client=android" starts the query, so "a" becomes
     * "a?client=android".
     */
    public String addClientParam(String url) {
        if (url.contains("?")) {
            return url + "&client=android";
        } else {
            return url + "?client=android";
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPageEnd so the analytics agent pairs the calls.
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notice ticker reposts itself; it stops with the fragment.
        if (noticeHandler != null) {
            noticeHandler.removeCallbacksAndMessages(null);
        }
    }
}
