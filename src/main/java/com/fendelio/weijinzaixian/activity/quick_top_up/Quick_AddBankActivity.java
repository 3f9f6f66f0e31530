/*
 * Shows the bank-card entry screen with a back button and an add button. Tapping add closes this
 * screen and opens Quick_EditBankActivity, passing an EditBankUrl with the index and bind
 * endpoints under the edit_bank_selsect extra key, which the edit screen reads to load card info
 * and submit the binding.
 */
package com.fendelio.weijinzaixian.activity.quick_top_up;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.util.AppHelper;

public class Quick_AddBankActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.my_bank));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.add_bank);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.add_bank:
                // finish runs before the launch, so going back from the edit screen does not
                // return here.
                finish();
                AppHelper.startActivityWithExtra(Quick_EditBankActivity.class, this, getString(R.string.edit_bank_selsect),
                        new EditBankUrl("https://www.lender.example/api/uc/bank_index",
                                "https://www.lender.example/api/uc/bind")
                        , true);
                break;

            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name sent to analytics is the class name; onPause ends the same page.
        MobclickAgent.onPageStart("Quick_AddBankActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Quick_AddBankActivity");
        MobclickAgent.onPause(this);
    }
}
