/*
 * Shows actions as a horizontally scrolling row of icon-and-label items, with a small custom
 * scroll indicator below the row. When there are more than four items, populateItems sizes them so
 * four fit the screen and shows the indicator; otherwise it sizes them so all fit and hides the
 * indicator. The scroll view's callback stores the scroll position as a fraction of maxScrollX.
 * The indicator's onDraw reads that fraction together with maxScrollX, which a posted runnable
 * measures after layout. init stores the activity used for image loading and clicks, and hides the
 * whole view for a null or empty list.
 */
package com.a3733.gamebox.widget.action;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.DensityUtil;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LabelActionLayout extends LinearLayout {
    /**
     * Number of items visible at once before the row starts to scroll and the indicator appears.
     */
    public static final int MAX_VISIBLE = 4;

    public Activity activity;
    public int screenWidth;
    /**
     * Content width minus screen width; it stays 0 until the runnable posted in populateItems
     * runs.
     */
    public float maxScrollX;
    /**
     * Scroll fraction, 0 at the left end and 1 at the right end, used to place the indicator
     * thumb.
     */
    public float indicatorOffset;
    public int itemMargin;
    public int horizontalPadding;

    public HorizontalScrollView scrollView;
    public LinearLayout itemContainer;
    public View indicator;

    public LabelActionLayout(Context context) {
        this(context, null);
    }

    public LabelActionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        horizontalPadding = DensityUtil.dp2px(11);
        itemMargin = DensityUtil.dp2px(4);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scrollView = new HorizontalScrollView(context) {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Divides l by the full scroll range, e.g. l = 270 with maxScrollX = 540 gives
                // 0.5; the redraw then moves the thumb.
                indicatorOffset = l / maxScrollX;
                indicator.invalidate();
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        itemContainer = new LinearLayout(context);
        itemContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        itemContainer.setOrientation(HORIZONTAL);
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        // -1 is MATCH_PARENT, and the row height is fixed at 75 dp.
        scrollView.addView(itemContainer, -1, DensityUtil.dp2px(75));

        indicator = new View(context) {

            public Paint indicatorPaint;
            public RectF indicatorRect;
            public int indicatorWidth;
            public int indicatorHeight;
            public int accentColor = context.getResources().getColor(R.color.colorPrimary);
            public int drawnWidth;

            {
                indicatorRect = new RectF();
                indicatorWidth = DensityUtil.dp2px(40);
                indicatorHeight = DensityUtil.dp2px(3);

                indicatorPaint = new Paint();
                indicatorPaint.setAntiAlias(true);
            }

            @Override
            public void onDraw(Canvas canvas) {
                int indicatorStartX = (getMeasuredWidth() - indicatorWidth) / 2;

                // Fraction of the content that fits on screen: 1080 / (540 + 1080) ≈ 0.67 makes
                // the thumb two thirds of the track, and a maxScrollX of 0 gives a full-width
                // thumb.
                float progress = screenWidth / (maxScrollX + screenWidth);
                drawnWidth = (int) (indicatorWidth * progress);
                indicatorRect.left = indicatorStartX;
                indicatorRect.top = 0;
                indicatorRect.right = indicatorStartX + indicatorWidth;
                indicatorRect.bottom = indicatorHeight + 0;
                indicatorPaint.setColor(0xffdcdcdc);
                canvas.drawRoundRect(indicatorRect, indicatorHeight, indicatorHeight, indicatorPaint);

                // The thumb slides across the track space it does not cover: with a 120 px track,
                // an 80 px thumb and an offset of 0.5, it starts 20 px past the track's left edge.
                indicatorRect.left = indicatorStartX + indicatorOffset * (indicatorWidth - drawnWidth);
                indicatorRect.top = 0;
                indicatorRect.right = indicatorRect.left + drawnWidth;
                indicatorRect.bottom = indicatorHeight + 0;
                indicatorPaint.setColor(accentColor);
                canvas.drawRoundRect(indicatorRect, indicatorHeight, indicatorHeight, indicatorPaint);

            }
        };
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10)
        );
        addView(indicator, params);
        // Stays hidden until populateItems finds more than MAX_VISIBLE items.
        indicator.setVisibility(GONE);
    }

    public final View createItemView(final BeanAction action) {
        View view = View.inflate(getContext(), R.layout.view_action_label, null);
        View button = view.findViewById(R.id.button);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        RxView.clicks(button)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JumpHelper.handleAction(activity, action);
                    }
                });

        ImageLoader.load(activity, action.getIconUrl(), imageView);
        textView.setText(action.getText1());

        return view;
    }

    public void init(Activity activity, List<BeanAction> actions) {
        this.activity = activity;
        if (actions == null || actions.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        populateItems(actions);
    }

    public final void populateItems(List<BeanAction> actions) {
        itemContainer.removeAllViews();
        // Resets the scroll and the offset so a repopulated row starts from the left end.
        scrollView.scrollTo(0, 0);
        indicatorOffset = 0;
        final int itemCount = actions.size();
        int itemWidth;
        if (itemCount > MAX_VISIBLE) {
            indicator.setVisibility(VISIBLE);
            int paddingWidth = (horizontalPadding * 2 + itemMargin * 2 * MAX_VISIBLE);
            // Four items plus both paddings and two margins per item fill the screen; if dp2px
            // gave 33 and 12, the width is (1080 - (66 + 96)) / 4 = 229.
            itemWidth = (screenWidth - paddingWidth) / MAX_VISIBLE;
        } else {
            indicator.setVisibility(View.GONE);
            int paddingWidth = (horizontalPadding * 2 + itemMargin * 2 * itemCount);
            // itemCount is at least 1 when this is reached through init, which returns early on an
            // empty list.
            itemWidth = (screenWidth - paddingWidth) / itemCount;
        }

        LayoutParams itemParams = new LayoutParams(itemWidth, DensityUtil.dp2px(55));
        itemParams.leftMargin = itemParams.rightMargin = itemMargin;

        for (int i = 0; i < itemCount; i++) {
            View view = createItemView(actions.get(i));
            itemContainer.addView(view, itemParams);
        }

        // Posted so it runs after the container has been laid out with the new items, which makes
        // getWidth include them.
        itemContainer.post(new Runnable() {
            @Override
            public void run() {
                // Zero or negative when all the items fit on screen.
                maxScrollX = itemContainer.getWidth() - screenWidth;
                indicator.invalidate();
            }
        });
    }
}
