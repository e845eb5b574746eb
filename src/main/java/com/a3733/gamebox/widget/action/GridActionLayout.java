/*
 * Lays out up to eight action banners as a vertical stack of two-column rows, with a one-pixel
 * horizontal divider above each row and a one-pixel vertical divider between its two items. init
 * must run first: it clears old views, stores the activity, and hides the layout for a null or
 * empty list. populateActions then derives one item height from the screen width and the first
 * action's scale before it builds the rows. Each item is an image that passes its action to
 * JumpHelper when tapped.
 */
package com.a3733.gamebox.widget.action;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import util.DensityUtil;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 多行带间隔栏
 */
public class GridActionLayout extends LinearLayout {
    /**
     * Cap on the actions shown; at two per row this gives at most four rows.
     */
    public static final int MAX_ITEMS = 8;
    public static final int DIVIDER_WIDTH = 1;

    public Activity activity;
    /**
     * populateActions sets this before any row is built, and both items and vertical dividers read
     * it, so it must be valid before createActionItem or createDivider(false, …) is called.
     */
    public int itemHeight;

    public GridActionLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridActionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final View createActionItem(BeanAction action, int leftMargin, int rightMargin) {
        FrameLayout frame = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameParams = new LayoutParams(0, itemHeight, 1);
        frameParams.leftMargin = leftMargin;
        frameParams.rightMargin = rightMargin;
        frame.setLayoutParams(frameParams);
        TypedValue outValue = new TypedValue();
        int[] attribute = new int[]{android.R.attr.selectableItemBackground};
        // outValue is never filled, so the style id passed is 0 and the foreground comes from the
        // activity theme's selectableItemBackground.
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
        Drawable drawable = typedArray.getDrawable(0);
        frame.setForeground(drawable);
        // Taps within 1000 ms of a handled tap are dropped, so a double tap fires only one jump.
        RxView.clicks(frame)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JumpHelper.handleAction(activity, action);
                    }
                });

        ImageView iconIv = new ImageView(getContext());
        LinearLayout.LayoutParams iconIvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iconIv.setLayoutParams(iconIvParams);
        iconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(activity, action.getIconUrl(), iconIv);
        frame.addView(iconIv);

        return frame;
    }

    public final View createDivider(boolean isHorizontal, int margin) {
        View divider = new View(getContext());
        LayoutParams dividerParams;
        if (isHorizontal) {
            dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DIVIDER_WIDTH);
        } else {
            dividerParams = new LayoutParams(DIVIDER_WIDTH, itemHeight);
        }
        dividerParams.leftMargin = margin;
        dividerParams.rightMargin = margin;
        divider.setLayoutParams(dividerParams);
        int color = getResources().getColor(R.color.lighter_gray);
        divider.setBackgroundColor(color);
        return divider;
    }

    public final LinearLayout createRow(BeanAction a1, BeanAction a2, int margin) {
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(createActionItem(a1, margin, 0));
        row.addView(createDivider(false, 0));
        row.addView(createActionItem(a2, 0, margin));
        return row;
    }

    public final void populateActions(List<BeanAction> actions) {
        setBackgroundColor(Color.WHITE);
        final int count = actions.size();
        final int counts = count > MAX_ITEMS ? MAX_ITEMS : count;
        int screenWidth = DensityUtil.getScreenSize(activity)[0];
        int margin = DensityUtil.dp2px(5);
        // The two items share the width left over after one divider and the two outer margins,
        // e.g. a 1080 px screen with a 15 px margin gives (1080 - 1 - 30) / 2 = 524.
        int itemWidth = ((screenWidth - DIVIDER_WIDTH) - margin * 2) / 2;
        // The first action's scale alone sets the height of every item; a scale of 2 turns 524
        // into 262.
        itemHeight = (int) (itemWidth / actions.get(0).getScale());
        // Integer halving drops an odd last action: 5 actions make 2 rows that show 4 of them.
        for (int i = 0; i < counts / 2; i++) {
            // The top divider spans edge to edge; later dividers are inset by the margin.
            addView(createDivider(true, i == 0 ? 0 : margin));
            addView(createRow(actions.get(i * 2), actions.get(i * 2 + 1), margin));
        }
    }

    public void init(Activity activity, List<BeanAction> actions) {
        removeAllViews();
        setOrientation(VERTICAL);
        this.activity = activity;

        // Views were already cleared above, so an empty list leaves nothing behind.
        if (actions == null || actions.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        populateActions(actions);
    }
}
