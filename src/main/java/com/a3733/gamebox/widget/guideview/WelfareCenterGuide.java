/*
 * Another Component for the guideview library with its own fixed anchor, fit position, x offset 82
 * and y offset 8; getView returns the welfare-center layout inflated without a parent.
 */
package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.binioter.guideview.Component;

/**
 * Same Component shape as MainWelfareGuide, with different values and layout.
 */
public class WelfareCenterGuide implements Component {

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 82;
    }

    @Override
    public int getYOffset() {
        return 8;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layer_welfare_center_act1, null);
    }

}
