package com.a3733.gamebox.ui.xiaohao;

import android.content.Context;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.adapter.MyBargainAdapter;
import com.a3733.gamebox.bean.BeanMyBargain;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanMyBargain;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import util.ActivityUtil;

/**
 * My account trades: tab 1 the accounts I sell, tab 2 my bids (sub-tab 0 bids I made, 1 bids on my
 * accounts), as startViewPager numbers them.
 */
public class MyTradeActivity extends BaseRecyclerActivity {

    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_SUB_TAB = "sub_tab";
    /**
     * Tab numbers used by callers, starting at 1. The tab positions in the layout are 0 and 1.
     */
    public static final int TAB_TRADE = 1;
    public static final int TAB_BARGAIN = 2;

    public int tab;
    public int subTab;
    public BuyXiaoHaoStaggeredAdapter tradeAdapter;
    public MyBargainAdapter bargainAdapter;

    public static void startViewPager(Context context, int tab) {
        startViewPager(context, tab, 0);
    }

    public static void startViewPager(Context context, int tab, int subTab) {
        Intent intent = new Intent(context, MyTradeActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_SUB_TAB, subTab);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_trade;
    }

    @Override
    protected void parseIntent() {
        // Any value other than TAB_BARGAIN opens the sales tab, as init and onTabSelected treat
        // it.
        tab = getIntent().getIntExtra(EXTRA_TAB, TAB_TRADE);
        subTab = getIntent().getIntExtra(EXTRA_SUB_TAB, 0);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的交易");
    }

    @Override
    public void init() {
        tradeAdapter = new BuyXiaoHaoStaggeredAdapter(mActivity, false);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tab to open is selected as it is added. The listener is attached after both tabs, so
        // this selection does not trigger a refresh.
        tabLayout.addTab(tabLayout.newTab().setText("我的出售"), tab != TAB_BARGAIN);
        tabLayout.addTab(tabLayout.newTab().setText("我的议价"), tab == TAB_BARGAIN);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                // Position 0 maps to TAB_TRADE and 1 to TAB_BARGAIN.
                tab = selectedTab.getPosition() == 0 ? TAB_TRADE : TAB_BARGAIN;
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselectedTab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselectedTab) {
            }
        });
        // The sub-tab is fixed for the life of the screen; it chooses which bids are listed.
        bargainAdapter = new MyBargainAdapter(mActivity, null, subTab);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Both tabs share one list and one page counter. Swapping the adapter here and restarting
        // at page 1 keeps each tab's rows to its own results.
        recyclerView.setAdapter(tab == TAB_BARGAIN ? bargainAdapter : tradeAdapter);
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    public void load() {
        if (tab == TAB_BARGAIN) {
            GameApi.getInstance().getMyBargains(mActivity, page, subTab, new ApiCallback<JBeanMyBargain>() {
                @Override
                public void onOk(JBeanMyBargain bean) {
                    List<BeanMyBargain> list = bean.getData();
                    bargainAdapter.addItems(list, page == 1);
                    page++;
                    recyclerView.onOk(list != null && !list.isEmpty(), "暂无议价");
                }

                @Override
                public void onNg(int errCode, String errMsg) {
                    recyclerView.onNg(errCode, errMsg);
                }
            });
            // This keeps the sales request from also running for the bids tab.
            return;
        }
        GameApi.getInstance().getXiaoHaoMyTrades(mActivity, page, "", new ApiCallback<JBeanXiaoHaoTrade>() {
            @Override
            public void onOk(JBeanXiaoHaoTrade bean) {
                List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                tradeAdapter.addItems(list, page == 1);
                // The page advances only on success; an empty page ends paging.
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无出售的账号");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
