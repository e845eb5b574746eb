package com.a3733.gamebox.sjw.tabfragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.sjw.tabfragment.childfragment.TabJingxuanSjwFragment;
import com.a3733.gamebox.sjw.tabfragment.childfragment.TabNewGameSjwFragment;
import com.a3733.gamebox.sjw.tabfragment.childfragment.TabRankSjwFragment;
import com.a3733.gamebox.ui.BaseTabFragment;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.index.TabCategoryFragment;

/**
 * Game tab of the sjw main screen: chosen, new games, category and rank pages under a search bar.
 * The page order fixes the indices: 2 is the category page, the "make_gold" event opens 3.
 */
public class MainGameSjwFragment extends BaseTabFragment {

    /**
     * Kept so a back press can be handed to the category page.
     */
    public TabCategoryFragment categoryFragment;

    public static MainGameSjwFragment newInstance(boolean transparentStatusBar) {
        MainGameSjwFragment fragment = new MainGameSjwFragment();
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transparentStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rank;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        pagerAdapter.addItem(new TabJingxuanSjwFragment(), getString(R.string.carefully_chosen));
        pagerAdapter.addItem(new TabNewGameSjwFragment(), getString(R.string.new_game));
        categoryFragment = new TabCategoryFragment();
        pagerAdapter.addItem(categoryFragment, getString(R.string.tab_category));
        pagerAdapter.addItem(TabRankSjwFragment.newInstance(), getString(R.string.tab_rank));
        // All four pages stay alive off screen. Switching tabs keeps their state, and
        // categoryFragment stays the page that is shown.
        viewPager.setOffscreenPageLimit(4);
        setupViewPager();

        // Only a screen drawn under a transparent status bar needs the bar's height as top
        // padding.
        if (getArguments() != null && getArguments().getBoolean("trans_status_bar")) {
            view.findViewById(R.id.topContainer).setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);
        }
        view.findViewById(R.id.btnSearch).setOnClickListener(v -> SearchActivity.start(mActivity, v));
    }

    /**
     * True only when the category page is showing and it handled the press.
     */
    public boolean onBackPressed() {
        // Index 2 comes from the order pages are added above; reordering them must change this
        // number.
        return viewPager != null && viewPager.getCurrentItem() == 2
                && categoryFragment != null && categoryFragment.onBackPressed();
    }

    public void setPagerCurrentItem(int index) {
        // Before the view exists the call does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }
}
