package com.a3733.gamebox.tab.fragment.home;

import app.api.GameApi;

/**
 * Sell tab: the user's own accounts put on sale.
 */
public class HomeSellXiaoHaoFragment extends HomeBuyXiaoHaoFragment {

    public static HomeSellXiaoHaoFragment newInstance(boolean transStatusBar) {
        HomeSellXiaoHaoFragment fragment = new HomeSellXiaoHaoFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected void loadPage(int page) {
        // Lists only the user's own trades and sends neither isDone nor gameId. The adapter and
        // tradesCallback are still inherited.
        GameApi.getInstance().getXiaoHaoMyTrades(mActivity, page, "", tradesCallback());
    }
}
