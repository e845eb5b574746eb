package com.a3733.gamebox.widget.gamefeature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import util.LogUtils;

/**
 * A ViewPager whose height follows the current page instead of filling its parent.
 */
@Deprecated
public class GFViewPager extends ViewPager {

    public static final String TAG = "GFViewPager";

    public GFViewPager(Context context) {
        this(context, null);
    }

    public GFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children keep the order pages were loaded in, not page order, so the current page is the
        // child laid out at its place: one page width plus the margin per page from the left.
        View view = null;
        for (int i = 0; i < getChildCount() && view == null; i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && Math.round((float) (child.getLeft() - getPaddingLeft())
                    / (child.getWidth() + getPageMargin())) == getCurrentItem()) {
                view = child;
            }
        }
        if (view != null) {
            // UNSPECIFIED height lets the page report its full natural height, not one clipped by
            // the parent.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = view.getMeasuredHeight();
            LogUtils.i(TAG, "onMeasure -> " + getCurrentItem() + ", " + measuredHeight);
            // fit the pager height to the current page
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setting the same params again forces a new layout pass, so onMeasure re-fits the height
     * after a page change. It does nothing while the pager is not yet attached.
     */
    public void refreshHeight() {
        LogUtils.d(TAG, "refreshHeight");
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (params != null) {
            setLayoutParams(params);
        }
    }

}
