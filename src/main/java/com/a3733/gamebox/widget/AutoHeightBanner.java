package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.youth.banner.Banner;

/** A banner whose height follows the width-to-height scale of its pictures. */
@SuppressWarnings("rawtypes")
public class AutoHeightBanner extends Banner {

    public AutoHeightBanner(Context context) {
        super(context);
    }

    public AutoHeightBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the banner as high as a picture of this scale shown width pixels wide. */
    public void setHeight(int width, double scale) {
        // A null new width leaves the current width as it is.
        resize(null, width, scale);
    }

    public void setHeight(int width, float scale) {
        // The float scale is widened and handled like the double one.
        setHeight(width, (double) scale);
    }

    /** Like {@link #setHeight}, and also makes the banner width pixels wide. */
    public void setGameHeight(int width, double scale) {
        resize(width, width, scale);
    }

    /**
     * Scale is width over height: width 1080 with scale 2.0 gives a height of 540.
     */
    private void resize(Integer newWidth, int width, double scale) {
        // A zero or negative scale would give no usable height, so the layout is left untouched.
        if (scale <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // The banner may not have layout params yet, for example before it is added to a
            // parent.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        if (newWidth != null) {
            lp.width = newWidth;
        }
        lp.height = (int) (width / scale);
        setLayoutParams(lp);
    }
}
