/*
 * Shows a fixed rule text read from the app asset "auto.txt", under a title taken from a string
 * resource. initData passes the load to the primary thread pool through ReadTextRunnable.
 * loadAutoText reads the asset and hands the text to showText, which posts the view update to the
 * UI thread because the read may run on a pool thread.
 */
package com.fendelio.weijinzaixian.activity;

import android.view.View;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class ReadTextActivity extends BaseActivity {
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
        loadRule();
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    /**
     * Queues the load on the shared primary pool so the asset read does not run on the main
     * thread.
     */
    private void loadRule() {
        ThreadPools.getPrimaryPool().execute(ReadTextRunnable.create(this));
    }

    // Reading from assets folder.
    final void loadAutoText() {
        try {
            StringBuffer buffer = new StringBuffer();
            InputStream in = getAssets().open("auto.txt");
            // The buffer is sized from available(), so the loop often ends after one read; any
            // further reads append more chunks to the buffer.
            byte[] b = new byte[in.available()];
            int length;
            while ((length = in.read(b)) != -1) {
                buffer.append(new String(b, 0, length, "utf-8"));
            }
            IoUtils.close(in);
            showText(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            showText("加载失败");
        }
    }

    /**
     * Uses runOnUiThread because the caller may be a pool thread, and views must only be touched
     * on the main thread.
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
