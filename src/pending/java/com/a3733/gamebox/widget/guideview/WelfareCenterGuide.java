package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.binioter.guideview.d_2;

/**
 * Same d_2 shape as MainWelfareGuide, with different values and layout.
 */
public class WelfareCenterGuide implements d_2 {

    @Override
    public int a() {
        return 4;
    }

    @Override
    public int b() {
        return 32;
    }

    @Override
    public int c() {
        return 82;
    }

    @Override
    public int d() {
        return 8;
    }

    @Override
    @SuppressLint("InflateParams")
    public View e(LayoutInflater inflater) {
        // Inflated with no parent.
        return inflater.inflate(R.layout.layer_welfare_center_act1, null);
    }

}
