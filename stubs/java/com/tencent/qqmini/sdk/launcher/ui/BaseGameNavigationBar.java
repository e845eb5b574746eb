package com.tencent.qqmini.sdk.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qqmini.sdk.launcher.core.ICapsuleButton;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.model.WindowInfo;

/**
 * Stand-in for the QQ mini-game SDK's navigation bar drawn over a running game.
 */
public abstract class BaseGameNavigationBar extends FrameLayout {
    public BaseGameNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void attachMiniAppContext(IMiniAppContext miniAppContext);

    public abstract ICapsuleButton getCapsuleButton();

    public abstract void requestLandscapeLayout();

    public abstract BaseGameNavigationBar setWindowInfo(WindowInfo windowInfo);
}
