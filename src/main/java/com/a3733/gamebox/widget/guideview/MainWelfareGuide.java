/*
 * Supplies a guide layer to the guideview library through its Component interface: fixed values
 * for anchor, fit position and x/y offsets, which the library reads to place the layer, plus a
 * view inflated from the welfare guide layout.
 */
package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.binioter.guideview.Component;

/**
 * 首页福利中心引导
 */
public class MainWelfareGuide implements Component {

    /**
     * Returns 2; the value's meaning depends on the Component interface.
     */
    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return -66;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the view is returned unattached; the SuppressLint silences
        // lint's null-root warning.
        return inflater.inflate(R.layout.layer_main_welfare_guide, null);
    }
}
