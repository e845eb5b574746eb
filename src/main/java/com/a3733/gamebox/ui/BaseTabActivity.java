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
 * subclass adds its pages to {@link #pagerAdapter} and calls {@link #setupViewPager()}.
 * {@link #tabParam} tells the pages whether the screen draws under the status bar.
 */
public abstract class BaseTabActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public HMFragmentPagerAdapter pagerAdapter;
    public boolean tabParam;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.onCreateContentView(inflater, parent);
        // Copied once here. A later initStatusBar call does not update it, so pages made after
        // that still see the old value.
        tabParam = immersive;
        viewPager = ViewFinder.find(view, ViewPager.class);
        tabLayout = ViewFinder.find(view, TabLayout.class);
        // Built on the activity's fragment manager. The subclass adds its pages before calling
        // setupViewPager.
        pagerAdapter = new HMFragmentPagerAdapter(getSupportFragmentManager());
        return view;
    }

    /** Shows the pages of {@link #pagerAdapter} in the pager, with a tab for each. */
    public void setupViewPager() {
        // Requires a ViewPager in the layout; the TabLayout is optional.
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
