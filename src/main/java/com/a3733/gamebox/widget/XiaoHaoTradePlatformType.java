/*
 * A three-option platform picker overlay whose radio buttons are inflated into this view when its
 * XML inflation finishes. Each button click, throttled to one per 500 ms, reports a TYPE_ constant
 * plus the button's text to the TypeChoiceListener. Touching the dimmed background reports
 * TYPE_NONE with a null title. show and hide fade the background and slide the group in and out.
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

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class XiaoHaoTradePlatformType extends FrameLayout {

    /**
     * Codes passed to onTypeChosen: TYPE_NONE for a background tap, and the other three for the
     * matching button.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_ANDROID = 2;
    public static final int TYPE_IOS = 3;

    public View background;
    public RadioGroup typeGroup;
    public RadioButton allButton;
    public TypeChoiceListener listener;

    public XiaoHaoTradePlatformType(@NonNull Context context) {
        super(context);
    }

    public XiaoHaoTradePlatformType(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaoHaoTradePlatformType(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is added as a child of this view, after any children declared in XML. Every
        // field is set from it here, so all of them are null until inflation finishes.
        View view = inflate(getContext(), R.layout.item_xiao_hao_choose_type, this);
        background = view.findViewById(R.id.bg);
        typeGroup = view.findViewById(R.id.rgType);
        allButton = view.findViewById(R.id.rbOneType);
        RadioButton androidButton = view.findViewById(R.id.rbTwoType);
        RadioButton iosButton = view.findViewById(R.id.rbThreeType);


        allButton.setText(R.string.all_platforms);
        androidButton.setText(R.string.android_1);
        // The iOS label is a literal, while the other two come from string resources.
        iosButton.setText("iOS");

        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTypeChosen(TYPE_NONE, null);
                    }
                }
                // Returning true consumes the whole touch, so nothing beneath the background
                // receives it.
                return true;
            }
        });
        // Clicks, not check changes, drive the callback, so tapping an already checked button
        // reports it again.
        RxView.clicks(allButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onTypeChosen(TYPE_ALL, allButton.getText().toString());
                }
            }
        });
        RxView.clicks(androidButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onTypeChosen(TYPE_ANDROID, androidButton.getText().toString());
                }
            }
        });
        RxView.clicks(iosButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onTypeChosen(TYPE_IOS, iosButton.getText().toString());
                }
            }
        });
    }

    public void setUserChoosePlatFormType(TypeChoiceListener userChoose) {
        this.listener = userChoose;
    }

    /**
     * Checks the all-platforms button; the null check makes a call before inflation do nothing.
     * setChecked does not go through the click streams, so the listener is not told.
     */
    public void setRgType() {
        if (allButton != null) {
            allButton.setChecked(true);
        }
    }

    public void show() {
        if (isShown()) return;

        setVisibility(VISIBLE);
        background.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        typeGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        // As in show, isShown guards against repeated calls; GONE is set only when the background
        // fade ends.
        if (!isShown()) return;

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        background.startAnimation(anim);
        typeGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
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


    public interface TypeChoiceListener {

        void onTypeChosen(int type, String title);
    }

}
