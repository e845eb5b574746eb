/*
 * Builds a row of action tabs in a horizontal scroll view, with a custom-drawn scroll indicator
 * strip beneath it. `init` hides the whole layout when there are no actions; otherwise
 * `populateTabs` adds one inflated tab per action. Up to five tabs split the screen width evenly
 * and hide the indicator; more tabs each get a fifth of the screen width and show the indicator.
 * After layout, a posted runnable computes `maxScrollX`, which both the scroll callback (for
 * progress) and the indicator's `onDraw` (for thumb size and position) depend on. With more than
 * five tabs, a guide view is shown after 500 ms and, if it appears, the row scrolls to its end and
 * back once.
 */
package com.a3733.gamebox.widget.action;

import image.ImageLoader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.DensityUtil;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.widget.guideview.IndexTabGuideView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Up to 5 actions share the width evenly;
 * with more than 5, each takes one fifth of the width and the row scrolls horizontally.
 */
public class TabActionSjwLayout extends LinearLayout {

    /**
     * Tab count above which the row becomes scrollable and the indicator strip is shown.
     */
    public static final int maxVisibleTabs = 5;

    /**
     * Zero-based positions of the first four tabs.
     */
    public interface TabIndex {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
    }

    private Activity activity;
    private LinearLayout tabContainer;
    private HorizontalScrollView scrollView;
    private View indicator;
    /**
     * Fraction of the available scroll distance covered so far. It is written by
     * `onScrollChanged`, reset to 0 by `populateTabs` and read by the indicator when drawing.
     */
    private float scrollProgress;
    /**
     * Scrollable distance in pixels: tab container width minus screen width. It stays 0 until the
     * post in `populateTabs` runs. Example: 8 tabs on a 1080 px screen are 216 px each, so the
     * container is 1728 px and this is 648.
     */
    private float maxScrollX;
    private IndexTabGuideView guideView;
    private int screenWidth;

    public TabActionSjwLayout(Context context) {
        this(context, null);
    }

    public TabActionSjwLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Tab widths and the indicator ratio come from the display width, not from this view's
        // measured width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Add HorizontalScrollView
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Converts the scroll offset into a fraction; with `maxScrollX` 648 and `l` 324
                // the progress is 0.5.
                scrollProgress = l / maxScrollX;
                // The indicator's drawing depends on `scrollProgress`, so it must be redrawn on
                // every scroll step.
                indicator.invalidate();
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Add Tab container
        tabContainer = new LinearLayout(context);
        tabContainer.setPadding(0, 0, 0, DensityUtil.dp2px(10.0F));
        tabContainer.setOrientation(HORIZONTAL);
        scrollView.addView(tabContainer);

        // Add Indicator
        indicator = new View(context) {
            Paint paint;
            RectF rect;
            int indicatorColor;
            int maxWidth;
            int barHeight;
            private int indicatorWidth;

            {
                indicatorColor = context.getResources().getColor(R.color.colorPrimary);
                rect = new RectF();
                maxWidth = DensityUtil.dp2px(40.0F);
                barHeight = DensityUtil.dp2px(3.0F);

                paint = new Paint();
                paint.setAntiAlias(true);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Centres the 40 dp track horizontally within the full-width strip.
                int startX = (getMeasuredWidth() - maxWidth) / 2;

                // Indicator width based on screen proportion
                indicatorWidth = (int) (maxWidth * (screenWidth / (screenWidth + maxScrollX)));

                rect.left = startX;
                rect.top = 0;
                rect.right = startX + maxWidth;
                rect.bottom = 0 + barHeight;
                // The track is drawn first so the thumb painted next covers it.
                paint.setColor(0xFFDCDCDC);
                canvas.drawRoundRect(rect, barHeight, barHeight, paint);

                // The thumb moves across the spare track length; at progress 1 its right edge
                // meets the track's right edge.
                rect.left += scrollProgress * (maxWidth - indicatorWidth);
                rect.top = 0;
                rect.right = rect.left + indicatorWidth;
                rect.bottom = 0 + barHeight;
                paint.setColor(indicatorColor);
                canvas.drawRoundRect(rect, barHeight, barHeight, paint);
            }
        };
        // A 10 dp strip spanning the full width; only its top 3 dp are painted.
        addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10.0F));
    }

    /**
     * Stores the activity that tab clicks and icon loading use, so it must be set before
     * `populateTabs` builds any tab.
     */
    public void init(Activity activity, List<BeanAction> actions) {
        this.activity = activity;
        if (actions == null || actions.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        populateTabs(actions);
    }

    /**
     * Inflates one tab, loads its icon and label, and routes clicks to `JumpHelper` with this
     * tab's action.
     */
    private View createTabView(BeanAction action) {
        View view = View.inflate(getContext(), R.layout.view_action_tab, null);

        View button = view.findViewById(R.id.button);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);

        // `throttleFirst` passes only the first click in each 1000 ms window, so rapid double taps
        // trigger a single jump.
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

    // Create tabs
    private void populateTabs(List<BeanAction> actions) {
        // Clears previous tabs so that calling `init` again replaces the row instead of appending
        // to it.
        tabContainer.removeAllViews();
        scrollProgress = 0;

        int count = actions.size();
        int width;

        // `count` is never 0 here because `init` returns early on an empty list. Example: 3 tabs
        // on 1080 px get 360 px each; 8 tabs get 216 px each and overflow the screen.
        if (count > maxVisibleTabs) {
            indicator.setVisibility(View.VISIBLE);
            width = screenWidth / 5;
        } else {
            indicator.setVisibility(View.GONE);
            width = screenWidth / count;
        }

        for (int i = 0; i < count; i++) {
            tabContainer.addView(createTabView(actions.get(i)), width, LayoutParams.WRAP_CONTENT);
        }
        // Posting delays the width read until after layout, when `getWidth` reflects the tabs just
        // added.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                maxScrollX = tabContainer.getWidth() - screenWidth;
                indicator.invalidate();

                if (count > maxVisibleTabs) { // Guide scrolling after more than 5 items
                    // Add guide after displaying
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // `show` may return null; the demo scroll only runs when a guide view
                            // was actually shown.
                            guideView = IndexTabGuideView.show(getContext(), TabActionSjwLayout.this);
                            if (guideView != null) {
                                playScrollAnimation();
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Scrolls the row to its end and back while the guide is visible. This relies on `guideView`
     * being non-null and on `maxScrollX` already being computed.
     */
    private void playScrollAnimation() {
        guideView.setClickable(false); // Clicking is prohibited during animation

        // Animates from 0 to `maxScrollX`. One REVERSE repeat brings the row back to 0, for 1000
        // ms in total. Each `scrollTo` fires `onScrollChanged`, so the indicator follows the
        // movement.
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxScrollX);
        animator.setDuration(500);
        animator.setRepeatCount(1); // Play once more after the first run
        animator.setRepeatMode(ValueAnimator.REVERSE); // Repeat mode
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                scrollView.scrollTo((int) value, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideView != null) {
                    guideView.setClickable(true); // After animation, set to clickable
                }
            }
        });
        animator.start();
    }

    /**
     * Resets the row to its start when shown; hiding leaves the scroll position unchanged.
     */
    public void onShownChanged(boolean shown) {
        if (shown) {
            scrollView.scrollTo(0, 0);
        }
    }

}
