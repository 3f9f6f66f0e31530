/*
 * Project detail screen built from two fragments placed in two layout containers: a main detail
 * fragment above and a pager fragment below. When the main fragment reports a finished investment,
 * the pager fragment reloads its record list for that borrow id, so the two fragments share no
 * state and communicate only through this listener.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.details.DetailsMainFragment;
import com.fendelio.weijinzaixian.details.DetailsViewpagerFragment;
import com.fendelio.weijinzaixian.util.AppHelper;

public class NewDetailsMarkActivity extends BaseActivity {

    private RelativeLayout titleBar;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_detailsmark;
    }

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final DetailsMainFragment fragment = new DetailsMainFragment();
        final DetailsViewpagerFragment fragmentForViewpager = new DetailsViewpagerFragment();
        // Both fragments go into one transaction, so both are added together when it is committed.
        transaction.add(R.id.details_mark_first, fragment);
        transaction.add(R.id.details_mark_second, fragmentForViewpager);
        transaction.commit();

        titleBar = findViewById(R.id.title_bar_root);
        titleBar.setBackgroundResource(R.drawable.bg_gradual_shape);

        // The listener goes on the instance that was just added, so the callback reaches the pager
        // fragment created above.
        fragment.setInvestSuccessListener(new DetailsMainFragment.InvestSuccessListener() {
            @Override
            public void onInvestSuccess(String borrowId) {
                fragmentForViewpager.refreshRecord(borrowId);
            }
        });
        // initView calls initData directly; initData is currently empty.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and finishWithAnim then applies the app's
        // close animation.
        super.onBackPressed();
        AppHelper.finishWithAnim(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
