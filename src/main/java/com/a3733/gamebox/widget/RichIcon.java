/*
 * Shows a user's pay level as a small, rounded, coloured badge with text. The badge sits inside a
 * FrameLayout that also holds an ImageView, which is created hidden. The constructor builds both
 * children in code. Each setData overload hides the whole view when the user or the level name is
 * missing. Otherwise it sets the name, uses grey text on rich_0 for levels below 1 or a background
 * from the user's colour string for higher levels, and makes the view visible. parseLevelColor and
 * createBadgeBackground supply the background in every case.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.BeanUserInfo;


public class RichIcon extends FrameLayout {

    public ImageView iconView;
    public TextView levelText;

    public RichIcon(Context context) {
        this(context, null);
    }

    public RichIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);

        // The icon fills the height, wraps its width and is centred.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(iconView, layoutParams);

        levelText = new TextView(context);
        levelText.setText("0富");
        levelText.setTextSize(12);
        levelText.setTextColor(Color.WHITE);
        levelText.setGravity(Gravity.CENTER);
        levelText.setSingleLine();
        levelText.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        // Outside the layout editor, the badge gets its own params: 18dp high with a 42dp minimum
        // width. In the editor it reuses the icon's params object and keeps the default
        // background.
        if (!isInEditMode()) {
            levelText.setBackgroundDrawable(createBadgeBackground(getResources().getColor(R.color.rich_1)));
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18));
            levelText.setMinWidth(DensityUtil.dp2px(42));
        }
        layoutParams.gravity = Gravity.CENTER;
        addView(levelText, layoutParams);
    }

    public void setData(Activity activity, BeanUser user) {
        // Every path ends with a setVisibility call, so a reused view is shown or hidden again on
        // each call.
        if (user == null) {
            setVisibility(GONE);
            return;
        }

        String payLevelName = user.getPayLevelName();
        if (TextUtils.isEmpty(payLevelName)) {
            setVisibility(GONE);
            return;
        }

        levelText.setText(payLevelName);
        // Levels of 0 or below get the muted style. Any positive level uses the colour string when
        // present and rich_1 when it is empty.
        if (user.getPayLevel() < 1) {
            levelText.setTextColor(Color.GRAY);
            levelText.setBackgroundDrawable(createBadgeBackground(getResources().getColor(R.color.rich_0)));
        } else {
            // A server colour string that Color.parseColor cannot read falls back to rich_1.
            levelText.setTextColor(Color.parseColor("#7A1010"));
            String payLevelColor = user.getPayLevelColor();
            if (!TextUtils.isEmpty(payLevelColor)) {
                levelText.setBackgroundDrawable(createBadgeBackground(parseLevelColor(payLevelColor)));
            } else {
                levelText.setBackgroundDrawable(createBadgeBackground(getResources().getColor(R.color.rich_1)));
            }
        }
        setVisibility(VISIBLE);
    }

    public void setData(Activity activity, BeanUserInfo userInfo) {
        if (userInfo == null) {
            setVisibility(GONE);
            return;
        }

        String payLevelName = userInfo.getPayLevelName();
        if (TextUtils.isEmpty(payLevelName)) {
            setVisibility(GONE);
            return;
        }

        levelText.setText(payLevelName);
        if (userInfo.getPayLevel() < 1) {
            levelText.setTextColor(Color.GRAY);
            levelText.setBackgroundDrawable(createBadgeBackground(getResources().getColor(R.color.rich_0)));
        } else {
            // Unlike the BeanUser overload, this one uses white text for positive levels.
            levelText.setTextColor(Color.WHITE);
            String payLevelColor = userInfo.getPayLevelColor();
            if (!TextUtils.isEmpty(payLevelColor)) {
                levelText.setBackgroundDrawable(createBadgeBackground(parseLevelColor(payLevelColor)));
            } else {
                levelText.setBackgroundDrawable(createBadgeBackground(getResources().getColor(R.color.rich_1)));
            }
        }
        setVisibility(VISIBLE);
    }

    public void setTextSize(float size) {
        levelText.setTextSize(size);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for others.
     */
    private int parseLevelColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return getResources().getColor(R.color.rich_1);
        }
    }

    /**
     * The eight values are the x and y radii of the four corners, all 2dp. Null inset and inner
     * radii make a solid rounded rectangle. Each call builds a new drawable with its own Paint
     * colour.
     */
    public final ShapeDrawable createBadgeBackground(@ColorInt int color) {
        int r = DensityUtil.dp2px(2);
        ShapeDrawable shapeDrawable = new ShapeDrawable(
                new RoundRectShape(new float[]{r, r, r, r, r, r, r, r},
                        null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}
