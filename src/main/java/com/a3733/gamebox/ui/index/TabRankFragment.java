package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.account.IndexConfig;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The game rankings: a tab for each ranking the config names (best sellers, new games, downloads
 * by default), showing the games of the one chosen.
 */
public class TabRankFragment extends BaseGameListFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    public List<BeanConfigRankingTab> rankingTabs;
    public String order;

    public static TabRankFragment newInstance() {
        return new TabRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_rank;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        rankingTabs = IndexConfig.getInstance().getRankingTabs(mActivity);
        for (BeanConfigRankingTab rankingTab : rankingTabs) {
            tabLayout.addTab(tabLayout.newTab().setText(rankingTab.getTitle()));
        }
        // With no tabs the order stays null, and the first load sends it as null.
        order = rankingTabs.isEmpty() ? null : rankingTabs.get(0).getOrder();
        // The listener is added after the tabs, so adding them neither changes the order nor
        // refreshes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The order is set before the refresh, so page 1 comes from the chosen ranking.
                order = rankingTabs.get(tab.getPosition()).getOrder();
                recyclerView.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab already shown reloads nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getRankingGames(order, page, mActivity, gameListCallback());
    }
}
