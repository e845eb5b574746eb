package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's popup options, filled by XPopup.Builder.
 */
public class PopupInfo {
    public View atView;
    public boolean isViewMode;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public int offsetX;
    public int offsetY;
    public XPopupCallback xPopupCallback;
}
