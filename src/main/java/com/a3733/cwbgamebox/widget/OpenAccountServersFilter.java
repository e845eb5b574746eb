/*
 * Drop-down panel of server choices: a dim background plus a list that slides in from the top.
 * onFinishInflate inflates its own layout into itself and binds bg and rvType; init fills the list
 * and stores the clear callback; show and hide animate visibility. A touch on the background calls
 * the clear callback and then hides the panel.
 */
package com.a3733.cwbgamebox.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.Callback2;
import callback.ClearCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.cwbgamebox.bean.OpenAccountClassicServerBean;
import com.a3733.gamebox.adapter.OpenAccountServersFilterAdapter;
import com.juliang.yzb.R;

import java.util.List;

/**
 * 类型选择框
 */

public class OpenAccountServersFilter extends FrameLayout {

    /**
     * Assigned by OpenAccountServersFilter_ViewBinding during ButterKnife.bind, which is why these
     * fields are not private.
     */
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.rvType)
    HMRecyclerView rvType;

    public ClearCallback callback;

    public OpenAccountServersFilter(@NonNull Context context) {
        super(context);
    }

    public OpenAccountServersFilter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenAccountServersFilter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as root attaches the layout as children; it must run before bind so
        // the ids can be found.
        View v = View.inflate(getContext(), R.layout.filter_open_account_servers, this);
        ButterKnife.bind(this, v);

        // A press on the background calls the clear callback, then hides; returning true consumes
        // every touch so views behind the dim layer get nothing.
        bg.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (callback != null)
                        callback.onClear();
                    hide();
                }
                return true;
            }
        });
    }

    /**
     * Call after inflation, since rvType is bound in onFinishInflate, and only with an Activity
     * context because of the casts. The selection callback goes to the adapter; null or empty data
     * leaves the list as it was.
     */
    public void init(List<OpenAccountClassicServerBean> data, final Callback2<String> callback, ClearCallback clearCallback) {
        this.callback = clearCallback;
        if (data != null && !data.isEmpty()) {
            HMBaseAdapter<OpenAccountClassicServerBean> adapter = new OpenAccountServersFilterAdapter((Activity) getContext(), R.layout.item_open_account_servers_filter, callback);
            adapter.setEnableFooter(false);
            rvType.setLayoutManager(new LinearLayoutManager((Activity) getContext()));
            rvType.setAdapter(adapter);
            adapter.addItems(data, true);
        }
    }

    public void show() {
        // isShown is true only when this view and all its ancestors are visible and attached, so
        // repeated calls do not restart the animations.
        if (isShown())
            return;

        setVisibility(VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        rvType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top));
    }

    /**
     * Hides at once, with no animation.
     */
    public void hideImmediately() {
        if (!isShown())
            return;

        setVisibility(GONE);
    }

    public void hide() {
        if (!isShown())
            return;

        // The panel becomes GONE only when the fade ends, so the fade and the slide both play
        // before it disappears.
        Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        bg.startAnimation(alphaAnim);
        rvType.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_top));

        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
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
}
