/*
 * Shows the bank-card entry screen, which has a title and two clickable views. Tapping add_bank
 * closes this screen and opens the bank-edit screen. It passes a title and an EditBankUrl that
 * holds the bank-list endpoint and the bind endpoint. The back control finishes with an animation,
 * and page start, page end and session events go to analytics on resume and pause.
 */
package com.fendelio.weijinzaixian.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.util.AppHelper;

public class AddBankActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name,getString(R.string.my_bank));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // setClickById returns an object that allows the call to be chained, so both ids are
        // registered in one statement.
        setClickById(R.id.recharge_finsh).setClickById(R.id.add_bank);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()){
            case R.id.add_bank:
                // Finishing comes before starting the edit screen, so pressing back there does not
                // return to this screen.
                this.finish();
                // The extras are a title string, the URL pair, and the flag true.
                AppHelper.startActivityWithExtra(EditBankActivity.class,this,
                        getString(R.string.edit_bank_selsect),new EditBankUrl("https://www.site.example/api/uc/bank_index","https://www.site.example/api/uc/bind"),true);
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            default:
        }

    }


    /**友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart comes before the session call here, and onPageEnd comes before it in
        // onPause, so the page and session events stay paired for each visit.
        MobclickAgent.onPageStart("AddBankActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddBankActivity");
        MobclickAgent.onPause(this);
    }
}
