package com.a3733.gamebox.tab.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import util.DensityUtil;

import com.a3733.gamebox.ui.index.BaseListFragment;

/**
 * A list page of the tab screen. Made with {@link #tabArgs(boolean)} true, it keeps clear of the
 * status bar the screen draws under.
 */
public abstract class TabListFragment<T> extends BaseListFragment<T> {

    /**
     * The key is read back by onViewCreated below; pages that build their own Bundle must write
     * the same "trans_status_bar" key.
     */
    public static Bundle tabArgs(boolean transStatusBar) {
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        return args;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // Missing arguments or a false flag leave the padding alone. Otherwise the top padding
        // becomes the status bar height and the other three sides are set to zero.
        if (getArguments() != null && getArguments().getBoolean("trans_status_bar")) {
            view.setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);
        }
    }
}
