/*
 * A full-screen action menu that adds itself, hidden, to the activity's content view and shows or
 * hides its contents through a circular clip that grows from or shrinks to a point. show(View)
 * places the circle's center on the tapped view, snapshots and blurs the screen into the mask,
 * then animates radius from 0 up to maxRadius while dispatchDraw clips every child to that circle.
 * hide runs the same animation in reverse and, when it ends, hides the panel and runs an optional
 * action. The shared animator field acts as a busy flag: show and hide return early while it is
 * non-null, and touches are swallowed while radius is below maxRadius.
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

import app.account.IndexConfig;
import app.account.UserManager;

import app.api.ApiPaths;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MainActionPanel extends FrameLayout {

    /**
     * activity owns the panel and starts every screen; maskView gets the blurred snapshot as its
     * background; contentView is android.R.id.content, which holds the panel and whose size bounds
     * the circle.
     */
    public Activity activity;
    public View maskView;
    public ViewGroup contentView;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.layoutClockIn)
    View layoutClockIn;

    @BindView(R.id.itemRebate)
    LinearLayout itemRebate;

    @BindView(R.id.itemTransform)
    LinearLayout itemTransform;

    @BindView(R.id.itemMission)
    LinearLayout itemMission;

    @BindView(R.id.itemService)
    LinearLayout itemService;

    @BindView(R.id.itemInvite)
    LinearLayout itemInvite;

    @BindView(R.id.itemServer)
    LinearLayout itemServer;

    @BindView(R.id.itemRecycle)
    LinearLayout itemRecycle;

    @BindView(R.id.tvClockIn)
    TextView tvClockIn;

    @BindView(R.id.btnClockIn)
    TextView btnClockIn;

    /**
     * Center of the clip circle, kept inside contentView's bounds by setPosition.
     */
    public float centerX, centerY;
    /**
     * maxRadius is the radius that reaches the farthest corner, so the circle covers the whole
     * panel. radius is the current animated value, and radius >= maxRadius means the panel is
     * drawn without clipping.
     */
    public float maxRadius;
    public float radius;
    /**
     * One Path is reused and reset on every frame, so dispatchDraw allocates nothing.
     */
    public Path clipPath = new Path();

    /**
     * Non-null only while a reveal or collapse runs, because each onAnimationEnd sets it back to
     * null.
     */
    public ValueAnimator animator;
    /**
     * Duration in milliseconds shared by the reveal, the collapse and the close icon's rotation.
     */
    public long duration = 200;
    /**
     * When false, dispatchDraw skips the circular clip entirely.
     */
    public boolean clipEnabled = true;

    public MainActionPanel(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Stacking order is mask, then a translucent white layer, then the menu, which is 340dp tall
     * and pinned to the bottom. The mask's dim color only lasts until captureBackground replaces
     * it with the blurred snapshot.
     */
    public final void init() {
        // Starts GONE so that adding the panel to the content view shows nothing until show is
        // called.
        setVisibility(GONE);

        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(activity);
        maskView.setBackgroundColor(0x88000000);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View bg = new View(activity);
        bg.setBackgroundColor(0xBBFFFFFF);
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View root = View.inflate(activity, R.layout.layout_main_action_panel, null);
        // Fills the @BindView fields from the inflated root and wires their clicks to onClick, so
        // it must run before any of those fields are used below.
        ButterKnife.bind(this, root);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(340));
        lp.gravity = Gravity.BOTTOM;
        addView(root, lp);


        // A tap outside the menu closes it. throttleFirst keeps only the first click in each 500
        // ms window.
        RxView.clicks(maskView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                hide();
            }
        });

        RxView.clicks(bg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                hide();
            }
        });


        // Entries are shown or hidden by flags from IndexConfig that are read once, here, when the
        // panel is built.
        if (IndexConfig.getInstance().isHideXhRecycle())
            itemRecycle.setVisibility(GONE);

        float density = getResources().getDisplayMetrics().density;
        // On screens with density 3 or more, the clock-in row gets smaller text and 10dp spacing.
        // The cast requires btnClockIn's parent to be a FrameLayout, or it throws
        // ClassCastException.
        if (density >= 3f) {
            tvClockIn.setTextSize(13);
            tvClockIn.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
            tvClockIn.setCompoundDrawablePadding(DensityUtil.dp2px(5));

            LayoutParams layoutBtnClockIn = ((LayoutParams) btnClockIn.getLayoutParams());
            layoutBtnClockIn.rightMargin = DensityUtil.dp2px(10);
            btnClockIn.requestLayout();
        }

        // The mission entry is hidden whatever the config says, so its click case is never reached
        // from the UI.
        itemMission.setVisibility(GONE);

        if (IndexConfig.getInstance().isShowGuide()) {
            itemInvite.setVisibility(GONE);
        }

        itemRebate.setVisibility(IndexConfig.getInstance().isHideRebate() ? GONE : VISIBLE);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!clipEnabled) {
            super.dispatchDraw(canvas);
            return;
        }

        // Once the reveal has finished, children are drawn normally and no clip path is built.
        if (radius >= maxRadius) {
            super.dispatchDraw(canvas);
            return;
        }

        clipPath.reset();
        // save and restore stop the circular clip from carrying over to whatever the canvas draws
        // after this panel.
        canvas.save();

        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);

        canvas.restore();
    }

    //展开或收起动画进行中时拦截触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // setPosition sets radius equal to maxRadius, so touches pass through. show(View) then
        // sets it to 0, so every touch is eaten until the reveal reaches its end value. During a
        // collapse radius falls below maxRadius again.
        if (radius < maxRadius) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Logged-out taps on rebate, transform, mission, recycle or clock-in open the login screen and
     * leave the panel open. Other taps build a Runnable that hide runs only after the collapse
     * ends, so the new screen opens once the panel is gone. Every path calls trackViewOnClick
     * exactly once.
     */
    @OnClick({R.id.ivClose, R.id.itemRebate, R.id.itemTransform, R.id.itemMission, R.id.itemService, R.id.itemInvite, R.id.itemServer, R.id.itemRecycle, R.id.btnClockIn})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that FastClickUtil reports as too fast is dropped, but it is still tracked.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Runnable runnable = null;
        switch (v.getId()) {
            case R.id.ivClose:
                hide();
                break;
            case R.id.itemRebate:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(activity, FanliMainActivity.class);
                    }
                };
                break;
            case R.id.itemTransform:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(activity, GameTransformMainActivity.class);
                    }
                };
                break;
            case R.id.itemMission:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        WebViewActivity.start(activity, ApiPaths.H5Urls.missionIndexUrl());
                    }
                };
                break;
            case R.id.itemService:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ServiceCenterActivity.start(activity);
                    }
                };
                break;
            case R.id.itemInvite:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        InviteFriendsActivity.start(activity);
                    }
                };
                break;
            // The runnable is empty, so this entry only closes the panel.
            case R.id.itemServer:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                break;
            case R.id.itemRecycle:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(activity, XiaoHaoRecycleActivity.class);
                    }
                };
                break;
            case R.id.btnClockIn:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.startActivity(activity, ClockInActivity.class);
                    }
                };
                break;
        }

        // runnable stays null for ivClose, which has already called hide, and for ids not listed.
        // If a transition is running, hide returns early and this runnable is dropped.
        if (runnable != null) {
            hide(runnable);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Whenever the window gains focus, for example on returning from a screen opened here, the
     * panel is hidden at once with no animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            hideNoAnim();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Clamps the point into contentView's size, then picks the corner in the opposite quadrant.
     * Example: on a 1080x1920 view, a tap at (900, 1700) gives 1700 > 960 and 900 > 540, so the
     * corner is (0, 0). If contentView has not been laid out, width and height are 0, the point
     * and corner both become (0, 0), and maxRadius is 0.
     */
    public void setPosition(float x, float y) {
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        if (x < 0) {
            x = 0;
        }
        if (x > width) {
            x = width;
        }
        if (y < 0) {
            y = 0;
        }
        if (y > height) {
            y = height;
        }
        centerX = x;
        centerY = y;
        PointF centerPoint = new PointF(x, y);
        PointF nearlyCorner;
        if (centerY > height / 2) {
            if (centerX > width / 2) {
                nearlyCorner = new PointF(0, 0);
            } else {
                nearlyCorner = new PointF(width, 0);
            }
        } else {
            if (centerX > width / 2) {
                nearlyCorner = new PointF(0, height);
            } else {
                nearlyCorner = new PointF(width, height);
            }
        }
        maxRadius = DensityUtil.distance(centerPoint, nearlyCorner);
        // Leaves the panel fully drawn and touchable. show(View) resets radius to 0 afterwards.
        radius = maxRadius;
    }

    public void setPosition(View v) {
        int[] location = new int[2];
        // Uses screen coordinates: the center of v's on-screen bounds.
        v.getLocationOnScreen(location);

        int x = location[0] + v.getWidth() / 2;
        int y = location[1] + v.getHeight() / 2;
        setPosition(x, y);
    }

    /**
     * Copies contentView's drawing cache and scales it to 240 pixels wide, keeping the aspect
     * ratio: a 1080x1920 cache becomes 240x426. The copy is blurred with radius 8 and set as the
     * mask's background, which stretches it back to full size. If there is no cache, the mask
     * keeps its current background.
     */
    public final void captureBackground() {
        if (maskView == null) return;
        if (contentView == null) return;

        contentView.setDrawingCacheEnabled(true);

        Bitmap src = contentView.getDrawingCache();
        if (src != null) {
            final int dstWidth = 240;
            int dstHeight = (int) ((float) src.getHeight() / src.getWidth() * dstWidth);
            Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
            BitmapDrawable ob = new BitmapDrawable(BlurUtil.blur(activity, dst, 8f));
            maskView.setBackgroundDrawable(ob);
        }
        // Turning the cache off and destroying it frees the full-size snapshot once the small
        // blurred copy exists.
        contentView.setDrawingCacheEnabled(false);
        contentView.destroyDrawingCache();
    }

    public void show(View v) {
        setPosition(v);
        // The snapshot is taken while the panel is still GONE, so the panel is not in it. Setting
        // radius to 0 before show() makes the first frame clip everything.
        captureBackground();
        setVisibility(VISIBLE);
        radius = 0;
        show();
    }

    /**
     * The clock-in row is refreshed on every show, so it reflects the current login and clock-in
     * state. The circle animates from 0 to maxRadius, which is still 0 unless setPosition ran
     * first.
     */
    public void show() {
        if (animator != null) return;

        updateClockInState();
        RotateAnimation rotateAnimation = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(false);
        ivClose.startAnimation(rotateAnimation);

        animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = ((float) animation.getAnimatedValue());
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

        // List order sets the stagger: itemRebate gets index 0 and itemServer gets index 5.
        animateItemsIn(itemRebate, itemInvite, itemTransform, itemRecycle, itemService, itemServer);

        ObjectAnimator animationAlpha = ObjectAnimator.ofFloat(layoutClockIn, "alpha", 0f, 1f);
        animationAlpha.setDuration(300);
        animationAlpha.start();
    }

    public final void animateItemsIn(View... views) {
        if (views == null || views.length == 0)
            return;
        int index = 0;
        for (View view : views) {
            animateItemIn(view, index);
            index++;
        }
    }

    /**
     * Two phases for item i. First, alpha and scale go from 0 to 1.1 over 200+30i ms. Then,
     * starting after that delay, scale goes 1.1 to 0.9 to 1 over 200+10i ms. For i = 2: 0 to 260
     * ms, then 260 to 480 ms. The local animator hides the field of the same name, so these pops
     * never block show or hide.
     */
    public final void animateItemIn(final View view, int index) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.1f);
        long duration = 200 + index * 30;
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                view.setAlpha(val);
                view.setScaleX(val);
                view.setScaleY(val);
            }
        });
        animator.start();

        animator = ValueAnimator.ofFloat(1.1f, 0.9f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(duration);
        animator.setDuration(200 + 10 * index);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                view.setScaleX(val);
                view.setScaleY(val);
            }
        });
        animator.start();
    }

    public void hide() {
        hide(null);
    }

    /**
     * Mirror of show: the icon turns 0 to 45 degrees and the circle shrinks from maxRadius to 0.
     * The panel is set GONE before endAction runs, so any screen it opens starts after the panel
     * is gone.
     */
    public void hide(final Runnable endAction) {
        if (animator != null) return;

        RotateAnimation rotateAnimation = new RotateAnimation(0, 45,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(false);
        ivClose.startAnimation(rotateAnimation);

        animator = ValueAnimator.ofFloat(maxRadius, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = ((float) animation.getAnimatedValue());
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
                setVisibility(GONE);
                if (endAction != null) {
                    endAction.run();
                }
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
     * Hides the panel at once. No collapse is played and no end action runs.
     */
    public void hideNoAnim() {
        setVisibility(GONE);
    }


    /**
     * isShown is true only when this panel and all of its ancestors are visible and attached to a
     * window.
     */
    public boolean isShowing() {
        return isShown();
    }

    /**
     * Gray "signed in" styling appears only when a user is logged in and already clocked in today.
     * A logged-out user sees the same sign-in prompt as a user who has not clocked in.
     */
    public final void updateClockInState() {
        int bgResId;
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().getClockedIn()) {
            tvClockIn.setTextColor(getResources().getColor(R.color.gray50));
            tvClockIn.setText(R.string.signed_in_today_2);
            btnClockIn.setText(R.string.signed_in);
            btnClockIn.setTextColor(getResources().getColor(R.color.gray140));
            bgResId = R.drawable.shape_gray_radius50_stroke;
        } else {
            tvClockIn.setTextColor(0xFFFAC200);
            tvClockIn.setText(R.string.sign_in_to_get_gold_coins_2);
            btnClockIn.setText(R.string.sign_in);
            btnClockIn.setTextColor(getResources().getColor(R.color.colorPrimary));
            bgResId = R.drawable.shape_green_stroke_radius100;
        }
        btnClockIn.setBackgroundResource(bgResId);
    }
}
