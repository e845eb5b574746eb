/*
 * A platform picker overlay that reports BeanIdTitle objects. Its layout is inflated into this
 * view and bound with ButterKnife once XML inflation finishes. Each button click, throttled to one
 * per 500 ms, builds a new BeanIdTitle with a string id of 0, 11 or 12 and the matching label,
 * then hands it to the BeanChoiceListener. A background touch hands over null.
 * initXiaoHaoTradePlatform sets the listener and checks the button for a stored id.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class XiaoHaoTradePlatformView extends FrameLayout {


    /**
     * These constants are both the button labels and the titles put into each BeanIdTitle, so
     * changing one changes both.
     */
    public static final String ALL = "全平台";
    public static final String ANDROID = "安卓";
    public static final String IOS = "iOS";
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.rgType)
    RadioGroup rgType;
    @BindView(R.id.rbAll)
    RadioButton rbAll;
    @BindView(R.id.rbAndroid)
    RadioButton rbAndroid;
    @BindView(R.id.rbIOS)
    RadioButton rbIOS;
    /**
     * Public and also set by initXiaoHaoTradePlatform; each callback checks it for null.
     */
    public BeanChoiceListener listener;

    public XiaoHaoTradePlatformView(@NonNull Context context) {
        super(context);
    }

    public XiaoHaoTradePlatformView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaoHaoTradePlatformView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(getContext(), R.layout.view_xiaohao_trade_platform, this);
        // Binding fills the annotated fields, which are null before this line runs.
        ButterKnife.bind(this, view);

        rbAll.setText(ALL);
        rbAndroid.setText(ANDROID);
        rbIOS.setText(IOS);

        bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onBeanChosen(null);
                    }
                }
                // Returning true consumes the touch, so views under the background get nothing.
                return true;
            }
        });
        RxView.clicks(rbAll).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    BeanIdTitle beanIdTitle = new BeanIdTitle();
                    // These ids are the same numbers initXiaoHaoTradePlatform switches on, so a
                    // chosen bean's id, read back as an int, reselects its button.
                    beanIdTitle.setId(String.valueOf(0));
                    beanIdTitle.setTitle(ALL);
                    listener.onBeanChosen(beanIdTitle);
                }
            }
        });
        RxView.clicks(rbAndroid).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    BeanIdTitle beanIdTitle = new BeanIdTitle();
                    beanIdTitle.setId(String.valueOf(11));
                    beanIdTitle.setTitle(ANDROID);
                    listener.onBeanChosen(beanIdTitle);
                }
            }
        });
        RxView.clicks(rbIOS).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    BeanIdTitle beanIdTitle = new BeanIdTitle();
                    beanIdTitle.setId(String.valueOf(12));
                    beanIdTitle.setTitle(IOS);
                    listener.onBeanChosen(beanIdTitle);
                }
            }
        });
    }

    /**
     * Stores the listener first, so it is kept even when no button matches. An id other than 0, 11
     * or 12 leaves the current check as it was. Before inflation the button fields are still null,
     * so rb stays null and nothing is checked. setChecked does not fire the click streams, so the
     * listener is not called here.
     */
    public void initXiaoHaoTradePlatform(int checked, BeanChoiceListener listener) {
        this.listener = listener;
        RadioButton rb = null;
        // platform ids: 0 all, 11 Android, 12 iOS
        switch (checked) {
            case 0:
                rb = rbAll;
                break;
            case 11:
                rb = rbAndroid;
                break;
            case 12:
                rb = rbIOS;
                break;
        }

        if (rb != null) {
            rb.setChecked(true);
        }
    }

    public void show() {
        if (isShown()) return;

        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        rgType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        // GONE is set only when the background fade ends; until then isShown stays true and a
        // repeated hide runs again.
        if (!isShown()) return;

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        bg.startAnimation(anim);
        rgType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface BeanChoiceListener {

        void onBeanChosen(BeanIdTitle bean);
    }

}
