package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import expandable.ExpandStatus;

/**
 * Comment text that folds a long content to its first characters with an "expand" link; the link
 * toggles between the folded and the full text and reports the new state.
 */
public class EmojiTextView extends AppCompatTextView {

    public interface OnExpandOrContractClickListener {
        void onClick(ExpandStatus status);
    }

    /**
     * Longer content is cut: 150 characters show the first 100, then "... " and the expand link.
     */
    private static final int FOLDED_LENGTH = 100;

    private OnExpandOrContractClickListener expandOrContractClickListener;
    private String content;
    private boolean expanded;

    public EmojiTextView(@NonNull Context context) {
        super(context);
    }

    public EmojiTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.expandOrContractClickListener = listener;
    }

    /** Shows the content folded when it is longer than the folded length. */
    public void setContent(String content) {
        // Null is shown as empty, and every new content starts folded.
        this.content = content == null ? "" : content;
        this.expanded = false;
        showContent();
    }

    private void showContent() {
        // Short content is shown whole with no link.
        if (content.length() <= FOLDED_LENGTH) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            builder.append(content).append(' ');
        } else {
            builder.append(content, 0, FOLDED_LENGTH).append("... ");
        }
        // The span starts after the text and its separator, so only the link word is tappable.
        int start = builder.length();
        builder.append(expanded ? "收起" : "展开");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Flip and redraw first, so the listener is told the state now shown.
                expanded = !expanded;
                showContent();
                if (expandOrContractClickListener != null) {
                    expandOrContractClickListener.onClick(expanded ? ExpandStatus.STATUS_EXPAND : ExpandStatus.STATUS_CONTRACT);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only gets taps with a LinkMovementMethod set.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
