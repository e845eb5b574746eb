package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.cwbgamebox.widget.ExpandTextLayout;

import util.DensityUtil;

/**
 * A titled block of the game detail (rebates, reservation benefits): the title with an optional
 * note and button beside it, the text folded to a few lines ({@link ExpandTextLayout}) with its
 * expand/collapse hint, and a line under it.
 */
public class ExpandableLayout extends LinearLayout {
    public final LinearLayout llTitle;
    public final TextView tvTitle;
    public final TextView tvNote;
    public final TextView btnRight;
    public final ExpandTextLayout expandText;
    public final View bottomLine;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = DensityUtil.dp2px(12);
        // No bottom padding: the bottom padding of expandText gives the gap above the line.
        setPadding(pad, pad, pad, 0);
        setMarginTop(true);

        llTitle = new LinearLayout(context);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.parseColor("#191B1F"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        llTitle.addView(tvTitle);
        tvNote = new TextView(context);
        tvNote.setPadding(DensityUtil.dp2px(6), 0, 0, 0);
        tvNote.setVisibility(GONE);
        // Weight 1 lets the note fill the row, which pushes the button to the end.
        llTitle.addView(tvNote, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnRight = new TextView(context);
        btnRight.setTextSize(13);
        btnRight.setTextColor(Color.parseColor("#21B98A"));
        btnRight.setText("申请返利");
        // Hidden until showRightBtn.
        btnRight.setVisibility(GONE);
        llTitle.addView(btnRight);
        addView(llTitle);

        expandText = new ExpandTextLayout(context);
        expandText.setPadding(0, DensityUtil.dp2px(8), 0, pad);
        addView(expandText);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The line is 1 pixel high, not 1dp.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** A gap of 10dp above the block, or none. */
    public void setMarginTop(boolean marginTop) {
        LayoutParams params = getLayoutParams() instanceof LayoutParams ? (LayoutParams) getLayoutParams() : null;
        if (params != null) {
            params.topMargin = marginTop ? DensityUtil.dp2px(10) : 0;
            setLayoutParams(params);
        }
    }

    public void setShowBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** A note beside the title, in its colour and size (sp). */
    public void setNoteText(String note, int color, int textSizeSp) {
        tvNote.setText(note);
        tvNote.setTextColor(color);
        // The size is taken in sp, whatever the device density.
        tvNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tvNote.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        // Null is shown as empty text.
        expandText.setText(text == null ? "" : text);
    }

    public void setHintText(String expandHint, String collapseHint) {
        expandText.setHintText(expandHint, collapseHint);
    }

    /** Shows the button at the title's end, tapped with listener. */
    public void showRightBtn(OnClickListener listener) {
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }
}
