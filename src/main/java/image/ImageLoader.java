package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.juliang.yzb.R;

import java.io.File;

import util.DensityUtil;

/** Image loading through Glide. Loads are skipped once the activity is gone. */
public class ImageLoader {

    public static final String QUALITY_SUFFIX = "?x-oss-process=image/quality,q_";

    /**
     * This is a single app-wide switch. When it is false, every load made through request()
     * decodes to a still bitmap, so animated images show only their first frame.
     */
    public static boolean gifEnabled = true;

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public static void setGifEnabled(boolean enabled) {
        gifEnabled = enabled;
    }

    /** Gives a protocol-relative url a scheme and trims blanks; other values pass unchanged. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }

    /** Appends an image-processing suffix to a network url that has no query yet. */
    public static String appendSuffix(String url, String suffix) {
        url = formatUrl(url);
        // A url that already has a query is returned unchanged, so no url ever gets a second "?".
        // Empty urls, local paths and content uris pass through untouched. The "http" prefix test
        // also matches "https".
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + suffix;
    }

    public static GlideUrl buildUrl(String url, String suffix) {
        String full = appendSuffix(url, suffix);
        // Returns null instead of building a GlideUrl when the url is null or blank.
        return TextUtils.isEmpty(full) ? null : new GlideUrl(full);
    }

    public static String qualityUrl(String url, int quality) {
        return appendSuffix(url, QUALITY_SUFFIX + quality);
    }

    /**
     * Only strings are normalised. Resource ids, files, uris and GlideUrls go to Glide unchanged.
     */
    private static Object model(Object url) {
        return url instanceof String ? formatUrl((String) url) : url;
    }

    @Nullable
    private static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        // Glide.with throws for a destroyed activity, so loads for a finishing or destroyed
        // activity return null here and are dropped. Non-activity contexts skip this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    private static RequestBuilder<?> request(RequestManager manager, Object url) {
        return gifEnabled ? manager.load(model(url)) : manager.asBitmap().load(model(url));
    }

    private static RequestOptions placeholder(RequestOptions options, int placeholder) {
        // A resource id of 0 means no placeholder. Any other id is shown both while loading and on
        // failure.
        return placeholder == 0 ? options : options.placeholder(placeholder).error(placeholder);
    }

    public static void load(Context context, Object url, ImageView imageView) {
        load(context, url, imageView, 0);
    }

    public static void load(Context context, Object url, ImageView imageView, int placeholder) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        request(manager, url).apply(placeholder(new RequestOptions(), placeholder)).into(imageView);
    }

    public static void load(Context context, Object url, int quality, ImageView imageView) {
        load(context, url, quality, imageView, 0);
    }

    public static void load(Context context, Object url, int quality, ImageView imageView, int placeholder) {
        // Only string urls get the quality suffix. Any other model loads unchanged.
        load(context, url instanceof String ? qualityUrl((String) url, quality) : url, imageView, placeholder);
    }

    public static void loadWithSize(Context context, Object url, int size, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // This asks for a square decode of size by size pixels, and no placeholder is used.
        request(manager, url).apply(new RequestOptions().override(size)).into(imageView);
    }

    /** Centre-crops the image and rounds its corners by {@code radius} dp. */
    public static void loadRounded(Context context, Object url, ImageView imageView, float radius, int placeholder) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // A radius of 0 or less only centre-crops. CenterCrop runs before RoundedCorners, so the
        // corners are cut from the cropped image.
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(radius)))
                : new RequestOptions().centerCrop();
        request(manager, url).apply(placeholder(options, placeholder)).into(imageView);
    }

    public static void loadRounded(Context context, Object url, ImageView imageView, float radius, int placeholder, int quality) {
        loadRounded(context, url instanceof String ? qualityUrl((String) url, quality) : url, imageView, radius, placeholder);
    }

    public static void loadAvatar(Context context, Object url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // The default avatar shows while loading and whenever the load fails, including when the
        // url is null.
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.mipmap.img_user_default).error(R.mipmap.img_user_default);
        request(manager, url).apply(options).into(imageView);
    }

    public static void loadBitmap(Context context, Object url, int placeholder, BitmapCallback callback) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        // This always decodes a bitmap, whatever gifEnabled says. callback must not be null. It is
        // called only on success, and a failed load reports nothing.
        manager.asBitmap().load(model(url)).apply(placeholder(new RequestOptions(), placeholder))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /** Downloads the image into Glide's disk cache and hands the cached file to the target. */
    public static void download(Context context, Object url, Target<File> target) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        // The target must handle both success and failure itself, because this method adds nothing
        // to it.
        manager.downloadOnly().load(model(url)).into(target);
    }

    /** Shows the image at the start of the text, scaled to the text's line height. */
    public static void loadLeftDrawable(Context context, Object url, TextView textView) {
        RequestManager manager = with(context);
        if (manager == null || textView == null) {
            return;
        }
        manager.load(model(url)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The width keeps the aspect ratio: a 48x24 image on a 30 px line becomes 60x30,
                // with integer division truncating the result. An image with no intrinsic height
                // is drawn as a square of the line height.
                int height = textView.getLineHeight();
                int width = resource.getIntrinsicHeight() > 0
                        ? height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight() : height;
                resource.setBounds(0, 0, width, height);
                textView.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // This clears all four compound drawables, including any that were set elsewhere
                // on the view.
                textView.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
