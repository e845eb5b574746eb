package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.binioter.guideview.d_2;

/**
 * 首页福利中心引导
 */
public class MainWelfareGuide implements d_2 {

    /**
     * Returns 2; the value's meaning depends on the d_2 interface.
     */
    @Override
    public int a() {
        return 2;
    }

    @Override
    public int b() {
        return 32;
    }

    @Override
    public int c() {
        return -66;
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View e(LayoutInflater inflater) {
        // A null root gives the returned view no parent and no layout params.
        return inflater.inflate(R.layout.layer_main_welfare_guide, null);
    }
}
