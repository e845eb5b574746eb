/*
 * Renders actions as a horizontally scrolling tab strip of icon-and-text items, with a small
 * rounded indicator that tracks the scroll like a scrollbar. With more than five tabs,
 * populateItems gives each a fixed share of the width and shows the indicator; otherwise it splits
 * the width evenly and hides it. A posted runnable then measures maxScrollX, which both the
 * indicator and startIndicatorAnimation read. A tab click jumps through JumpHelper, logs an
 * analytics event and clears shouldScrollToStart, which onShownChanged checks when the strip is
 * shown again.
 */
package com.a3733.gamebox.widget.action;

import image.ImageLoader;

import bus.RxBus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.DensityUtil;

import app.account.AnalyticsManager;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.widget.guideview.IndexTabGuideView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabActionLayout extends LinearLayout {
    public interface TabLayoutConstants {

        int TAB_0 = 0;
        int TAB_1 = 1;
        int TAB_2 = 2;
        int TAB_3 = 3;
    }

    /**
     * Tab count above which the strip scrolls and the indicator shows.
     */
    public static final int MAX_VISIBLE = 5;

    public Activity activity;
    public int screenWidth;
    public float maxScrollX;
    public float indicatorOffset;
    /**
     * A tab click clears this so the next return to view keeps the scroll position; onShownChanged
     * then sets it back to true.
     */
    public boolean shouldScrollToStart = true;

    public HorizontalScrollView scrollView;
    public LinearLayout itemContainer;
    public View indicator;
    /**
     * Created in onAttachedToWindow and disposed in onDetachedFromWindow.
     */
    public Disposable subscription;

    public TabActionLayout(Context context) {
        this(context, null);
    }

    public TabActionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The usable width leaves out the container's 5 dp left and right padding.
        screenWidth -= DensityUtil.dp2px(10);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scrollView = new HorizontalScrollView(context) {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Scroll fraction of maxScrollX, 0 at the left end and 1 at the right end.
                indicatorOffset = l / maxScrollX;
                indicator.invalidate();
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        itemContainer = new LinearLayout(context);
        // The 10 dp bottom padding puts space between the tabs and the indicator below them.
        itemContainer.setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), DensityUtil.dp2px(10));
        itemContainer.setOrientation(HORIZONTAL);
        scrollView.addView(itemContainer);

        indicator = new View(context) {

            public Paint indicatorPaint;
            public RectF indicatorRect;
            public int indicatorWidth;
            public int indicatorHeight;
            public int accentColor = context.getResources().getColor(R.color.colorPrimary);
            public int drawnWidth;

            {
                indicatorRect = new RectF();
                indicatorWidth = DensityUtil.dp2px(24);
                indicatorHeight = DensityUtil.dp2px(6);

                indicatorPaint = new Paint();
                indicatorPaint.setAntiAlias(true);
            }

            @Override
            public void onDraw(Canvas canvas) {
                int indicatorStartX = (getMeasuredWidth() - indicatorWidth) / 2;

                // The thumb width is the visible share of the content, e.g. a 1050 px screen with
                // a maxScrollX of 525 gives two thirds of the track.
                float progress = screenWidth / (maxScrollX + screenWidth);
                drawnWidth = (int) (indicatorWidth * progress);
                indicatorRect.left = indicatorStartX;
                indicatorRect.top = 0;
                indicatorRect.right = indicatorStartX + indicatorWidth;
                indicatorRect.bottom = indicatorHeight + 0;
                indicatorPaint.setColor(0xfff4f6f7);
                canvas.drawRoundRect(indicatorRect, indicatorHeight, indicatorHeight, indicatorPaint);

                // The thumb moves across the track space it leaves free, scaled by the scroll
                // fraction.
                indicatorRect.left = indicatorStartX + indicatorOffset * (indicatorWidth - drawnWidth);
                indicatorRect.top = 0;
                indicatorRect.right = indicatorRect.left + drawnWidth;
                indicatorRect.bottom = indicatorHeight + 0;
                indicatorPaint.setColor(accentColor);
                canvas.drawRoundRect(indicatorRect, indicatorHeight, indicatorHeight, indicatorPaint);

            }
        };
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10)));
    }

    public View getItem(final BeanAction action) {
        View view = View.inflate(getContext(), R.layout.view_action_tab, null);
        View button = view.findViewById(R.id.button);
        ImageView imageView = view.findViewById(R.id.imageView);
        // Each child lookup is null-checked, so a layout missing any of these ids still yields an
        // item.
        if (button != null) {
            RxView.clicks(button)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JumpHelper.handleAction(activity, action);
                            AnalyticsManager.getInstance().onEvent(activity, action.getClick_id());
                            // Tells onShownChanged not to reset the scroll the next time the strip
                            // is shown after this jump.
                            shouldScrollToStart = false;
                        }
                    });
        }
        if (imageView != null) {
            ImageLoader.load(activity, action.getIconUrl(), imageView);
        }

        TextView textView = view.findViewById(R.id.textView);
        if (textView != null) {
            textView.setText(action.getText1());
        }

        return view;
    }

    /**
     * Must be set before startIndicatorAnimation runs, because that method disables it at once.
     */
    public IndexTabGuideView indicatorGuide;

    public final void startIndicatorAnimation() {
        indicatorGuide.setClickable(false);
        // Scrolls from 0 to maxScrollX over 1000 ms, then once in reverse back to 0, about 2 s in
        // all; maxScrollX must already be measured for the strip to move.
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxScrollX);
        animator.setDuration(1000);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                scrollView.scrollTo((int) value, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enables the guide only after both passes have ended.
                if(indicatorGuide!=null) {
                    indicatorGuide.setClickable(true);
                }
            }
        });
        animator.start();
    }

    /**
     * Stores the activity used by clicks and image loads, hides the strip for a null or empty
     * list, and otherwise rebuilds it.
     */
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
        // Reset so a rebuilt strip starts at the left with the thumb at the start of the track.
        scrollView.scrollTo(0, 0);
        indicatorOffset = 0;

        final int itemCount = actions.size();
        int itemWidth;
        if (itemCount > MAX_VISIBLE) {
            indicator.setVisibility(VISIBLE);
            // The divisor 5.6 fits five full tabs and part of a sixth, e.g. 1050 / 5.6 = 187 px
            // per tab.
            itemWidth = (int) (screenWidth / 5.6);
        } else {
            indicator.setVisibility(View.GONE);
            // At most five tabs share the width equally; init ensures itemCount is at least 1.
            itemWidth = (screenWidth / itemCount);
        }

        for (int i = 0; i < itemCount; i++) {
            View view = getItem(actions.get(i));
            itemContainer.addView(view, itemWidth, LayoutParams.WRAP_CONTENT);
        }

        // Runs after layout so getWidth includes the new tabs.
        itemContainer.post(new Runnable() {
            @Override
            public void run() {
                maxScrollX = itemContainer.getWidth() - screenWidth;
                indicator.invalidate();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens for String events on the default bus while the view is attached.
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        "float_image_first_coupon_show".equals(event);
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes the bus subscription when the view leaves the window.
        RxBus.dispose(subscription);
    }

    /**
     * Only a change to visible has an effect: the strip scrolls smoothly back to the start unless
     * the last tab click asked to keep its position, and the reset is then armed again.
     */
    public void onShownChanged(boolean isCurrentlyVisible) {
        if (isCurrentlyVisible) {
            if (shouldScrollToStart) {
                scrollView.smoothScrollTo(0, 0);
            }
            shouldScrollToStart = true;
        }
    }
}
