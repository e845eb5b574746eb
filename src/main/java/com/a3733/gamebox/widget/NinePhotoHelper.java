/*
 * Holds a context and a PhotoInfo list for a NineView grid, builds the grid's cell image views
 * with a default image and center crop, and turns a cell tap into an ImageViewerActivity launch.
 * Before the launch, the on-screen rectangle of each grid child is stored in the PhotoInfo at the
 * same index, so the list and the grid children must line up by position.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class NinePhotoHelper implements Serializable {
    public Context context;
    public ArrayList<PhotoInfo> imageInfoList;

    public NinePhotoHelper(Context ctx, ArrayList<PhotoInfo> imageInfo) {
        this.context = ctx;
        this.imageInfoList = imageInfo;
    }

    public void setImageInfoList(ArrayList<PhotoInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public ArrayList<PhotoInfo> getImageInfo() {
        return imageInfoList;
    }

    public ImageView createImageView(Context context) {
        ImageView imageView = new NineViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_default_color);
        return imageView;
    }

    public void onImageItemClick(Context context, NineView gridView, View clickedView, int index, ArrayList<PhotoInfo> imageInfo) {
        // Loops over the grid's children rather than the list, so imageInfo needs at least that
        // many entries or get(i) throws.
        final int len = gridView.getChildCount();
        for (int i = 0; i < len; i++) {
            PhotoInfo photoInfo = imageInfo.get(i);
            Rect bounds = new Rect();
            gridView.getChildAt(i).getGlobalVisibleRect(bounds);
            photoInfo.setBounds(bounds);
        }

        // The cast requires context to be an Activity.
        ImageViewerActivity.start((Activity) context, imageInfo, index);
    }
}
