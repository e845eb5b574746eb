package com.a3733.gamebox.vest.zuhao.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Builds texts whose named parts are drawn in their own colour and answer taps; the text view
 * needs a LinkMovementMethod for the taps to arrive.
 */
public class TextImageUtils {

    private static final TextImageUtils INSTANCE = new TextImageUtils();

    public static TextImageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A part of the text, found by its exact wording; the first occurrence is styled.
     */
    public interface ClickablePart {
        String text();

        int color();

        void onClick();
    }

    public interface SpanItem extends ClickablePart {
    }

    /**
     * Parts whose wording does not occur in the text are skipped.
     */
    public SpannableString buildClickableText(String text, ClickablePart... parts) {
        // Spans are placed at offsets found in this same string, so they line up with the wrapped
        // text.
        SpannableString result = new SpannableString(text);
        for (ClickablePart part : parts) {
            // Only the first occurrence is styled; a wording that appears twice is tappable just
            // once.
            int start = text.indexOf(part.text());
            if (start < 0) {
                continue;
            }
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    part.onClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(part.color());
                    // No underline, so a part shows only as coloured text.
                    ds.setUnderlineText(false);
                }
            }, start, start + part.text().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * A single-part buildClickableText.
     */
    public SpannableString highlight(String text, SpanItem item) {
        return buildClickableText(text, item);
    }
}
