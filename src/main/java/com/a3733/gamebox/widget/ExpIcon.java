package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import image.ImageLoader;
import util.DensityUtil;

import com.a3733.gamebox.bean.BeanUser;

/**
 * User experience-level badge: the level image (when the server gives one) followed by the level
 * name on a rounded label.
 */
public class ExpIcon extends LinearLayout {

    public ImageView iconView;
    public TextView levelText;

    public ExpIcon(Context context) {
        this(context, null);
    }

    public ExpIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        iconView = new ImageView(context);
        // Hidden until setData finds a level image, so a user without one shows only the label.
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(DensityUtil.dp2px(18), DensityUtil.dp2px(18)));

        levelText = new TextView(context);
        levelText.setTextSize(12);
        levelText.setTextColor(Color.WHITE);
        levelText.setGravity(Gravity.CENTER);
        levelText.setSingleLine();
        // Side padding keeps the name off the rounded edges.
        levelText.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4A90E2"));
        background.setCornerRadius(DensityUtil.dp2px(2));
        levelText.setBackground(background);
        // The label is as high as the icon (18dp); its width follows the name.
        addView(levelText, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
    }

    /**
     * Hides the whole view when there is no user or no level name.
     */
    public void setData(Activity activity, BeanUser user) {
        // No user or no level name hides the whole badge; a later call with data shows it again.
        if (user == null || TextUtils.isEmpty(user.getExpLevelName())) {
            setVisibility(GONE);
            return;
        }
        levelText.setText(user.getExpLevelName());
        // An empty image hides the icon, so one from an earlier user does not remain.
        if (TextUtils.isEmpty(user.getExpLevelImg())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoader.load(activity, user.getExpLevelImg(), iconView);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Changes only the label; visibility is left as it is.
     */
    public void setText(CharSequence text) {
        levelText.setText(text);
    }

    public void setTextSize(float size) {
        levelText.setTextSize(size);
    }
}
