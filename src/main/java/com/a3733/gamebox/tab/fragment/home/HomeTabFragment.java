package com.a3733.gamebox.tab.fragment.home;

import com.a3733.gamebox.tab.fragment.strategy.StrategyTabFragment;

/**
 * Information tab: with style 1 the news articles, with any other style the information ones.
 */
public class HomeTabFragment extends StrategyTabFragment {

    public static HomeTabFragment newInstance(boolean transStatusBar, int style) {
        HomeTabFragment fragment = new HomeTabFragment();
        // Style 1 gives isInfo false, the news list; style 2, for example, gives isInfo true.
        fragment.setArguments(infoArgs(transStatusBar, style != 1));
        return fragment;
    }
}
