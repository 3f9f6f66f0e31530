/*
 * Shows the launch screen for about 1.5 seconds, then routes the user. If the saved splash flag is
 * true it opens MainActivity; otherwise it opens SplashActivity. The launcher is finished
 * afterwards.
 */
package com.fendelio.weijinzaixian.activity;

import android.os.SystemClock;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

public class LaunchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {
        InputUtils.init(this);

        // The delay runs on a background thread so the UI thread stays free to draw the launch
        // layout while waiting.
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(1500);
                // Starting activities and finishing must happen on the UI thread, hence the hop
                // back before navigating.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unset flag reads as false, so a first launch goes to SplashActivity.
                        boolean splash = (Boolean) SharedPrefsUtils.getValue(AppHelper.getContext(),
                                getString(R.string.splash), Boolean.valueOf(false));
                        if (splash) {
                            AppHelper.startActivityWithAnim(MainActivity.class, LaunchActivity.this, true);
                        } else {
                            AppHelper.startActivityWithAnim(SplashActivity.class, LaunchActivity.this, true);
                        }
                        // Finishing removes the launcher from the back stack, so Back from the
                        // next screen does not return here.
                        finish();
                    }
                });
            }
        }.start();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LaunchActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LaunchActivity");
        MobclickAgent.onPause(this);
    }
}
