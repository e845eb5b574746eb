package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ViewFinder;

import com.google.android.material.tabs.TabLayout;

/**
 * A page of tabs over a pager of pages. Its layout has a ViewPager and usually a TabLayout; the
 * subclass fills {@link #pagerAdapter} and calls {@link #setupViewPager()}.
 */
public abstract class BaseTabFragment extends BaseFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public HMFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        viewPager = ViewFinder.find(view, ViewPager.class);
        tabLayout = ViewFinder.find(view, TabLayout.class);
        // Pages held inside a fragment use the child fragment manager, so they follow this page's
        // lifecycle.
        pagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
    }

    /** Shows the pages of {@link #pagerAdapter} in the pager, with a tab for each. */
    public void setupViewPager() {
        // Call only after onViewCreated, when the pager and adapter exist. The TabLayout is
        // optional.
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
