package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/** Tab bar whose checked button grows a little; the caller's listener is told after the animation starts. */
public class ScaleAnimRadioGroup extends RadioGroup {

    private static final float CHECKED_SCALE = 1.1f;

    private OnCheckedChangeListener checkedChangeListener;

    public ScaleAnimRadioGroup(Context context) {
        this(context, null);
    }

    public ScaleAnimRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is registered on super once. The override below only stores the
        // caller's listener, so a caller can never replace the animation.
        super.setOnCheckedChangeListener(this::onChecked);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    private void onChecked(RadioGroup group, int checkedId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = child.getId() == checkedId ? CHECKED_SCALE : 1f;
            // Every child is animated. The checked one goes to 1.1 and the rest to 1. A checkedId
            // of -1, which RadioGroup sends when cleared, returns all of them to 1.
            child.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(group, checkedId);
        }
    }
}
