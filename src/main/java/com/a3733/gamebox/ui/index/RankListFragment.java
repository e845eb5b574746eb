package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.GameApi;

/**
 * The games of one ranking (order as the config's ranking tab names it), page by page.
 */
public class RankListFragment extends BaseGameListFragment {

    public String order;
    public String title;
    public boolean refreshEnable;
    public boolean autoRefresh;

    /**
     * The settings travel in the arguments, so they come back when the system recreates the
     * fragment.
     */
    public static RankListFragment newInstance(String order, String title, boolean refreshEnable, boolean autoRefresh) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        bundle.putString("title", title);
        bundle.putBoolean("refreshEnable", refreshEnable);
        bundle.putBoolean("autoRefresh", autoRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            order = arguments.getString("order");
            title = arguments.getString("title");
            // A missing key turns both switches on. With no arguments at all, both fields stay
            // false.
            refreshEnable = arguments.getBoolean("refreshEnable", true);
            autoRefresh = arguments.getBoolean("autoRefresh", true);
        }
        // The fields are filled before the base setup runs, so anything it reads from them is
        // already set.
        super.onViewCreated(view, container, savedInstanceState);
        setRefreshEnable(refreshEnable);
    }

    @Override
    protected boolean isAutoRefreshFirstTime() {
        return autoRefresh;
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getRankingGames(order, page, mActivity, gameListCallback());
    }
}
