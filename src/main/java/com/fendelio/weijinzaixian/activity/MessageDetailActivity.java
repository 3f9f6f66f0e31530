/*
 * Static message detail screen: it sets the title, closes with an animation when back is tapped,
 * and reports page start and end to analytics on resume and pause.
 */
package com.fendelio.weijinzaixian.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.util.AppHelper;

public class MessageDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.me_message_detail));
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
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // analytics can pair the two calls.
        MobclickAgent.onPageStart("MessageDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailActivity");
        MobclickAgent.onPause(this);
    }
}
