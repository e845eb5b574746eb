package com.a3733.gamebox.util;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener that only cares about the page selected: it hands each selection to
 * onPageSelectedNew and ignores scrolling.
 */
public abstract class OnPageSelectChangeListener implements ViewPager.OnPageChangeListener {

    public abstract void onPageSelectedNew(int position);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelectedNew(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
