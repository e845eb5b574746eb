package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

/**
 * The screenshot strip of the simple game page, whose taps report the screenshot with its
 * position.
 */
public class CommonGameScreenshotsAdapter extends CwbGameScreenshotsAdapter {

    public interface OnItemClickListener {
        void onDismiss();

        void onItemClick(View v, int position);
    }

    public interface OnScreenshotClickListener {
        void onScreenshotClick(View v, int position, PhotoInfo photo);
    }

    public CommonGameScreenshotsAdapter(Activity activity, boolean showFooter) {
        super(activity, showFooter);
    }

    /**
     * The listener must not be null, and each call replaces the wrapper set before. Taps report
     * the photo at the tapped position.
     */
    public void setOnItemClickedListener(OnScreenshotClickListener listener) {
        setOnItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClick(View v, int position) {
                listener.onScreenshotClick(v, position, getItem(position));
            }

            @Override
            public void onMoreClick() {
                // The simple page turns the "more" button off, so there is nothing to open.
            }
        });
    }
}
