/*
 * Sets a TextView's text with a trailing coloured tag drawn as an image, and builds
 * SpannableStrings whose target substrings are coloured, clickable and not underlined. For the
 * tag, the text is laid out once with the tag appended to find how many characters are ellipsized.
 * The text is then cut, and a LinearLayout holding the tag is rendered off screen into a bitmap.
 * That bitmap is set as an ImageSpan over the string's last tag-length characters. The span
 * builders mark every occurrence of each target by scanning a shrinking remainder and shifting its
 * indexes back by the length already consumed.
 */
package app.promo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import util.DensityUtil;

/**
 * 实现文本末尾tag的不同样式，截断的效果
 */

public class TextSpanUtils {
    /**
     * TextView设置带TAG末尾标签的实体
     * context 上下文实体
     *
     * @param originText 原始要设置的文本字符串
     * @param tagColor   Tag颜色
     * @param tag        末尾标签名字
     */
    public static void setEllipsizedTextWithTag(final Context context, final TextView textView, final String originText,
                                                final String tag, final int tagColor, final String textColor) {
        // Empty text changes nothing, so the view keeps its previous text.
        if (TextUtils.isEmpty(originText)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            textView.setText(originText);
            return;
        }
        // Posted so the TextView has been laid out and getLayout() is available when the ellipsis
        // count is read.
        textView.post(new Runnable() {
            @Override
            public void run() {
                applyEllipsizedTag(originText, tag, textView, context, tagColor, textColor);
            }
        });
    }


