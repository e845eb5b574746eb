/*
 * A drop-down overlay made of a dimmed background view and a RadioGroup filled from a list of
 * strings, one radio row per string with a divider after each. Both views are looked up among the
 * layout's own children in onFinishInflate, so setData, show and hide work only after inflation.
 * Checking a row reports its text to the ChoiceListener, and a touch on the background reports
 * null. hide sets the view to GONE only when the fade ends.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class XiaoHaoTradeListView extends FrameLayout {

    public View background;
    public RadioGroup radioGroup;
    /**
     * Set through setIUserChoose; every callback checks it for null, so events before it is set
     * are dropped.
     */
    public ChoiceListener listener;

    public XiaoHaoTradeListView(@NonNull Context context) {
        super(context);
    }

    public XiaoHaoTradeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaoHaoTradeListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a full-width divider 1dp high, coloured from trade_line, with RadioGroup layout
     * params so it can sit between the buttons.
     */
    private View getLine() {
        View v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.trade_line));
        v.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(1.0F)));
        return v;
    }

    /**
     * Makes one borderless row. The transparent ColorDrawable replaces the radio circle, and
     * padding is 12dp sideways and 6dp top and bottom. The text is also stored as the tag, which
     * onCheckedChanged reads back. The hash code serves as the view id, which RadioGroup needs in
     * order to track the checked button and find it again by id.
     */
    public final View createRadioButton(String text) {
        int padding12 = DensityUtil.dp2px(12.0F);
        RadioButton rb = new RadioButton(getContext());
        rb.setId(rb.hashCode());
        rb.setTextSize(14f);
        rb.setGravity(Gravity.CENTER);
        rb.setPadding(padding12, padding12 / 2, padding12, padding12 / 2);
        rb.setButtonDrawable(new ColorDrawable(0));
        if (text != null) {
            rb.setText(text);
            rb.setTag(text);
        }
        // pressed, checked or selected text turns green, otherwise black
        int colorStateChecked = Color.GREEN;
        int colorDefault = Color.BLACK;
        // ColorStateList takes the first state set that matches, so the empty set placed last is
        // the fallback for a row that is neither pressed, checked nor selected.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        colorStateChecked, colorStateChecked, colorStateChecked, colorDefault
                }
        );
        rb.setTextColor(colorStateList);
        rb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rb;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        background = findViewById(R.id.bg);
        radioGroup = findViewById(R.id.radioGroup);

        // In the layout editor the listeners are not attached; only the two views are looked up.
        if (isInEditMode()) return;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The listener gets the tag, which createRadioButton set to the same string it
                // shows as text.
                String str = group.findViewById(checkedId).getTag().toString();
                if (listener != null) {
                    listener.onChoose(str);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        background.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onChoose(null);
                    }
                }
                // Returning false leaves the touch unconsumed, so it goes on to the background's
                // own touch handling after ACTION_DOWN has been reported.
                return false;
            }
        });
    }

    /**
     * A null or empty list returns before clearing, so the previous rows stay. Otherwise the old
     * rows are removed and each string gets a button followed by a divider, the last one included.
     */
    public void setData(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        radioGroup.removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            radioGroup.addView(createRadioButton(list.get(i)));
            radioGroup.addView(getLine());
        }
    }

    public void setIUserChoose(ChoiceListener userChoose) {
        this.listener = userChoose;
    }

    public void show() {
        // isShown is true only when this view and its ancestors are visible, so a second call
        // while open does not replay the entrance animations.
        if (isShown()) return;

        setVisibility(VISIBLE);
        background.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        radioGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    public void hide() {
        if (!isShown()) return;

        // The switch to GONE hangs on the background fade's end callback, so the view stays
        // visible while the slide-out and the fade run.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        background.startAnimation(anim);
        radioGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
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

    public interface ChoiceListener {

        void onChoose(String str);
    }

}
