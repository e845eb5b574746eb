/*
 * A borderless, full-screen dialog that shows an action's background image. Tapping the image runs
 * the action and then dismisses; tapping the close icon only dismisses. Image loading and window
 * sizing wait for the image view's first layout when it has no drawable yet. `shouldShow` decides
 * by the action's pop type, using a last-shown value kept in `PreferenceStore` and updated as a
 * side effect of the check.
 */
package com.a3733.gamebox.widget.dialog;

import image.ImageLoader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import util.DateUtil;

import app.account.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ActionAdDialog extends Dialog {
    /**
     * Bound by ButterKnife in the constructor; they are null before `bind` runs.
     */
    @BindView(R.id.iv_ad_image)
    ImageView ivAdImage;
    @BindView(R.id.iv_ad_close)
    ImageView ivAdClose;

    private Activity activity;

    public ActionAdDialog(@NonNull Activity activity, BeanAction action) {
        super(activity);
        // Window features must be requested before `setContentView`, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;

        View view = View.inflate(activity, R.layout.layout_interstitial_action, null);
        setContentView(view);
        // Binding must follow `setContentView` so the fields exist before render and click setup
        // use them.
        ButterKnife.bind(this, view);

        waitForLayoutThenRender(action);
        bindClickListeners(action);
    }

    private void bindClickListeners(BeanAction action) {
        // If the action is null, a tap on the image only dismisses. Both buttons ignore repeat
        // taps within one second.
        RxView
                .clicks(ivAdImage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (action != null) {
                            JumpHelper.handleAction(activity, action);
                        }
                        dismiss();
                    }
                });

        RxView
                .clicks(ivAdClose)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
    }

    /**
     * 等待 ivAdImage 完成布局并确定其的大小后，再进行渲染图片。
     */
    private void waitForLayoutThenRender(BeanAction action) {
        // With no drawable yet, rendering waits for layout so the image view has a size. The
        // listener stays registered, so each later layout change calls `renderAd` again.
        if (ivAdImage.getDrawable() == null) {
            ivAdImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    renderAd(action);
                }
            });
        } else {
            renderAd(action);
        }
    }

    private void renderAd(BeanAction action) {
        // The placeholder drawable is shown until the background image loads.
        ImageLoader.load(activity, action.getBgImgUrl(), ivAdImage, R.drawable.shape_place_holder_black80);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window fills the screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Applies centred, full-screen sizing plus the show/hide window animation.
        window.setAttributes(params);
        window.setWindowAnimations(R.style.anim_show_hide);
    }


    /**
     * 判断弹窗是否应该被显示。
     *
     * @param action 广告或通知的数据对象
     * @return 如果应该显示，则返回 true；否则返回 false
     */
    public boolean shouldShow(BeanAction action) {
        // A null action is never shown.
        if (action == null) return false;

        boolean shouldShow = false;
        // The action's update time is formatted as a date; only pop type 3 uses it.
        String updateDate = DateUtil.format(action.getUpdateTime(), DateUtil.DATE_PATTERN);
        // Type 1 shows at most once per day, type 2 always shows, and type 3 shows once per update
        // date. Any other type returns false. Types 1 and 3 share one stored value.
        switch (action.getPopType()) {
            case 1:
                // Compares today's date, from seconds since the epoch, with the stored value. The
                // store is then overwritten regardless, so a second call on the same day returns
                // false.
                shouldShow = !DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN).equals(PreferenceStore.getInstance().getPopAdShowTime());
                PreferenceStore.getInstance().setPopAdShowTime(System.currentTimeMillis() / 1000);
                break;
            case 2:
                shouldShow = true;
                break;
            case 3:
                shouldShow = !updateDate.equals(PreferenceStore.getInstance().getPopAdShowTime());
                // Records the action's update time, so the same update date is not shown again.
                PreferenceStore.getInstance().setPopAdShowTime(action.getUpdateTime());
                break;
        }
        return shouldShow;
    }
}
