/*
 * Static helpers that build Android drawables and bitmaps: gradient and solid rounded shapes
 * through GradientDrawable, ring-shaped outlines through ShapeDrawable with RoundRectShape,
 * colour-filter tinting, and bitmap conversion, scaling and saving. saveDrawable relies on
 * toBitmap to turn any Drawable into pixels before compressing it into a file. Every corner-radius
 * helper expands each corner value into the eight-entry x/y array that setCornerRadii and
 * RoundRectShape expect, in the order top-left, top-right, bottom-right, bottom-left. The class
 * holds no fields, so calls share no state.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.ImageView;

import util.ActivityUtil;
import util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawableUtils {

    /**
     * 保存Drawable到文件
     *
     * @param drawable 需要保存的Drawable
     * @param path 文件保存路径
     * @param compressFormat 压缩格式
     */
    public static void saveDrawable(Drawable drawable, String path, Bitmap.CompressFormat compressFormat) {
        // A null drawable is a no-op: no file is deleted or created.
        if (drawable == null) {
            return;
        }
        try {
            File file = new File(path);
            // Any existing file at path is deleted and an empty one is created; createNewFile
            // throws IOException when the parent directory cannot be used, and the catch below
            // absorbs it.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap bitmap = toBitmap(drawable);
            // Quality 100 gives the highest quality for lossy formats; lossless PNG ignores this
            // value.
            bitmap.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            // I/O errors are only printed and not rethrown, so a caller cannot tell whether the
            // file was written.
            e.printStackTrace();
        }
    }

    /**
     * 将Drawable转换成bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // A BitmapDrawable hands back the bitmap it already holds instead of drawing into a new
        // one.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                // ColorDrawable reports no intrinsic size (-1), so a 1x1 bitmap filled with its
                // colour is enough to represent it.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    // Math.max(1, …) guards against drawables that report -1 or 0 as their size,
                    // because createBitmap rejects non-positive sizes; a GradientDrawable with no
                    // set size becomes a 1x1 bitmap.
                    bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                            Math.max(1, drawable.getIntrinsicHeight()),
                            Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                // The bounds are set to the whole canvas so draw fills the bitmap; this replaces
                // the drawable's previous bounds, and they stay changed after the call.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError e) {
                // A failed allocation returns null instead of propagating, so callers must handle
                // a null result.
                return null;
            }
        }
        return bitmap;
    }

    // 创建横向渐变（左 -> 右）
    public static GradientDrawable createHorizontalGradient(int startColor, int endColor) {
        // LEFT_RIGHT puts startColor at the left edge and fades linearly to endColor at the right
        // edge.
        return new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );
    }

    // 横向渐变 + 圆角（统一圆角）
    public static GradientDrawable createRoundedHorizontalGradient(int startColor,
                                                            int endColor,
                                                            float radiusPx) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );
        // One radius in pixels applies to all four corners.
        gradient.setCornerRadius(radiusPx);
        return gradient;
    }

    // 横向渐变 + 四角独立圆角
    public static GradientDrawable createHorizontalGradientWithCorners(
            int startColor,
            int endColor,
            float topLeftRadius,
            float topRightRadius,
            float bottomRightRadius,
            float bottomLeftRadius
    ) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );

        // Each corner value is repeated as its x and y radius so corners are circular arcs;
        // setCornerRadii reads pairs in the order top-left, top-right, bottom-right, bottom-left.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        gradient.setCornerRadii(radii);

        return gradient;
    }

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Solid fill with a separate radius per corner and a border strokeWidthPx wide in strokeColor,
     * drawn along the rounded outline.
     */
    public static Drawable createStrokedRoundRect(int color,
                                                  float topLeft,
                                                  float topRight,
                                                  float bottomRight,
                                                  float bottomLeft,
                                                  int strokeWidthPx,
                                                  int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);

        float[] radii = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };
        drawable.setCornerRadii(radii);

        drawable.setStroke(strokeWidthPx, strokeColor);
        return drawable;
    }

    public static Drawable createStrokedRect(int solidColor,
                                             float cornerRadiusPx,
                                             int strokeWidthPx,
                                             int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // Colour 0 (fully transparent) is treated as "none": the fill is left unset, and a
        // strokeColor of 0 skips the border even when strokeWidthPx is positive.
        if (solidColor != 0) {
            drawable.setColor(solidColor);
        }
        drawable.setCornerRadius(cornerRadiusPx);
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidthPx, strokeColor);
        }
        return drawable;
    }

    public static Drawable createRoundRect(int backgroundColor,
                                           float cornerRadiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadiusPx);
        return drawable;
    }

    /**
     * The parameter order (topLeft, bottomLeft, topRight, bottomRight) differs from the array
     * order below; for example, passing (10, 0, 10, 0) rounds only the two top corners.
     */
    public static Drawable createRoundRectShape(int backgroundColor,
                                                float topLeft,
                                                float bottomLeft,
                                                float topRight,
                                                float bottomRight) {

        float[] outerRadius = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };

        // Null inset and inner radii give a solid shape with no hole.
        RoundRectShape shape = new RoundRectShape(
                outerRadius,
                null,
                null
        );

        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(backgroundColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * With an inset RectF, RoundRectShape cuts an inner rounded hole, so the FILL paint colours
     * only the ring between the outer and inner outlines. The inner corners use the same radii as
     * the outer ones.
     */
    public static Drawable createInsetRoundRectShape(
            Context context,
            int backgroundColor,
            float topLeft,
            float bottomLeft,
            float topRight,
            float bottomRight) {

        float[] outerRadius = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };

        // The value DensityUtil.dp2px returns for 1.0F is the ring thickness on every side.
        float density = DensityUtil.dp2px(1.0F);

        RectF inset = new RectF(density, density, density, density);

        float[] innerRadius = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };

        RoundRectShape shape = new RoundRectShape(
                outerRadius,
                inset,
                innerRadius
        );

        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(backgroundColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * Same ring as createInsetRoundRectShape, but one radius, radiusPx, is used for every outer
     * and inner corner.
     */
    public static Drawable createTintedRoundRect(int radiusPx,
            int tintColor) {

        float radius = radiusPx;

        float[] outerRadius = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };

        float density = DensityUtil.dp2px(1.0F);
        RectF inset = new RectF(density, density, density, density);

        float[] innerRadius = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };

        RoundRectShape shape = new RoundRectShape(
                outerRadius,
                inset,
                innerRadius
        );

        ShapeDrawable drawable = new ShapeDrawable(shape);

        drawable.getPaint().setColor(tintColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * The ring thickness comes from strokePx. For example, strokePx 2 and radiusPx 8 give a 2px
     * ring whose outer and inner corners both use an 8px radius.
     */
    public static Drawable createInsetTintedRoundRect(Context context, int strokePx, int radiusPx, int tintColor) {

        float radius = radiusPx;

        float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        RectF inset = new RectF(strokePx, strokePx, strokePx, strokePx);

        float[] innerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        RoundRectShape shape = new RoundRectShape(
                outerRadius,
                inset,
                innerRadius
        );

        ShapeDrawable drawable = new ShapeDrawable(shape);

        drawable.getPaint().setColor(tintColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * 缩放Bitmap
     * @param activity Activity
     * @param resId Bitmap资源ID
     * @param scale 缩放比例
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleResourceBitmap(Activity activity,int resId,float scale){
        // Returns null when the activity is destroyed or when any exception occurs; for example,
        // decodeResource returning null for a non-bitmap resource leads to an exception that is
        // caught here.
        try {
            if (!ActivityUtil.isDestroyed(activity)){
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
                Matrix matrix = new Matrix();matrix.postScale(scale, scale);
                // A scale of 0.5 turns a 200x100 bitmap into 100x50; filter false means no
                // bilinear smoothing when resizing.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
        }catch (Exception ignored){
        }
        return null;
    }

    /**
     * 缩放背景为白色的Bitmap
     * @param activity Activity
     * @param resId Bitmap资源ID
     * @param scale 缩放比例
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleResourceBitmapOnWhite(Activity activity,int resId,float scale){
        try {
            // Takes the same destroyed-activity guard and decode-and-scale path as
            // scaleResourceBitmap, then draws onto the scaled copy.
            if (!ActivityUtil.isDestroyed(activity)){
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // 创建新的Bitmap
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                Canvas canvas = new Canvas(newBitmap);
                // 设置背景为白色
                canvas.drawColor(0xFFFFFFFF);
                // 绘制原始Bitmap
                canvas.drawBitmap(bitmap, 0, 0, null);

                // The decoded source is recycled once it has been drawn, so it must not be used
                // after this point.
                bitmap.recycle();
                return newBitmap;
            }
        }catch (Exception ignored){
        }
        return null;
    }

    // 创建垂直渐变 (上 -> 下)
    public static GradientDrawable createVerticalGradient(int startColor, int endColor) {
        // TOP_BOTTOM puts startColor at the top and endColor at the bottom.
        return new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}
        );
    }

    // 垂直渐变 + 圆角
    public static GradientDrawable createVerticalRoundedGradient(
            int startColor,
            int endColor,
            float radiusPx
    ) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}
        );
        gradient.setCornerRadius(radiusPx);
        return gradient;
    }

    // 垂直渐变 + 四角独立圆角
    public static GradientDrawable createVerticalGradientWithCorners(
            int startColor,
            int endColor,
            float topLeftRadius,
            float topRightRadius,
            float bottomRightRadius,
            float bottomLeftRadius
    ) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}
        );

        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        gradient.setCornerRadii(radii);

        return gradient;
    }

    // 创建三段垂直渐变 (上 -> 中 -> 下)
    public static GradientDrawable createVerticalGradient3Colors(
            int startColor,
            int centerColor,
            int endColor
    ) {
        // The three colours are spread evenly, with centerColor at the vertical middle.
        return new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, centerColor, endColor}
        );
    }

    /**
     * No-op when the ImageView has no drawable. SRC_ATOP keeps the image's alpha and replaces its
     * colour with tintColor, so an icon on a transparent background becomes a solid tintColor
     * icon. The filter stays on the view for later images.
     */
    public static void tintImageView(ImageView imageView, int tintColor) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;

        imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Same SRC_ATOP tinting, applied to the drawable itself rather than to a view; a null drawable
     * is ignored.
     */
    public static void tintDrawable(Drawable drawable, int tintColor) {
        if (drawable == null) return;
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    /** A solid shape with the corners rounded as given: top-left, bottom-left, top-right, bottom-right. */
    public static GradientDrawable createCornerDrawable(int color, float topLeft, float bottomLeft,
                                                        float topRight, float bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The arguments are rearranged into setCornerRadii order, as in createRoundRectShape, but
        // the result is a GradientDrawable.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
