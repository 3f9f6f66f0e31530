/*
 * Shows a list of banks for the user to choose from and returns the choice to the caller.
 * BankListPresenter fetches the list and hands it to setItems, which fills BankListAdapter.
 * Tapping a row sets the activity result and closes the screen, while load_error retries the
 * fetch.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.BankListPresenter;
import com.fendelio.weijinzaixian.adapter.list.BankListAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.domain.me.BankListBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.view.common.ListDataView;

import java.util.List;

public class BankListActivity extends BaseActivity implements ListDataView<BankListBean
        .DataBean.BankList>, OnItemClickListener<BankListBean.DataBean.BankList> {

    private BankListPresenter presenter;
    private BankListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.bank_select));
        IRecyclerView recyclerView = findView(R.id.irecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext
                ()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        adapter = new BankListAdapter();
        //点击事件
        adapter.setOnItemClickListener(this);
        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new BankListPresenter(this);
        // Rows arrive later through setItems. The load_error retry calls this same fetch.
        presenter.fetchBankList();
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                presenter.fetchBankList();
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, BankListBean.DataBean.BankList item, View view) {
        // A null item does nothing, and the screen stays open.
        if (item != null) {
            Intent intent = new Intent();
            // The result is a single string of bank name and code joined by an underscore; name N
            // and code 0102 give "N_0102". The caller reads it under the R.string.domain key with
            // result code 102.
            intent.putExtra(getString(R.string.domain), item.getBank_name() + "_" + item
                    .getBank_code());
            setResult(102, intent);
            AppHelper.finishWithAnim(this);
        }
    }

    @Override
    public void setItems(List<BankListBean.DataBean.BankList> data) {
        // Replaces the adapter's rows with the fetched list.
        adapter.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here matches the one ended in onPause.
        MobclickAgent.onPageStart("BankListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BankListActivity");
        MobclickAgent.onPause(this);
    }
}
