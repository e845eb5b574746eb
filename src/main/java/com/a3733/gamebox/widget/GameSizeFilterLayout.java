package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;

import java.util.List;

import util.DensityUtil;

/**
 * The game size filter of the search page: a panel of sizes that drops down over a dimmed page.
 * Picking a size closes it; so does a tap on the dimmed part.
 */
public class GameSizeFilterLayout extends FrameLayout {

    public interface OnSizeSelectedListener {
        void onShow();

        void onSizeSelected(BeanIdTitle item);

        void onHide();
    }

    public final View bg;
    public final LinearLayout panel;
    public OnSizeSelectedListener listener;
    public int selectedIndex;

    public GameSizeFilterLayout(@NonNull Context context) {
        this(context, null);
    }

    public GameSizeFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bg = new View(context);
        bg.setBackgroundResource(R.color.color_half_black);
        // A tap on the dimmed part closes the panel.
        bg.setOnClickListener(v -> hide());
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.white);
        // Added after bg, so the panel draws above it and takes its own taps.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
        this.listener = listener;
    }

    /** The sizes to pick from; the first one starts selected. */
    public void setSizeList(List<BeanIdTitle> sizes) {
        panel.removeAllViews();
        // A new list starts on its first size; an empty list leaves no rows.
        selectedIndex = 0;
        int padding = DensityUtil.dp2px(16);
        for (int i = 0; i < sizes.size(); i++) {
            BeanIdTitle size = sizes.get(i);
            // A copy of i that the listener can capture.
            int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(size.getTitle());
            tv.setTextSize(14);
            // Vertical padding is half the side padding plus 4px: with 48px sides it is 28px.
            tv.setPadding(padding, padding / 2 + 4, padding, padding / 2 + 4);
            tv.setOnClickListener(v -> {
                selectedIndex = index;
                // Colours update and hide starts, with its onHide, before onSizeSelected is
                // reported.
                updateSelection();
                hide();
                if (listener != null) {
                    listener.onSizeSelected(size);
                }
            });
            panel.addView(tv);
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Every panel child is a TextView made in setSizeList.
            TextView tv = (TextView) panel.getChildAt(i);
            tv.setTextColor(ContextCompat.getColor(getContext(), i == selectedIndex ? R.color.colorPrimary : R.color.color_111111));
        }
    }

    public void show() {
        // Already shown does nothing, so onShow fires once per opening.
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void hide() {
        if (!isShown()) {
            return;
        }
        // The fade of bg sets GONE when it ends, so the view stays up while the panel slides away.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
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
        bg.startAnimation(anim);
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));
        // onHide is called as hiding starts, not after the animation.
        if (listener != null) {
            listener.onHide();
        }
    }
}
