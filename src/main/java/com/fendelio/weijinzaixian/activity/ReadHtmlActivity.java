/*
 * Shows the auto-invest rule text, read from the bundled asset auto.txt. requestRule hands a
 * runnable to the primary thread pool, readAssetText does the blocking read and decoding, and
 * showText posts the result back to the UI thread because views can only be changed there.
 */
package com.fendelio.weijinzaixian.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class ReadHtmlActivity extends BaseActivity {

    @Override
    public int getLayoutId() {

        return R.layout.activity_read_text2;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.auto_invest_rule));
    }

    @Override
    public void initData() {
        requestRule();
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
        MobclickAgent.onPageStart("ReadHtmlActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReadHtmlActivity");
        MobclickAgent.onPause(this);
    }

    private void requestRule() {
        /*交给线程池读取规则文本*/
        ThreadPools.getPrimaryPool().execute(ReadHtmlRunnable.create(this));
    }

    /*读取文本信息*/
    final void readAssetText() {
        try {
            StringBuffer buffer = new StringBuffer();
            InputStream inputStream = getAssets().open("auto.txt");
            // The buffer is sized to available(), and each chunk read is decoded as UTF-8 and
            // appended.
            byte[] buf = new byte[inputStream.available()];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                buffer.append(new String(buf, 0, len, "utf-8"));
            }
            IoUtils.close(inputStream);
            showText(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            showText("加载失败");
        }
    }

    /**
     * Posts the update to the UI thread, so it is safe to call from the pool thread.
     */
    private void showText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTextById(R.id.read_tv, text);
            }
        });
    }
}
