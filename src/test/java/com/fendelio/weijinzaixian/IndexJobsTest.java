package com.fendelio.weijinzaixian;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.fragment.money.MoneyFragment;
import com.fendelio.weijinzaixian.presenter2.AppUpdater;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3 the update check, J4 home, J5 the loan list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {

    private static MainActivity main() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static Dialog awaitDialog(final Dialog previous) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != previous && d.isShowing() && d.findViewById(R.id.bt_dialog_set) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsChecksItsMd5AndAsksToInstall() throws Exception {
        MainActivity main = main();
        Dialog offer = awaitDialog(null);
        offer.findViewById(R.id.bt_dialog_set).performClick();
        Dialog install = awaitDialog(offer);
        assertTrue(install != offer);
        install.findViewById(R.id.bt_dialog_set).performClick();
        Intent intent = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().endsWith("app-client-release.apk"));
    }

    @Test
    public void laterIsRememberedForTwoDays() throws Exception {
        main();
        awaitDialog(null).findViewById(R.id.bt_dialog_cancle).performClick();
        long next = (Long) SharedPrefsUtils.getValue(RuntimeEnvironment.getApplication(), AppUpdater.PREF_KEY, 0L);
        assertTrue(next > System.currentTimeMillis() + AppUpdater.REMIND_INTERVAL_MS - 60000);
    }

    @Test
    public void homeShowsNoticesAndLoansAndOpensTheRecommendedLoan() throws Exception {
        final MainActivity main = main();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return "新手专享 XS1001".equals(((TextView) main.findViewById(R.id.tv_novice_name_mainlayout)).getText().toString());
            }
        });
        // The ticker starts on the newest notice and moves on every three seconds.
        assertTrue(java.util.Arrays.asList("关于五一假期充值提现安排的公告", "平台系统升级完成的公告",
                "2024年第一季度回款情况说明", "新增招商银行快捷支付的公告")
                .contains(((TextView) main.findViewById(R.id.home_item_header_notice)).getText().toString()));
        main.findViewById(R.id.recommend_mark_mainLayout).performClick();
        Intent detail = nextStarted(main);
        assertEquals(NewDetailsMarkActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("token"));
    }

    @Test
    public void moneyTabPagesThroughTheLoansToTheEnd() throws Exception {
        MainActivity main = main();
        ((FragmentTabHost) main.findViewById(R.id.tab_call)).setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        final IRecyclerView list = (IRecyclerView) main.findViewById(R.id.irecycler_moneylayout);
        final MoneyFragment money = (MoneyFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.bt_money));
        final LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // The wrapped adapter's rows: the refresh header, the loans, the footers.
        for (int loans : new int[]{5, 7}) {
            final int rows = loans + 3;
            idleUntil(new AppTestSupport.Condition() {
                public boolean holds() {
                    return list.getAdapter().getItemCount() == rows;
                }
            });
            assertEquals(rows, list.getAdapter().getItemCount());
            money.onLoadMore();
        }
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return footer.getStatus() == LoadMoreFooterView.Status.THE_END;
            }
        });
        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
    }
}
