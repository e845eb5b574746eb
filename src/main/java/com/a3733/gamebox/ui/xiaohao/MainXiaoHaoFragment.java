package com.a3733.gamebox.ui.xiaohao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * The trade tab: accounts of every game on sale, page by page.
 */
public class MainXiaoHaoFragment extends BaseRecyclerFragment {

    public BuyXiaoHaoStaggeredAdapter adapter;

    public static MainXiaoHaoFragment newInstance(boolean transStatusBar) {
        MainXiaoHaoFragment fragment = new MainXiaoHaoFragment();
        Bundle bundle = new Bundle();
        // The flag is stored in the arguments under "trans_status_bar".
        bundle.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_transaction;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new BuyXiaoHaoStaggeredAdapter(mActivity, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next result replace the list rather than append to it.
        page = 1;
        loadTrades();
    }

    @Override
    public void onLoadMore() {
        loadTrades();
    }

    public void loadTrades() {
        // This is the same call as AccountTransactionActivity.loadTrades, with order, platform and
        // game id left empty.
        GameApi.getInstance().getXiaoHaoTradeList(mActivity, page, "0", "", "", "", "", "",
                new ApiCallback<JBeanXiaoHaoTrade>() {
                    @Override
                    public void onOk(JBeanXiaoHaoTrade bean) {
                        // A response without data counts as an empty page.
                        List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                        adapter.addItems(list, page == 1);
                        // The page advances only on success, so a failed page is requested again
                        // on the next load more.
                        page++;
                        // Paging continues while a page returns at least one item; an empty or
                        // null page ends it.
                        recyclerView.onOk(list != null && !list.isEmpty(), "暂无在售账号");
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }
}
