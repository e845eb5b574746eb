package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for GDT's rendered express ad view. None is ever created here, since loads never fill.
 */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        requestLayout();
    }

    public void destroy() {
        removeAllViews();
    }
}
