package com.a3733.gamebox.tab.fragment.strategy;

import android.os.Bundle;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanStrategyList;
import com.a3733.gamebox.tab.adapter.StrategyAdapter;
import com.a3733.gamebox.tab.fragment.TabListFragment;

/**
 * Strategy articles, or with isInfo the information articles, each in its own row style.
 */
public class StrategyTabFragment extends TabListFragment<JBeanStrategyList.StrategyBean> {

    private static final int PAGE_SIZE = 20;

    public boolean isInfo;

    public static StrategyTabFragment newInstance(boolean transStatusBar, boolean isInfo) {
        StrategyTabFragment fragment = new StrategyTabFragment();
        fragment.setArguments(infoArgs(transStatusBar, isInfo));
        return fragment;
    }

    /**
     * Builds on tabArgs, so the status bar key is kept alongside is_info. HomeTabFragment uses
     * this too.
     */
    protected static Bundle infoArgs(boolean transStatusBar, boolean isInfo) {
        Bundle args = tabArgs(transStatusBar);
        args.putBoolean("is_info", isInfo);
        return args;
    }

    @Override
    protected void readArguments() {
        // Missing arguments mean the strategy list. isInfo must be set before createAdapter, which
        // picks the row style from it.
        isInfo = getArguments() != null && getArguments().getBoolean("is_info");
    }

    @Override
    protected HMBaseAdapter<JBeanStrategyList.StrategyBean> createAdapter() {
        return new StrategyAdapter(mActivity, isInfo);
    }

    @Override
    protected void loadPage(int page) {
        // The same isInfo picks both the articles asked for and the row style, so the two match.
        GameApi.getInstance().getStrategyList(mActivity, isInfo, null, null, page, PAGE_SIZE,
                pageCallback(JBeanStrategyList::getData));
    }
}
