package com.tencent.qqminisdk.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 小游戏右上角胶囊按钮：左侧“更多”，右侧“关闭”
 */
public class CustomCapsuleButton extends LinearLayout {

    public interface ClickListener {
        void onCloseClick();

        void onMoreClick();
    }

    private ClickListener clickListener;

    /**
     * Built in code only; there is no constructor that takes XML attributes.
     */
    public CustomCapsuleButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        // 0x99 alpha is 153/255, so the background is black at about 60% opacity.
        bg.setColor(0x99000000);
        // 100 px rounds the ends fully as long as the button is no taller than 200 px.
        bg.setCornerRadius(100);
        setBackground(bg);
        TextView more = newButton(context, "···");
        TextView close = newButton(context, "✕");
        more.setOnClickListener(v -> {
            // The listener is read at click time, so it can be set or replaced after construction.
            if (clickListener != null) {
                clickListener.onMoreClick();
            }
        });
        close.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
        });
        // Width 0 with weight 1 on both halves splits the width equally between "more" and
        // "close".
        addView(more, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(close, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static TextView newButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
