package com.a3733.gamebox.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ViewFinder;

import com.google.android.material.tabs.TabLayout;

/**
 * A screen of tabs over a pager of pages. Its layout has a ViewPager and usually a TabLayout; the
 * subclass adds its pages to {@link #mPagerAdapter} and calls {@link #setupViewPager()}.
 * {@link #tabParam} tells the pages whether the screen draws under the status bar.
 */
public abstract class BaseTabActivity extends BaseActivity {
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public HMFragmentPagerAdapter mPagerAdapter;
    public boolean tabParam;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.onCreateContentView(inflater, parent);
        tabParam = immersive;
        mViewPager = ViewFinder.find(view, ViewPager.class);
        mTabLayout = ViewFinder.find(view, TabLayout.class);
        mPagerAdapter = new HMFragmentPagerAdapter(getSupportFragmentManager());
        return view;
    }

    /** Shows the pages of {@link #mPagerAdapter} in the pager, with a tab for each. */
    public void setupViewPager() {
        mViewPager.setAdapter(mPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }
}
