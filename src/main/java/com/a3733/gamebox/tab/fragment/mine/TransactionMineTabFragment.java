package com.a3733.gamebox.tab.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Mine tab of the trading builds. With tradeOnly (the trade-only style) the rebate and transfer
 * entries are hidden, leaving the account entries.
 */
public class TransactionMineTabFragment extends MineTabFragment {

    public boolean tradeOnly;

    public static TransactionMineTabFragment newInstance(boolean transStatusBar) {
        // Defaults to the full set of entries.
        return newInstance(transStatusBar, false);
    }

    public static TransactionMineTabFragment newInstance(boolean transStatusBar, boolean tradeOnly) {
        TransactionMineTabFragment fragment = new TransactionMineTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("trans_status_bar", transStatusBar);
        bundle.putBoolean("trade_only", tradeOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments() {
        super.readArguments();
        // Read after the base arguments. newInstance always writes this key, and if it is absent
        // the value reads false.
        tradeOnly = getArguments().getBoolean("trade_only");
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // Applied after super.onViewCreated, so this choice comes last.
        if (tradeOnly) {
            tvRebate.setVisibility(View.GONE);
            tvTransForm.setVisibility(View.GONE);
        }
    }
}
