package com.a3733.gamebox.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's gallery with PictureSelector. {@link #selectImages} and
 * {@link #pickImage} answer straight to their callback; {@link #open} answers through the
 * activity's result, which the activity passes to {@link #handleActivityResult}.
 */
public class GalleryMagic {

    /**
     * Equals PictureConfig.CHOOSE_REQUEST, so any other launch using that code also reaches
     * handleActivityResult and takes the pending callback.
     */
    public static final int REQUEST_CODE = PictureConfig.CHOOSE_REQUEST;

    /**
     * Holds one callback at a time. A second open before the first result replaces it, and the
     * first never hears back. Being static, it keeps the callback and what it references alive
     * until a result arrives or launching fails.
     */
    private static PhotoPickCallback pendingCallback;

    /** A picked image: its path, the path of its thumbnail and the picker's record of it. */
    public static class BeanImage {
        private String path;
        private String thumb;
        private LocalMedia localMedia;

        /**
         * localMedia starts null. gallery fills it from path the first time this image is passed
         * back in as a selection.
         */
        public BeanImage(String path, String thumb) {
            this.path = path;
            this.thumb = thumb;
        }

        public String getPath() {
            return path;
        }

        public String getThumb() {
            return thumb;
        }

        public LocalMedia getLocalMedia() {
            return localMedia;
        }

        public void setLocalMedia(LocalMedia localMedia) {
            this.localMedia = localMedia;
        }
    }

    public interface PhotoPickCallback {
        /** The whole selection, including the images that were already selected. */
        void onSelected(List<BeanImage> images);

        default void onError(String msg) {
        }
    }

    public interface GalleryListener {
        void onSelected(String path);

        default void onError(String msg) {
        }
    }

    /** Up to max images, starting from the current selection; the answer goes to callback. */
    public static void selectImages(Activity activity, PhotoPickCallback callback, int max, List<BeanImage> selected) {
        // Failures while building or launching the picker go to onError. A cancelled pick calls
        // nothing at all.
        try {
            gallery(activity, max, selected).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // Runs through toBeans, so entries without a usable path are dropped from the
                    // list.
                    callback.onSelected(toBeans(result));
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            // getMessage may be null, so onError can receive null.
            callback.onError(e.getMessage());
        }
    }

    /** Like {@link #selectImages}, but the answer comes back through the activity's result. */
    public static void open(Activity activity, PhotoPickCallback callback, int max, List<BeanImage> selected) {
        try {
            // Set before launching so the result can find it. It is cleared on failure so a later
            // result for this code is not handed to a callback that already got an error.
            pendingCallback = callback;
            gallery(activity, max, selected).forResult(REQUEST_CODE);
        } catch (Exception e) {
            pendingCallback = null;
            callback.onError(e.getMessage());
        }
    }

    /** One image; listener gets its path. */
    public static void pickImage(Activity activity, GalleryListener listener) {
        try {
            // At most one image in single mode. Passing null for selected starts the picker with
            // nothing chosen.
            gallery(activity, 1, null)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            List<BeanImage> images = toBeans(result);
                            // Empty when the picker returns nothing or no entry has a path. That
                            // is reported as an error, unlike a cancel, which is silent.
                            if (images.isEmpty()) {
                                listener.onError("未选择图片");
                            } else {
                                listener.onSelected(images.get(0).getPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    /** Hands a result of {@link #open} to its callback; other results are left alone. */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Taken and cleared before resultCode is checked, so a cancelled or failed result also
        // drops the callback. A callback is never called with a non-OK result.
        PhotoPickCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null && resultCode == Activity.RESULT_OK) {
            callback.onSelected(toBeans(PictureSelector.obtainSelectorList(data)));
        }
    }

    private static PictureSelectionModel gallery(Activity activity, int max, List<BeanImage> selected) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        // A null selection starts the picker with nothing chosen.
        if (selected != null) {
            for (BeanImage image : selected) {
                LocalMedia media = image.getLocalMedia();
                if (media == null) {
                    // Built once from the path and cached on the image, so the next call reuses it
                    // instead of building it again.
                    media = LocalMedia.generateLocalMedia(activity, image.getPath());
                    image.setLocalMedia(media);
                }
                medias.add(media);
            }
        }
        // The same setup serves all three entry points. Only pickImage narrows it further, to
        // single mode.
        return PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.INSTANCE)
                .setMaxSelectNum(max)
                .isDisplayCamera(true)
                .setSelectedData(medias);
    }

    private static List<BeanImage> toBeans(List<LocalMedia> medias) {
        // Always returns a list, never null. It is empty when medias is null or no entry has a
        // path.
        List<BeanImage> images = new ArrayList<>();
        if (medias != null) {
            for (LocalMedia media : medias) {
                String path = media.getAvailablePath();
                // Entries with a null or empty path are skipped, so the result can be shorter than
                // medias.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // The same path serves as the thumbnail; no separate thumbnail is made.
                BeanImage image = new BeanImage(path, path);
                image.setLocalMedia(media);
                images.add(image);
            }
        }
        return images;
    }

    /** Shows the picker's images with Glide. */
    private enum GlideEngine implements ImageEngine {
        INSTANCE;

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pauses every Glide request on this context's request manager, not only the picker's.
            // Resume reverses it the same way.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
