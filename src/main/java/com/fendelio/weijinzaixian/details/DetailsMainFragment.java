/*
 * Shows one loan listing and lets a user invest in it, checking the entered amount before anything
 * is sent. The detail presenter's InvestDetailView callback, showDetail, stores the listing's
 * values as strings: balance, remaining amount, minimum, rate, days and type. The amount watcher
 * and the click handlers read these values later, so showDetail must have run before a click is
 * checked. A coupon picked in DetailsCardActivity comes back through onActivityResult and sets
 * cardId. Investing is left to investPresenter, which got this fragment as its MapDataView, so
 * getParamMap supplies the request and onDataLoaded gets the Sms reply.
 */
package com.fendelio.weijinzaixian.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.DetailsCardActivity;
import com.fendelio.weijinzaixian.activity.ImageDataDetailsActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_AddBankActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_RealNameActivity;
import com.fendelio.weijinzaixian.adapter.viewpager.ViewPageImagerDataView;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.details.NewDetailsMarkLayout;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.presenter.invest.InvestDetailPresenter;
import com.fendelio.weijinzaixian.presenter.invest.InvestLogPresenter;
import com.fendelio.weijinzaixian.presenter2.InvestingPresenter;
import com.fendelio.weijinzaixian.domain.me.CardBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.money.InvestDetailBean;
import com.fendelio.weijinzaixian.domain.money.InvestParameter;
import com.fendelio.weijinzaixian.domain.other.Sms;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.MapDataView;
import com.fendelio.weijinzaixian.view.invest.InvestDetailView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class DetailsMainFragment extends BaseFragment implements View.OnClickListener, MapDataView<Sms>, InvestDetailView {
    private EditText amountInput;// 金额输入框
    private TextView earningsText, residualText, introduceText, cardDetailText, newTag, limitTag;// 预计收益 详情介绍 可用红包
    private Button investButton;// 投资按钮
    private NewDetailsMarkLayout markLayout;
    /**
     * Login token, read again in showDetail and on the invest click. An empty string means the
     * user is logged out.
     */
    private String token;

    /**
     * Status of the last invest reply: 1 means success and 10000 sends the user to login.
     */
    private int status;
    private Sms sms;
    private String borrowId; // 标id
    private InvestingPresenter investPresenter;
    private InvestSuccessListener investSuccessListener;
    /**
     * cardId is the chosen coupon's id and stays empty when none is chosen; getParamMap sends it.
     * The money values stay as the strings received, and their whole part is parsed by splitting
     * at the first dot.
     */
    private String cardId = "", idStatus, bankStatus, inputAmount, borrowType, repaymentType, borrowMin, remainingDays, remainAmount, accountMoney, interestRate, borrowDuration;
    /**
     * defaultCardText is the coupon label to restore when a choice is cleared. moneyLimit is the
     * chosen coupon's minimum amount as a whole number. timeLimit is its minimum number of days.
     */
    private String defaultCardText, timeLimit, moneyLimit;
    /**
     * Set false while the coupon picker is open, so the reload in onStart keeps the chosen
     * coupon's label. A successful investment sets it true again.
     */
    private boolean needRefresh = true;
    /**
     * Info text last put on the pager page, so the page and its images are rebuilt only when the
     * text changes.
     */
    private String lastBorrowInfo = "";
    private TextView nameText;
    private InvestDetailBean.BorrowEntity borrow;
    private TextView borrowInfoText;
    private InvestParameter investParameter;
    private InvestLogPresenter investLogPresenter;
    private InvestDetailPresenter dataPresenter;

    /**
     * Recomputes the expected earnings on every edit of the amount field.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        private CharSequence previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Text before the edit, used below to catch a leading zero left behind by a deletion.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputAmount = amountInput.getText().toString();
            if (!TextUtils.isEmpty(inputAmount)) {
                // A zero amount leaves the earnings text as it was.
                if (Integer.parseInt(inputAmount) > 0) {
                    calculateEarnings(inputAmount);
                }
            }
            // When the field is left empty, earnings are shown as 0.00 in the plain text colour.
            if (inputAmount.length() == 0) {
                earningsText.setText("0.00");
                earningsText.setTextColor(getResources().getColor(R.color.textcolor));
            }
            // If the text had more than three characters and now starts with '0', the field is
            // cleared. Deleting the 1 from "1000" leaves "000", so the field is emptied. The clear
            // runs this watcher again with a three-character previous text, so it does not loop.
            if (previousText.length() > 3 && inputAmount.indexOf('0') == 0) {
                amountInput.setText("");
                ToastUtils.postCenter("请输入投资金额");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Builds the fragment and hands the bundle over as its arguments.
     */
    public static DetailsMainFragment newInstance(Bundle bundle) {
        DetailsMainFragment fragment = new DetailsMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_details_main;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // The detail load starts before the views are looked up below.
        dataPresenter = new InvestDetailPresenter(this);
        dataPresenter.load();

        investPresenter = new InvestingPresenter(this);

        Intent intent = getActivity().getIntent();
        // The listing id comes from the hosting activity's intent extra named "token", not from
        // the bundle. It is separate from the login token field.
        borrowId = intent.getStringExtra("token");
        investParameter = new InvestParameter();

        amountInput = findView(R.id.investment_amount_mark_details_layout);
        amountInput.addTextChangedListener(amountWatcher);// 输入监听

        // Looked up through the activity, so these views may sit outside this fragment's own
        // layout.
        nameText = (TextView) getActivity().findViewById(R.id.details_name);
        earningsText = findView(R.id.earnings_mark_details_layout);
        cardDetailText = findView(R.id.details_card_detail);
        residualText = findView(R.id.residual_amount_mark_details_layout);
        introduceText = findView(R.id.tv_introduce_mark_details);
        investButton = (Button) getActivity().findViewById(R.id.btn_immediately_investment_mark_details_layout);
        investButton.setOnClickListener(this);

        markLayout = (NewDetailsMarkLayout) getActivity().findViewById(R.id.details_mark_detailslayout);
        // 设置边条线的透明度变化
        findView(R.id.details_line1).getBackground().setAlpha(80);
        findView(R.id.details_line2).getBackground().setAlpha(80);

        newTag = findView(R.id.tv_isnew_mark_detailslayout);
        newTag.getBackground().setAlpha(90);
        limitTag = findView(R.id.tv_isnew_limit_detailslayout);
        limitTag.getBackground().setAlpha(90);

        initData();
        bindClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the listing again each time the fragment starts, for example after coming back
        // from recharge or the coupon picker.
        dataPresenter.load();
    }

    protected void initData() {

    }

    /**
     * onViewClick handles these ids along with the invest button, which is bound directly in
     * handleArguments.
     */
    public void bindClickListeners() {
        setClickById(R.id.btn_detail_top_up);
        setClickById(R.id.residual_allin_mark_details_layout);
        setClickById(R.id.details_card_detail);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately_investment_mark_details_layout:// 立即投资
                // On page 2 of the mark layout the checks still run, but no investment is sent.
                int currentPage = markLayout.getCurrentPage();
                // For a positive amount the checks run in this order: login, the newcomer cap,
                // zero balance, the listing's remaining amount, then the balance. Each one stops
                // at its first failure.
                if (!TextUtils.isEmpty(inputAmount) && Integer.parseInt(inputAmount) > 0) {
                    String[] splitRemain = remainAmount.split("\\.", 2);
                    String[] splitAmount = accountMoney.split("\\.", 2);
                    int inputAmountInt = Integer.parseInt(inputAmount);
                    token = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();

                    if (token.equals("")) {
                        AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
                        return;
                    }

                    // Listings of type "2" take at most 20000 per bid, so the field is reset to
                    // 20000 with the cursor at its end.
                    if (inputAmountInt > 20000 & borrowType.equals("2")) {
                        amountInput.setText(20000 + "");
                        amountInput.setSelection((20000 + "").length());
                        ToastUtils.postCenter(AppHelper.getString(R.string.user_new_limit));
                        return;
                    }

                    if (accountMoney.equals("0.00") && Integer.parseInt(inputAmount) > 0) {
                        cardDetailText.setText(defaultCardText);
                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                        ToastUtils.postCenter("您的可用余额不足，请先充值");
                        return;
                    }

                    // With remainAmount "38000", an input of 40000 fails here because 38000 <
                    // 40000.
                    if (Integer.parseInt(splitRemain[0]) < Integer.parseInt(inputAmount)) {
                        cardDetailText.setText(defaultCardText);
                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                        ToastUtils.postCenter("您的输入金额大于此标剩余可投金额，请重新输入");
                        return;
                    }

                    if (!accountMoney.equals("0") || !accountMoney.equals("0.00")) {
                        // A balance of "1500.75" gives the whole part 1500, so an input of 2000
                        // asks for a top-up.
                        if (Integer.parseInt(splitAmount[0]) < Integer.parseInt(inputAmount)) {
                            cardDetailText.setText(defaultCardText);
                            cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                            ToastUtils.postCenter("您的可用余额不足，请先充值");
                            return;
                        }
                    }
                }

                // These checks also run for a zero amount.
                if (!TextUtils.isEmpty(inputAmount)) {
                    // A chosen coupon needs at least moneyLimit. With a limit of 1000, an input of
                    // 500 drops the coupon.
                    if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(moneyLimit) && Integer.parseInt(inputAmount) < Integer.parseInt(moneyLimit)) {
                        cardId = "";
                        cardDetailText.setText(defaultCardText);
                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                        ToastUtils.postCenter(AppHelper.getString(R.string.red_card_error));
                        return;
                    }
                    // A bid below borrowMin is raised to it. With minimum "100", an input of 50
                    // becomes 100.
                    if (Integer.parseInt(inputAmount) < Integer.parseInt(borrowMin) && Integer.parseInt(inputAmount) >= 0) {
                        amountInput.setText(borrowMin);
                        amountInput.setSelection(borrowMin.length());
                        ToastUtils.postCenter("最低投资金额为" + borrowMin + "元");
                        return;
                    }

                    // After this bid the listing must be full or keep at least borrowMin. With
                    // 38000 left and minimum 100, a bid of 37950 leaves 50 and the dialog is
                    // shown.
                    int finalRemain = Integer.parseInt(remainAmount.split("\\.", 2)[0]);
                    int remain = finalRemain - Integer.parseInt(inputAmount);
                    if (remain < Integer.parseInt(borrowMin) && remain != 0) {
                        new DialogHelper(mActivity)
                                .showNotCancelDialog("尊敬的用户，假如您本次投标完成，此标剩余可投金额将不足" + borrowMin + "元，无法满标，请重新输入", new DialogAction.DialogListener() {
                                    @Override
                                    public void onAction(AlertDialog dialog) {
                                        cardDetailText.setText(defaultCardText);
                                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                                    }
                                });
                        return;
                    }

                    if (Integer.parseInt(inputAmount) == 0 && currentPage != 2) {
                        amountInput.setText("");
                        ToastUtils.postCenter("请输入投资金额");
                        return;
                    }
                } else {
                    if (!token.equals("")) {
                        if (currentPage != 2) {
                            ToastUtils.postCenter("请输入投资金额");
                        }
                        return;
                    } else {
                        AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
                        return;
                    }
                }

                if (currentPage != 2) {
                    attemptInvest();
                }

                break;

            case R.id.btn_detail_top_up://充值
                // Recharge needs identity and then bank verification first. idStatus "0" opens the
                // real-name screen, bankStatus "0" opens the add-bank screen, and otherwise
                // recharge opens.
                if (SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString().equals("")) {
                    AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
                } else {
                    if (idStatus.equals("0")) {
                        AppHelper.startActivityWithData(Quick_RealNameActivity.class, mActivity, getString(R.string.real_2), true);
                    } else if (bankStatus.equals("0")) {
                        AppHelper.startActivityWithAnim(Quick_AddBankActivity.class, mActivity, true);
                    } else {
                        AppHelper.startActivityWithAnim(RechargeActivity.class, mActivity, true);
                    }
                }
                break;

            case R.id.residual_allin_mark_details_layout:// 点击全投时
                // Invest-all fills in the smaller whole part of the balance and the remaining
                // amount. A balance of "1500.75" with 38000 remaining fills in 1500.
                if (!accountMoney.equals("0") && !accountMoney.equals("0.00")) {
                    String[] splitAccount = accountMoney.split("\\.", 2);
                    String[] splitRemain = remainAmount.split("\\.", 2);
                    if (Integer.parseInt(splitRemain[0]) > Integer.parseInt(splitAccount[0])) {
                        amountInput.setText(splitAccount[0]);
                        calculateEarnings(splitAccount[0]);
                        amountInput.setSelection(splitAccount[0].length());
                    } else {
                        if (!remainAmount.equals("0")) {
                            amountInput.setText(splitRemain[0]);
                            calculateEarnings(splitRemain[0]);
                            amountInput.setSelection(splitRemain[0].length());
                        } else {
                            amountInput.setText(remainAmount);
                            calculateEarnings(remainAmount);
                            amountInput.setSelection(remainAmount.length());
                        }
                    }

                } else {
                    ToastUtils.postCenter("您的可用余额为0，请先充值");
                }
                break;

            case R.id.details_card_detail://立即使用红包
                // needRefresh is cleared so that the reload on returning keeps the picked coupon's
                // label. The picker gets the days left, the listing type and the current coupon
                // id.
                if (token.equals("")) {
                    AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
                } else {
                    needRefresh = false;
                    Intent intent = new Intent(mActivity, DetailsCardActivity.class);
                    intent.putExtra(getString(R.string.details_mark_day), remainingDays);
                    intent.putExtra(getString(R.string.details_mark_type), borrowType);
                    intent.putExtra(getString(R.string.details_mark_card_id), cardId);
                    startActivityForResult(intent, 153);
                    mActivity.overridePendingTransition(R.anim.next_enter_anim, R.anim.next_exit_anim);
                }
                break;
        }
        markLayout.setNextPageListener(new NewDetailsMarkLayout.PageListener() {
            @Override
            public void onNextPage() {
            }

            @Override
            public void onPreviousPage() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker reports a choice with result code 153 and puts the coupon under the
        // R.string.domain extra.
        if (resultCode == 153) {
            int remainDay;
            CardBean.DataEntity entity = (CardBean.DataEntity) data.getSerializableExtra(getString(R.string.domain));
            // Only the whole part is kept, so "1000.00" becomes "1000".
            moneyLimit = entity.money_limit.split("\\.", 2)[0];
            timeLimit = entity.time_limit;
            // Empty remaining days count as 0. The coupon is accepted only if the days left reach
            // its time_limit, so 65 days against a limit of 90 rejects it.
            remainDay = (!TextUtils.isEmpty(remainingDays) ? Integer.parseInt(remainingDays) : 0);
            if (remainDay >= Integer.parseInt(timeLimit)) {
                cardId = entity.id;
                cardDetailText.setText("使用" + entity.money + "元红包");
                cardDetailText.setTextColor(AppHelper.getColor(R.color.text_main));
            } else {
                cardId = "";
                cardDetailText.setText(defaultCardText);
                cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                ToastUtils.postCenter("当前投标金额不符合此红包使用条件");
            }
        }
    }

    @Override
    public void showDetail(InvestDetailBean.DataEntity entity) {
        // Runs on every detail load and refreshes the fields that the click checks and the
        // earnings calculation read.
        borrow = entity.borrow;
        bankStatus = entity.bank_status;
        idStatus = entity.id_status;
        if (borrow != null) {
            showContent();

            amountInput.setHint(borrow.borrow_min + "元起投");
            borrowMin = borrow.borrow_min;
            float money, hasBorrow;
            int remaining;

            // The rate is shown in two parts: "8.50" shows "8" and ".50%". This expects the rate
            // to contain a dot.
            String[] interestSplit = borrow.borrow_interest_rate.split("\\.", 2);
            setTextById(R.id.yield_detaillayout, interestSplit[0]);
            setTextById(R.id.yield_pecent_detaillayout, "." + interestSplit[1] + "%");

            nameText.setText(borrow.borrow_name);
            setTextById(R.id.progress_detaillayout, borrow.progress + "%");
            setTextById(R.id.day_detaillayout, borrow.remaining_time + "天");
            introduceText.setText(borrow.product_info);

            accountMoney = entity.account_money;
            remainingDays = borrow.remaining_time;
            borrowDuration = borrow.borrow_duration;
            repaymentType = borrow.repayment_type;
            interestRate = borrow.borrow_interest_rate;
            token = SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "").toString();
            borrowType = borrow.borrow_tps;

            // Type "2" marks a newcomer listing and shows its two tags.
            if (borrowType.equals("2")) {
                limitTag.setVisibility(View.VISIBLE);
                newTag.setVisibility(View.VISIBLE);
                setTextById(R.id.residual_amount_mark_details_layout, entity.account_money + "元");
            } else {
                setTextById(R.id.residual_amount_mark_details_layout, entity.account_money + "元");
                limitTag.setVisibility(View.GONE);
                newTag.setVisibility(View.GONE);
            }
            //计算剩余投标数
            money = Float.parseFloat(borrow.borrow_money);
            hasBorrow = Float.parseFloat(borrow.has_borrow);
            // The remaining bid amount is borrow_money minus has_borrow. 50000 - 12000 stores
            // "38000" in remainAmount and shows "38,000元"; the whole part is written out, as a
            // float of ten million or more would print in exponent form.
            investParameter.remain = money - hasBorrow;
            remaining = (int) investParameter.remain;
            remainAmount = remaining + "";
            setTextById(R.id.amount_detaillayout, formatAmount((remaining + "").split("\\.", 2)[0]) + "元");
            investParameter.mPhotoInfos = borrow.updata;
            investParameter.mInfo = borrow.borrow_info;
            investParameter.id = borrowId;
            // The pages holding these views are made at the pager's first layout, which a quick
            // reply can beat, so they are filled once that layout has run.
            markLayout.post(new Runnable() {
                @Override
                public void run() {
                    borrowInfoText = (TextView) getActivity().findViewById(R.id.tv_details_borrowifo);
                    // showDetail runs on every load, so the text and images are rebuilt only when
                    // the info differs from the last one shown.
                    if (!lastBorrowInfo.equals(borrow.borrow_info)) {
                        String infoTemp = borrow.borrow_info;
                        String targetInfo = infoTemp.replaceAll("<br />", "");// 去除<br />

                        borrowInfoText.setText(targetInfo);
                        lastBorrowInfo = infoTemp;

                        List<String> list = new ArrayList<>();
                        int size = borrow.updata.size();
                        for (int i = 0; i < size; i++) {
                            // Each image path is joined to a fixed base address.
                            String targetUrl = "https://www.lending-app.example/" + borrow.updata.get(i).getImg();
                            list.add(targetUrl);
                        }
                        ViewPageImagerDataView imageView = (ViewPageImagerDataView) getActivity().findViewById(R.id.imagerdata_layout);
                        imageView.setImgUrlData(list);
                        imageView.setOnImagerDataViewClickListener(new ViewPageImagerDataView.OnImagerDataViewClickListener() {
                            @Override
                            public void onImageClick(int position) {
                                AppHelper.startActivityWithDataAndPosition(ImageDataDetailsActivity.class, mActivity, position, investParameter, true);
                            }
                        });
                    }
                }
            });

            // While needRefresh is false, the label of a just-picked coupon stays in place of the
            // coupon count.
            if (!token.equals("")) {
                if (needRefresh) {
                    if (entity.card_counts.equals("0")) {// card count
                        cardDetailText.setText(R.string.not_card);
                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                    } else {
                        cardDetailText.setText(entity.card_counts + "个可用");
                        cardDetailText.setTextColor(AppHelper.getColor(R.color.text_main));
                    }
                }
                investButton.setText(R.string.immediately_investment);
            } else {
                cardDetailText.setText(R.string.recard_islogin);
                cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));
                investButton.setText(R.string.detail_investment_button);
            }

            // Status "6" disables the invest button and hides the coupon row.
            if (borrow.borrow_status.equals("6")) {
                investButton.setText(R.string.in_payment);
                investButton.setClickable(false);
                investButton.setBackgroundResource(R.drawable.btn_recharge_not_down);
                cardDetailText.setVisibility(View.GONE);
            } else {
                investButton.setBackgroundResource(R.drawable.btn_recharge_noraml);
                cardDetailText.setVisibility(View.VISIBLE);
            }
            // Saving the default only while needRefresh is set keeps a picked coupon's label from
            // becoming the default.
            if (needRefresh) {
                defaultCardText = cardDetailText.getText().toString();
            }
            // Passed along with investParameter to the image detail screen.
            investParameter.investmentState = investButton.getText().toString();
        }

    }

    /**
     * Runs only after the click checks have passed.
     */
    private void attemptInvest() {
        if (token.equals("")) {
            AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
        } else {
            investPresenter.loadInvesting();
        }
    }

    /**
     * 当输入金额改变时计算收益
     */
    public void calculateEarnings(String inputAmount) {
        // Types "1" and "4" use rate/100 × amount × days/360. Rate 8.5, 10000 and 65 days give 850
        // × 65 / 360 = 153.47. Other types leave the text as it was but still recolour it.
        float investMoney = Float.parseFloat(inputAmount);
        DecimalFormat moneyFormat = new DecimalFormat("0.00");
        switch (repaymentType) {
            case "1":
                String simpleInterest = String.valueOf((Float.parseFloat(interestRate) / 100) * investMoney * (Float.parseFloat(remainingDays) / 360));
                earningsText.setText(moneyFormat.format(new BigDecimal(simpleInterest)));
                break;
            case "4":
                String dayInterest = String.valueOf((Float.parseFloat(interestRate) / 100) * investMoney * (Float.parseFloat(remainingDays) / 360));
                earningsText.setText(moneyFormat.format(new BigDecimal(dayInterest)));
                break;
            // Monthly type: the first month earns days/30 of a month's interest on the full
            // amount. Each later month earns interest on the amount less the principal repaid in
            // equal parts.
            case "2":
                float total = 0;
                // Months are the day count rounded up to whole 30-day months. With 65 days, months
                // is 3 and remainDays is 5. When the days are an exact multiple of 30, the first
                // month is a whole one (remainDays 30).
                int months = Integer.parseInt(remainingDays) / 30;// 把借款「天」数转月数
                if (Integer.parseInt(remainingDays) > months * 30) {// 不足30的按照30天算
                    months += 1;
                }
                int remainDays = Integer.parseInt(remainingDays) - (months - 1) * 30;// 取余天数
                int i;
                // Monthly rate as a fraction: 8.5 gives 0.0070833.
                float interest = Float.parseFloat(interestRate) / 1200;
                // With 12000, 8.5% and 65 days: month 1 gives 5×12000×0.0070833/30 = 14.17, month
                // 2 gives 8000×0.0070833 = 56.67, and month 3 gives 4000×0.0070833 = 28.33. The
                // total is 99.17.
                for (i = 1; i < months + 1; i++) {
                    if (i == 1) {// 1-30天
                        total += (remainDays * investMoney * interest) / 30;
                    } else {// 其下的每一个月
                        float money = investMoney - (investMoney / months) * (i - 1);
                        total += money * interest;
                    }
                }
                // The float goes through its string form into BigDecimal, then is formatted to two
                // decimals.
                String totalMoney = String.valueOf(total);
                earningsText.setText(moneyFormat.format(new BigDecimal(totalMoney)));
                break;

        }
        earningsText.setTextColor(getResources().getColor(R.color.main_color));
    }

    @Override
    public void onDataLoaded(Sms result) {
        sms = result;
        status = sms.getStatus();
        // Any status other than 10000 or 1 leaves the screen unchanged.
        if (status == 10000) {
            AppHelper.startTopActivity(LoginActivity.class, mActivity, true);
        } else if (status == 1) {//投资成功
            investButton.setText(R.string.already_investment);
            needRefresh = true;
            // Reloads the listing so the balance and remaining amount reflect the new bid.
            dataPresenter.load();
            earningsText.setText("0.00");
            earningsText.setTextColor(getResources().getColor(R.color.textcolor));
            cardId = "";
            cardDetailText.setText(defaultCardText);
            cardDetailText.setTextColor(AppHelper.getColor(R.color.text_alert));

            // The message reads the amount before the field is cleared below, so this order
            // matters.
            new DialogHelper(mActivity).showNotCancelDialog("恭喜您成功投资" + amountInput.getText().toString() + "元!", new DialogAction.DialogListener() {
                @Override
                public void onAction(AlertDialog dialog) {
                    EventBus.getDefault().post(new MeEventRefresh(getClass().getName()));
                }
            });
            // Clearing the field runs the watcher, which resets the earnings.
            amountInput.setText("");
            if (investSuccessListener != null) {
                investSuccessListener.onInvestSuccess(borrowId);
            }
        }
    }

    @Override
    public TreeMap<String, String> getParamMap() {
        // A TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", (String) SharedPrefsUtils.getValue(AppHelper.getContext(), "token", ""));
        params.put(AppHelper.getString(R.string.borrow_id), borrowId);
        // The amount is read from the field text at the moment of sending.
        params.put(AppHelper.getString(R.string.recharge_money), getTextById(R.id.investment_amount_mark_details_layout));
        params.put(AppHelper.getString(R.string.card_id), cardId);
        params.put(getString(R.string.way), "4");

        return params;
    }

    /**
     * Adds thousands separators, so "38000" becomes "38,000".
     */
    private static String formatAmount(String s) {
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(Double.parseDouble(s));
    }


    @Override
    public void showSummary(InvestDetailBean.DataEntity dataEntity) {
    }

    @Override
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * One listener at most. It gets the listing id after each successful investment.
     */
    public void setInvestSuccessListener(InvestSuccessListener listener) {
        this.investSuccessListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page view, which onPause ends.
        MobclickAgent.onPageStart("DetailsMainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailsMainFragment");
    }

    public interface InvestSuccessListener {
        void onInvestSuccess(String id);
    }

}
