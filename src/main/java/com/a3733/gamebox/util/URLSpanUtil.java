package com.a3733.gamebox.util;

import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Turns the links of a TextView's text into coloured spans whose taps go to the caller. */
public class URLSpanUtil {

    public interface OnUrlClickListener {
        void onClick(String url);
    }

    public static void process(TextView textView, int color, boolean underline, OnUrlClickListener listener) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
            int start = sb.getSpanStart(span);
            int end = sb.getSpanEnd(span);
            final String url = span.getURL();
            sb.removeSpan(span);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(url);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }
}
