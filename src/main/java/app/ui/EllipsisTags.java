/*
 * Shows text followed by a rounded, outlined tag in a TextView. The tag is drawn by an off-screen
 * LinearLayout, copied to a bitmap, and attached as an ImageSpan over the last characters. When
 * the combined text is ellipsised, the text is cut short and padded with dots so the tag still
 * fits at the end. Work runs in a posted callback so the TextView already has a layout to measure.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import app.promo.DrawableUtils;

public class EllipsisTags {

    public static void setEllipsisText(Context context, TextView textView, String text, String tagText, int strokeColor, String textColor) {
        // Empty text leaves the view untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (TextUtils.isEmpty(tagText)) {
            textView.setText(text);
            return;
        }

        // Posted so getLayout() is available; before the first layout pass it returns null, and
        // the resulting exception would be swallowed by the catch below.
        textView.post(() -> {
            applyEllipsisTag(text, tagText, textView, context, strokeColor, textColor);
        });
    }

    public static void applyEllipsisTag(String text, String tagText,
                                        TextView textView, Context context,
                                        int strokeColor, String textColor) {
        try {
            String displayText = text + tagText;
            textView.setText(displayText);

            // getEllipsisCount is the number of characters hidden on the last line. It is nonzero
            // only when the view ellipsises. For example, text of 20 chars plus a 4-char tag gives
            // 24; with 6 hidden, 24-6-4 = 14 chars are kept and 7 dots are appended, for 21 in
            // all. If the count plus the tag length exceeds the length, substring throws.
            int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
            if (ellipsisCount > 0) {
                displayText = displayText.substring(0, displayText.length() - ellipsisCount - tagText.length()) + ".......";
            }

            // 创建标签视图
            LinearLayout linearLayout = new LinearLayout(context);
            TextView tv = new TextView(context);
            tv.setText(tagText);

            Drawable drawable = DrawableUtils.createStrokedRect(
                    Color.TRANSPARENT,
                    DensityUtil.dp2px(8.0F),
                    DensityUtil.dp2px(1.0F),
                    strokeColor
            );
            tv.setBackgroundDrawable(drawable);
            tv.setTextSize(12);
            // An unparseable color string throws here; the catch then leaves the plain
            // text+tagText set earlier in the view.
            tv.setTextColor(Color.parseColor(textColor));
            tv.setIncludeFontPadding(false);
            tv.setPadding(DensityUtil.dp2px(6.0F), DensityUtil.dp2px(2.0F), DensityUtil.dp2px(6.0F), DensityUtil.dp2px(2.0F));
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = DensityUtil.dp2px(4.0F);
            param.bottomMargin = DensityUtil.dp2px(3.0F);
            linearLayout.addView(tv, param);

            // 转换为 Bitmap
            linearLayout.setDrawingCacheEnabled(true);
            // UNSPECIFIED lets the tag measure at its natural size; the layout width adds 6dp so
            // the 4dp left margin fits beside it.
            linearLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            linearLayout.layout(0, 0, tv.getMeasuredWidth() + DensityUtil.dp2px(6.0F), tv.getMeasuredHeight());
            // Copied so the bitmap stays usable after destroyDrawingCache releases the cache.
            Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
            linearLayout.destroyDrawingCache();

            // 应用 ImageSpan
            ImageSpan resizeImageSpan = new ImageSpan(context, bitmap);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(displayText);
            // The image replaces the last tagText.length() characters, which in the ellipsised
            // case are dots, not the tag text.
            spannableStringBuilder.setSpan(resizeImageSpan,
                    displayText.length() - tagText.length(),
                    displayText.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
