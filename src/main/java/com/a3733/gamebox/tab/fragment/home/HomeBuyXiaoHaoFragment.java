package com.a3733.gamebox.tab.fragment.home;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.tab.fragment.TabListFragment;

/**
 * Buy tab: the accounts on sale. The tab's style only picks its icons, not the list.
 */
public class HomeBuyXiaoHaoFragment extends TabListFragment<BeanXiaoHaoTrade> {

    public static HomeBuyXiaoHaoFragment newInstance(boolean transStatusBar, int style) {
        HomeBuyXiaoHaoFragment fragment = new HomeBuyXiaoHaoFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanXiaoHaoTrade> createAdapter() {
        return new BuyXiaoHaoStaggeredAdapter(mActivity, false);
    }

    /** "0" lists the trades on sale, "1" the concluded ones. */
    protected String isDone() {
        return "0";
    }

    /** Empty for every game. */
    protected String gameId() {
        return "";
    }

    @Override
    protected void loadPage(int page) {
        // isDone and gameId are the hooks subclasses override. HomeTransactionFragment changes
        // isDone, and HomeSellXiaoHaoFragment replaces this call altogether.
        GameApi.getInstance().getXiaoHaoTradeList(mActivity, page, isDone(), "", "", "", gameId(), "", tradesCallback());
    }

    /**
     * Shared with the subclasses. A missing data object gives a null list instead of throwing.
     */
    protected ApiCallback<JBeanXiaoHaoTrade> tradesCallback() {
        return pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList());
    }
}
