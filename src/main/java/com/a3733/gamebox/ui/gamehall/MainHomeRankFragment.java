/*
 * Sets up the home screen's ranking page: it pads the root view by the status bar height, then
 * builds one RankListFragment per ranking tab taken from IndexConfig and binds them to the pager
 * and the tab layout. It meets the ScrollHeader contract by always reporting alpha 1, so the host
 * header stays fully opaque on this page.
 */
package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import util.DensityUtil;

import app.account.IndexConfig;

import butterknife.BindView;

import scroll.ScrollHeader;
import scroll.ScrollListener;

import app.promo.AccountUtil;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.ui.BaseTabFragment;
import com.a3733.gamebox.ui.index.RankListFragment;

import java.util.List;

/**
 * 《主页排行榜Fragment》
 */
public class MainHomeRankFragment extends BaseTabFragment implements ScrollHeader {

    @BindView(R.id.rootView)
    View rootView;
    public ScrollListener scrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_rank;
    }

    @Override
    public void readArguments() {

    }

    @Override
    public void onViewCreated(View view, ViewGroup parent, Bundle savedInstanceState) {
        super.onViewCreated(view, parent, savedInstanceState);
        initView();
    }

    public final void initView() {
        rootView.setPadding(rootView.getPaddingLeft(), DensityUtil.getStatusBarHeight(getResources()), rootView.getPaddingRight(), rootView.getPaddingBottom());
        initTabs();
    }

    public final void initTabs() {
        pagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        List<BeanConfigRankingTab> tabs = IndexConfig.getInstance().getRankingTabs(getActivity());
        // Pages follow the order of the configured tabs, and each one gets that tab's order value
        // and title.
        for (BeanConfigRankingTab tab : tabs) {
            pagerAdapter.addItem(RankListFragment.newInstance(tab.getOrder(), tab.getTitle(), true, true),
                    tab.getTitle());
        }
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        tabLayout.setupWithViewPager(viewPager);
        AccountUtil.initTabLayout(mActivity, tabLayout);
    }

    @Override
    public void backToTop() {

    }

    @Override
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setMainHeaderViewAlpha() {
        if (scrollListener != null) {
            // A fixed alpha of 1, because nothing on this page scrolls the header.
            scrollListener.onScroll(1f,0);
        }
    }
}
