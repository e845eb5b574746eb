/*
 * Shows a full-screen action panel over the activity's content and reveals or hides it as a circle
 * that grows from, or shrinks back to, a chosen point. show(View) centers the circle on the tapped
 * view and blurs a snapshot of the content behind the panel. It then animates radius from 0 to
 * maxRadius while dispatchDraw clips all children to that circle. hide runs the reverse, goes
 * GONE, then runs an optional callback, which is how item clicks open their screens. The shared
 * animator field keeps show and hide from overlapping, and touches are swallowed until the circle
 * is fully open.
 */
package com.a3733.gamebox.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ActivityUtil;
import util.BlurUtil;
import util.DensityUtil;
import util.FastClickUtil;

import app.account.UserManager;
import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity;
import com.a3733.gamebox.widget.ShadowLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MainSjwActionPanel extends FrameLayout {

    /**
     * The activity's android.R.id.content group: the panel adds itself here, snapshots it for the
     * blurred background, and clamps the circle center to its size.
     */
    public ViewGroup contentView;

    public Activity activity;
    /**
     * Bottom-most child; captureBackground swaps its plain translucent black for the blurred
     * snapshot.
     */
    public View scrim;

    @BindView(R.id.btnClockIn)
    TextView btnClockIn;
    @BindView(R.id.tvClockIn)
    TextView tvClockIn;
    @BindView(R.id.layoutClockIn)
    ShadowLayout layoutClockIn;

    @BindView(R.id.itemRebate)
    LinearLayout itemRebate;
    @BindView(R.id.itemTransform)
    LinearLayout itemTransform;
    @BindView(R.id.itemRecycle)
    LinearLayout itemRecycle;
    @BindView(R.id.itemServer)
    LinearLayout itemServer;
    @BindView(R.id.itemService)
    LinearLayout itemService;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    /**
     * 中心点坐标
     */
    public float centerX;

    /**
     * 中心点坐标
     */
    public float centerY;

    /**
     * 扩散的半径
     */
    public float radius;

    /**
     * 最大扩散半径，即从点 (centerX, centerY)到使该点与View4个角距离最大的距离
     */
    public float maxRadius;
    /**
     * Clip路径
     */
    public Path clipPath = new Path();

    /**
     * 是否需要裁切
     */
    public boolean clipEnabled = true;
    /**
     * Milliseconds shared by the close-icon rotation and the circle animator in both show and
     * hide.
     */
    public long duration = 200;
    /**
     * Non-null only while a show or hide circle animation runs; both methods return early when it
     * is set, and onAnimationEnd resets it to null.
     */
    public ValueAnimator animator;

    /**
     * Needs an Activity because init looks up its content view; the panel is attached, hidden, as
     * soon as it is constructed.
     */
    public MainSjwActionPanel(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Stacks three full-width children in order: the scrim, a translucent white layer, and the
     * inflated 340dp panel pinned to the bottom; later children draw on top.
     */
    public final void init() {
        setVisibility(GONE);
        // The cast requires the context to be an Activity, otherwise it throws ClassCastException.
        contentView = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        contentView.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrim = new View(getContext());
        scrim.setBackgroundColor(0x88000000);

        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View tempBlankView = new View(getContext());
        tempBlankView.setBackgroundColor(0xBBFFFFFF);
        addView(tempBlankView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // This local, not the field, holds the inflated layout; the field keeps the activity
        // content group used by captureBackground and setPosition.
        View contentView;
        contentView = View.inflate(getContext(), R.layout.layout_main_action_sjw_panel, null);
        // Binds the @BindView fields and onClick; it must come before itemRecycle, tvClockIn and
        // btnClockIn are touched below, or they are still null.
        ButterKnife.bind(this, contentView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(340));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(contentView, layoutParams);

        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // repeated taps outside the panel call hide at most once per window.
        RxView.clicks(scrim)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hide();
                    }
                });

        RxView.clicks(tempBlankView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hide();
                    }
                });

        // Recycle is only ever hidden here, never re-shown, while rebate below is set both ways
        // from the config.
        if (IndexConfig.getInstance().isHideXhRecycle()) {
            itemRecycle.setVisibility(GONE);
        }

        // On screens with density 3 or more, the clock-in text is shrunk to 13 and its paddings
        // and button margin reduced to 10dp and 5dp.
        if (getResources().getDisplayMetrics().density >= 3) {
            tvClockIn.setTextSize(13);
            tvClockIn.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
            tvClockIn.setCompoundDrawablePadding(DensityUtil.dp2px(5));
            FrameLayout.LayoutParams btnClockInLayoutParams = (FrameLayout.LayoutParams) btnClockIn.getLayoutParams();
            btnClockInLayoutParams.rightMargin = DensityUtil.dp2px(10);
            btnClockIn.requestLayout();
        }

        itemRebate.setVisibility(IndexConfig.getInstance().isHideRebate() ? GONE : VISIBLE);
    }

    /**
     * 给View做一个渐显的动画
     */
    public final void animateViews(View... views) {
        // Null or empty input does nothing; otherwise each view's array index sets its stagger in
        // animateView.
        if (views == null || views.length == 0) {
            return;
        }

        for (int i = 0, len = views.length; i < len; i++) {
            View view = views[i];
            animateView(view, i);
        }
    }

    /**
     * Draws children inside a circle of the current radius at (centerX, centerY); at radius 0
     * nothing is drawn, at maxRadius or more the whole view is drawn with no clip.
     */
    @Override
    public void dispatchDraw(final Canvas canvas) {
        if (!clipEnabled) {
            super.dispatchDraw(canvas);
            return;
        }

        //若当前半径 >= 最大半径，则不需要裁切
        if (radius >= maxRadius) {
            super.dispatchDraw(canvas);
            return;
        }

        // Reset so the previous frame's circle is not added to the path again.
        clipPath.reset();
        // 保存画布状态
        canvas.save();
        // 添加形状
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        // 裁切
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        // View内容绘制
        super.dispatchDraw(canvas);
        // 恢复画布状态
        canvas.restore();
    }

    /**
     * Returning true consumes every touch without passing it to children, so nothing can be tapped
     * until the reveal reaches maxRadius; a hide drops radius below it at once.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 拦截触摸事件
        if (radius < maxRadius) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only a logged-in user who has clocked in today gets the gray signed-in style; the return
     * skips the default, and a logged-out user falls through to the highlighted sign-in style.
     */
    public final void updateClockInState() {
        if (UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().getCurrentUser().getClockedIn()) {
                tvClockIn.setTextColor(getResources().getColor(R.color.gray50));
                tvClockIn.setText(R.string.signed_in_today_2);
                btnClockIn.setText(R.string.signed_in);
                btnClockIn.setTextColor(getResources().getColor(R.color.gray140));
                btnClockIn.setBackgroundResource(R.drawable.shape_gray_radius50_stroke);
                return;
            }
        }

        tvClockIn.setTextColor(0xFFFAC200);
        tvClockIn.setText(R.string.sign_in_to_get_gold_coins_2);
        btnClockIn.setText(R.string.sign_in);
        btnClockIn.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnClockIn.setBackgroundResource(R.drawable.shape_green_stroke_radius100);
    }

    /**
     * Snapshots the content view's drawing cache, shrinks it to 240 px wide at the same aspect
     * ratio, blurs it and makes it the scrim background. If no cache bitmap is returned, the scrim
     * keeps its previous background.
     */
    public final void captureBackground() {
        if (scrim == null)
            return;

        if (contentView == null)
            return;

        contentView.setDrawingCacheEnabled(true);
        Bitmap bmpCache = contentView.getDrawingCache();

        if (bmpCache != null) {
            int toWidth = 240;
            // Height keeps the aspect ratio, e.g. a 1080x2340 snapshot becomes 240x520 (2340 /
            // 1080 * 240).
            int toHeight = (int) (((float) bmpCache.getHeight()) / ((float) bmpCache.getWidth()) * toWidth);
            Bitmap bgBmp = Bitmap.createScaledBitmap(bmpCache, toWidth, toHeight, false);
            Bitmap blurBmp = BlurUtil.blur(getContext(), bgBmp, 8.0f);
            BitmapDrawable bmpDrawable = new BitmapDrawable(blurBmp);
            scrim.setBackgroundDrawable(bmpDrawable);
        }
        // The cache is turned off and freed right after use, so only the scaled, blurred copy
        // stays alive in the scrim.
        contentView.setDrawingCacheEnabled(false);
        contentView.destroyDrawingCache();//释放空间
    }

    /**
     * Two animators per view: first alpha and scale go from 0 to 1.1 over 200 + 30*index ms, then,
     * after that same delay, scale bounces 1.1 → 0.9 → 1 linearly over 200 + 10*index ms. For
     * index 2, the fade lasts 260 ms and the bounce runs from 260 ms to 480 ms.
     */
    public final void animateView(final View view, int index) {
        //X,Y动画
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1.1f);
        long speed = 200;
        long itemDuration = speed + index * 30; // 依次展开的动画
        alphaAnimator.setDuration(itemDuration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        alphaAnimator.start();

        //bown动画效果
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1.1f, 0.9f, 1f);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setStartDelay(itemDuration);
        bounceAnimator.setDuration(200 + 10 * index);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        bounceAnimator.start();
    }

    public void hide() {
        hide(null);
    }

    /**
     * Ignored while any circle animation runs, and then onEnd is never called. Otherwise the close
     * icon turns 0 to 45 degrees (not kept after it ends) while the radius shrinks from maxRadius
     * to 0.
     */
    public void hide(final Runnable onEnd) {
        if (animator != null)
            return;

        Animation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        ivClose.startAnimation(animation);

        animator = ValueAnimator.ofFloat(maxRadius, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel becomes GONE before onEnd runs, so any activity started by onEnd opens
                // with the panel already hidden; clearing animator first lets a later show start.
                animator = null;
                setVisibility(GONE);
                if (onEnd != null)
                    onEnd.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Hides at once without touching radius or animator; a running animation still finishes and
     * sets its own end state.
     */
    public void hideNoAnim() {
        setVisibility(GONE);
    }

    /**
     * isShown is true only when this view and every ancestor are visible and attached to a window.
     */
    public boolean isShowing() {
        return isShown();
    }

    @OnClick({R.id.ivClose, R.id.btnClockIn, R.id.itemRebate, R.id.itemTransform, R.id.itemRecycle,
            R.id.itemServer, R.id.itemService})
    public void onClick(View v) {
        // A second debounce on top of the binder's listener; a click judged too fast is dropped
        // entirely.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.ivClose:
                hide();
                break;

            case R.id.btnClockIn: {
                // Clock-in, rebate, transform and recycle require login: when logged out the login
                // screen opens and the panel stays open; when logged in the panel hides first and
                // the screen starts in hide's callback.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                hide(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(getContext(), ClockInActivity.class);
                    }
                });
                break;
            }

            case R.id.itemRebate:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                hide(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(getContext(), FanliMainActivity.class);
                    }
                });
                break;

            case R.id.itemTransform:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                hide(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(getContext(), GameTransformMainActivity.class);
                    }
                });
                break;

            case R.id.itemRecycle:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                hide(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(getContext(), XiaoHaoRecycleActivity.class);
                    }
                });
                break;

            case R.id.itemServer:
                // Hides with an empty callback, so this item only closes the panel.
                hide(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
                break;

            case R.id.itemService:
                // No login check here, unlike the four items above.
                hide(new Runnable() {
                    @Override
                    public void run() {
                        ServiceCenterActivity.start(getContext());
                    }
                });
                break;
        }
    }

    /**
     * Every time the window gains focus, for example on returning from a screen opened by a click,
     * the panel is hidden at once with no animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            hideNoAnim();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Clamps the point into [0, width] x [0, height] of the content view; before it is laid out
     * both sizes are 0 and the point collapses to (0, 0). Sets radius to maxRadius, meaning fully
     * revealed, until show resets it.
     */
    public void setPosition(float x, float y) {
        int width = contentView.getWidth();
        int height = contentView.getHeight();

        x = x < 0 ? 0 : x;
        x = x > width ? width : x;

        y = y < 0 ? 0 : y;
        y = y > height ? height : y;

        this.centerX = x;
        this.centerY = y;

        PointF point = new PointF(x, y);
        PointF vertical;
        // Picks the corner on the far side, horizontally and vertically. For width 1080 and height
        // 2000, the point (900, 1800) lies below 1000 and right of 540, so the corner used is (0,
        // 0).
        if (y > height / 2) {//点 y > View的1/2高度，取上面的两个角
            vertical = new PointF(x > width / 2 ? 0 : width, 0);
        } else {
            vertical = new PointF(x > width / 2 ? 0 : width, height);
        }
        maxRadius = DensityUtil.distance(point, vertical);
        radius = maxRadius;
    }

    /**
     * Uses the center of the target in screen coordinates: left + width / 2, top + height / 2,
     * with integer division.
     */
    public void setPosition(View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int width = target.getWidth();
        int height = target.getHeight();
        setPosition(location[0] + width / 2, location[1] + height / 2);
    }

    /**
     * The snapshot is taken while the panel is still GONE, so the blur shows only the page behind
     * it. radius is set to 0 before show() so the first visible frame draws nothing.
     */
    public void show(View fromClickView) {
        setPosition(fromClickView);
        captureBackground();
        setVisibility(VISIBLE);
        radius = 0;
        show();
    }

    /**
     * Returns early while any circle animation runs. Otherwise it refreshes the clock-in state,
     * turns the close icon from 45 back to 0 degrees, grows the circle, staggers the items, and
     * fades in the clock-in card.
     */
    public void show() {
        if (animator != null)
            return;

        updateClockInState();

        Animation animation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        ivClose.startAnimation(animation);

        animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        // Stagger order follows this argument list, so itemServer gets index 1 even though it is
        // declared after itemRecycle.
        animateViews(itemRebate, itemServer, itemTransform, itemRecycle
                , itemService);

        // A separate 300 ms fade from 0 to 1 for the clock-in card, not tied to the circle
        // animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutClockIn, "alpha", 0f, 1f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