    public static void applyEllipsizedTag(String originText, String tag, TextView textView,
                                          Context context, int tagColor, String textColor) {
        try {
            String displayedText = originText + tag;
            textView.setText(displayedText);
            //不调用这一句的话，getEllipsisCount函数获得的值等于0，
            // 因为还没有解析获得到，调用这一句之后，解析解析，就会得到最大行宽，然后在调用函数获得截取长度
            //获得未显示的字数
            Layout layout = textView.getLayout();
            int lineIndex = textView.getLineCount() - 1;
            // Only the last line is checked, since that is where ellipsizing places its hidden
            // count.
            int hideNumber = layout.getEllipsisCount(lineIndex);
            //获得应该设置的文本
            if (hideNumber > 0) {
                // Example: "abcdefgh" with tag "NEW" gives 11 chars; a hideNumber of 4 keeps
                // 11-4-3=4 chars, "abcd", plus seven dots. The image span then covers the last
                // three chars, so four dots stay visible before the tag. If hideNumber plus the
                // tag length exceeds the length, the negative index throws and the catch leaves
                // the plain text.
                displayedText = displayedText.substring(0, displayedText.length() - hideNumber - tag.length()) + ".......";
            }

            LinearLayout ll = new LinearLayout(context);
            TextView tagTextView = new TextView(context);
            tagTextView.setText(tag);

            //背景
            tagTextView.setBackgroundDrawable(DrawableUtils.createRoundRect(tagColor, DensityUtil.dp2px(3)));

            //字号
            tagTextView.setTextSize(11);
            // A malformed colour string throws here, and the catch leaves the unstyled text set
            // above.
            tagTextView.setTextColor(Color.parseColor(textColor));

            //去掉字体内边距
            tagTextView.setIncludeFontPadding(false);

            //设置内边距
            tagTextView.setPadding(DensityUtil.dp2px(4),
                    DensityUtil.dp2px(2),
                    DensityUtil.dp2px(4),
                    DensityUtil.dp2px(2));

            //设置内部居中
            tagTextView.setGravity(Gravity.CENTER);


            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DensityUtil.dp2px(4);
            llp.bottomMargin = DensityUtil.dp2px(3);

            ll.addView(tagTextView, llp);

            ll.setDrawingCacheEnabled(true);
            // Measured with UNSPECIFIED so the tag takes its natural size regardless of any
            // parent.
            ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The extra 6dp of width holds the tag's 4dp left margin, which becomes a gap between
            // the text and the tag.
            ll.layout(0, 0, tagTextView.getMeasuredWidth() + DensityUtil.dp2px(6),
                    tagTextView.getMeasuredHeight());

            // The drawing cache from setDrawingCacheEnabled above supplies the pixels that the
            // bitmap is created from.
            Bitmap drawingCache = ll.getDrawingCache();
            Bitmap bitmap = android.graphics.Bitmap.createBitmap(drawingCache);
            ll.destroyDrawingCache();

            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            SpannableStringBuilder ssb = new SpannableStringBuilder(displayedText);
            // The image replaces the last tag.length() characters; with EXCLUSIVE_INCLUSIVE, text
            // inserted right after them also falls under the span.
            ssb.setSpan(imageSpan, displayedText.length() - tag.length(), displayedText.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现文本部分点击位置设置Span样式
     *
     * @param text        需要设置的文本
     * @param target      被点击的文本
     * @param normalColor 正常文本颜色
     */
    public static SpannableString createClickableSpan(String text, String target, int normalColor) {
        SpannableString sp = new SpannableString(text);
        // Target must be non-empty, since an empty target is always contained and would never
        // shorten the text.
        if (text.contains(target)) {
            int start = 0;
            while (text.contains(target)) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        // The click handler only reports the click to Sensors analytics; the span
                        // does nothing else on tap.
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setColor(normalColor);
                        paint.setUnderlineText(false);
                    }
                };
                // Example: "a-b-b" with target "b" first spans [2,3), sets start to 3 and leaves
                // "-b"; it then spans [4,5).
                int startTemp = text.indexOf(target) + start;
                int endTemp = text.indexOf(target) + start + target.length();
                sp.setSpan(clickableSpan, startTemp, endTemp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += text.indexOf(target) + target.length();
                // The parameter itself is cut down, so later steps search only the text after the
                // last match.
                text = text.substring(text.indexOf(target) + target.length());
            }
        }
        return sp;
    }

    /**
     * 实现文本多处点击位置设置Span样式
     *
     * @param text        需要设置的文本
     * @param target      被点击的文本
     * @param normalColor 正常文本颜色
     */
    public static SpannableString createClickableSpans(String text, List<String> target, int normalColor) {
        SpannableString sp = new SpannableString(text);
        // Targets are handled in list order on the original text, so overlapping targets give
        // overlapping spans.
        for (int i = 0; i < target.size(); i++) {
            String targetStr = target.get(i);
            if (text.contains(targetStr)) {
                int start = 0;
                // A copy is shrunk instead of text, so each target scans the full original string.
                String remaining = text;
                while (remaining.contains(targetStr)) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            super.updateDrawState(paint);
                            paint.setColor(normalColor);
                            paint.setUnderlineText(false);
                        }
                    };
                    int startTemp = remaining.indexOf(targetStr) + start;
                    int endTemp = remaining.indexOf(targetStr) + start + targetStr.length();
                    sp.setSpan(clickableSpan, startTemp, endTemp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += remaining.indexOf(targetStr) + targetStr.length();
                    remaining = remaining.substring(remaining.indexOf(targetStr) + targetStr.length());
                }
            }
        }
        return sp;
    }

    /**
     * 实现文本多处点击位置设置Span样式
     *
     * @param text         需要设置的文本
     * @param target       被点击的文本
     * @param normalColors 正常文本颜色
     */
    public static SpannableString createColoredClickableSpans(String text, List<String> target, List<Integer> normalColors) {
        SpannableString sp = new SpannableString(text);
        for (int i = 0; i < target.size(); i++) {
            String targetStr = target.get(i);
            if (text.contains(targetStr)) {
                int start = 0;
                String remaining = text;
                while (remaining.contains(targetStr)) {
                    // Copied into an effectively final local so the anonymous span can capture it.
                    int finalI = i;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            super.updateDrawState(paint);
                            // The colour is looked up at draw time, so normalColors needs an entry
                            // for every target index or drawing throws.
                            paint.setColor(normalColors.get(finalI));
                            paint.setUnderlineText(false);
                        }
                    };
                    int startTemp = remaining.indexOf(targetStr) + start;
                    int endTemp = remaining.indexOf(targetStr) + start + targetStr.length();
                    sp.setSpan(clickableSpan, startTemp, endTemp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += remaining.indexOf(targetStr) + targetStr.length();
                    remaining = remaining.substring(remaining.indexOf(targetStr) + targetStr.length());
                }
            }
        }
        return sp;
    }
}
