/*
 * Shows a bottom sheet with a wheel of server names over a dimmed full-screen mask, drawn inside
 * the host activity's content view rather than as a separate window. Construction attaches the
 * panel hidden. setData fills the wheel, show fades the mask in and slides the sheet up, and hide
 * reverses both. Cancel, a tap on the mask or commit all hide it, and commit first reports the
 * wheel's current item to the listener.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.widget.WheelView;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 服务器选择面板
 */
public class SelectServerPanel extends FrameLayout {

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.wvServer)
    WheelView wvServer;

    private View panelView, maskView;
    private boolean hiding;

    public SelectServerPanel(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * The context must be an Activity, since the panel adds itself at full size to its
     * android.R.id.content view. It starts GONE, so nothing shows until show is called.
     */
    private void initViews() {
        ViewGroup root = (ViewGroup) ((Activity)getContext()).findViewById(android.R.id.content);
        setVisibility(GONE);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        // Translucent dark layer that covers the screen behind the sheet and catches taps outside
        // it.
        maskView.setBackgroundColor(0x88000000);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        panelView = View.inflate(getContext(), R.layout.layout_select_server, null);
        ButterKnife.bind(this, panelView);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.BOTTOM;
        addView(panelView, panelParams);

        wvServer.setShowLine(false);

        // Each control passes only its first click per 500 ms, so a quick double tap cannot run
        // hide or the listener twice.
        RxView.clicks(tvCancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hide();
                    }
                });

        RxView.clicks(maskView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hide();
                    }
                });

        RxView.clicks(tvCommit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With no listener set, commit just closes the panel.
                        if (listener != null)
                            listener.onSelected(wvServer.getSeletedItem());
                        hide();
                    }
                });
    }

    /**
     * The hiding flag blocks a second hide while the exit animation runs. The panel becomes GONE
     * only when the mask's fade ends, so until then it still reports VISIBLE and show returns
     * early.
     */
    public void hide() {
        if (hiding || GONE == getVisibility())
            return;

        hiding = true;

        Animation maskAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_1_0);
        maskAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                hiding = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        maskView.startAnimation(maskAnim);
        panelView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_bottom));
    }

    public void setData(List<String> data) {
        wvServer.setItems(data);
    }

    private OnSelectedServerListener listener;

    public interface OnSelectedServerListener {
        void onSelected(String item);
    }

    public void setOnSelectedServerListener(OnSelectedServerListener listener) {
        this.listener = listener;
    }

    /**
     * This returns early while visible, which includes a hide still in progress; resetting hiding
     * here clears it for the next hide.
     */
    public void show() {
        if (getVisibility() == VISIBLE)
            return;

        hiding = false;
        setVisibility(VISIBLE);
        maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_0_1));
        panelView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_bottom));
    }

}
