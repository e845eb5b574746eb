package com.a3733.gamebox.tab.fragment.home;

/**
 * Concluded tab: the trades that have been sold.
 */
public class HomeTransactionFragment extends HomeBuyXiaoHaoFragment {

    public static HomeTransactionFragment newInstance(boolean transStatusBar) {
        HomeTransactionFragment fragment = new HomeTransactionFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected String isDone() {
        // Only the status changes. The adapter, game filter and callback are those of the buy tab.
        return "1";
    }
}
