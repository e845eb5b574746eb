/*
 * Loads one image into a NineView grid cell: URLs starting with "http" get a rounded load with
 * corner value 7f and a placeholder shape, other paths get a plain load, and getBitmap always
 * returns null.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a3733.gamebox.R;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

public class NineImageLoader implements NineView.PhotoLoader {
    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        if (url.startsWith("http")) {
            ImageLoader.loadRounded(JCUtils.getAppCompActivity(context), url, imageView, 7f, R.drawable.shape_place_holder);
        } else {
            // Cuts from the marker onward, e.g. "a.jpg?x-oss-process=x" becomes "a.jpg".
            if (url.contains("?x-oss-process=")) {
                url = url.substring(0, url.indexOf("?x-oss-process="));
            }
            ImageLoader.load(context, url, imageView);
        }
    }

    @Override
    public Bitmap getBitmap(String pathName) {
        return null;
    }
}
