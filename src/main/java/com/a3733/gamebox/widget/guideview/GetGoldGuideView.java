/*
 * Covers the whole window with a dimmed layer that points at one icon, using a tip image and a
 * copy of the icon, and asks the user to tap a button to go on. initView builds the three images
 * once. show then positions the tip and the icon from the target's place in the window and adds
 * the layer to the decor view. Tapping the center button removes the layer, clears the index-tab
 * guide preference and unlocks the tabs of either main activity.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

import app.account.PreferenceStore;

import com.a3733.gamebox.R;
import com.a3733.gamebox.sjw.MainSjwActivity;
import com.a3733.gamebox.ui.MainActivity;
import com.jakewharton.rxbinding2.view.RxView;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 赚金币引导页
 */
@Deprecated
public class GetGoldGuideView extends FrameLayout {

    public ViewGroup parentLayout;
    public ImageView tipImage;
    public ImageView iconImage;

    public GetGoldGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GetGoldGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GetGoldGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        // 半透明遮罩
        setBackgroundColor(0xAA000000);
        ImageView bgImage = new ImageView(getContext());
        bgImage.setImageResource(R.mipmap.bg_guide_know_new);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(180), DensityUtil.dp2px(70));
        params.gravity = Gravity.CENTER;
        bgImage.setLayoutParams(params);
        addView(bgImage, params);

        // 提示信息
        tipImage = new ImageView(getContext());
        tipImage.setImageResource(R.mipmap.bg_guide_get_gold_tip);
        params = new FrameLayout.LayoutParams(DensityUtil.dp2px(248), DensityUtil.dp2px(88));
        tipImage.setLayoutParams(params);
        addView(tipImage, params);

        // 图标
        iconImage = new ImageView(getContext());
        iconImage.setImageResource(R.mipmap.bg_guide_get_gold_icon_new);

        params = new FrameLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(50));
        iconImage.setLayoutParams(params);
        addView(iconImage, params);

        // super is called so the layer itself takes touches, and the screen below cannot be used
        // until the button is tapped.
        super.setClickable(true);

        RxView.clicks(bgImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // show sets parentLayout, and the button can only be tapped after show has
                        // added the layer.
                        parentLayout.removeView(GetGoldGuideView.this);
                        // IndexTabGuideView reads this same index-tab preference, so closing here
                        // also stops that guide from showing.
                        PreferenceStore.getInstance().setIndexTabGuide(false);
                        // Only MainActivity and MainSjwActivity have their tabs unlocked; any
                        // other host activity is left as it is.
                        Activity activity = JCUtils.scanForActivity(getContext());
                        if (activity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.setLockTab(false);
                        } else if (activity instanceof MainSjwActivity) {
                            MainSjwActivity mainActivity = (MainSjwActivity) activity;
                            mainActivity.setLockTab(false);
                        }
                    }
                });
    }

    public void show(View view) {
        if (view == null) {
            return;
        }
        int[] iconLocation = new int[2];
        // Window coordinates match the decor view that the layer is added to.
        view.getLocationInWindow(iconLocation);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) tipImage.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The tip is anchored to the bottom-right, so this margin puts its bottom edge 52dp above
        // the target's top.
        layoutParams.bottomMargin = getResources().getDisplayMetrics().heightPixels - iconLocation[1] + DensityUtil.dp2px(52);
        // The integer division runs first. On a 1080px wide screen at density 3 the tip is 744px,
        // so (1080 - 744) / 3 * 2 gives 224.
        layoutParams.rightMargin = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(248)) / 3 * 2;
        tipImage.setLayoutParams(layoutParams);
        layoutParams = (LayoutParams) iconImage.getLayoutParams();
        // Centers the 50dp icon in a slot one fifth of the screen wide, starting at the target's
        // left edge. At 1080px and density 3, that is (216 - 150) / 2 = 33px past the target's
        // left.
        layoutParams.leftMargin = iconLocation[0] + (getResources().getDisplayMetrics().widthPixels / 5 - DensityUtil.dp2px(50)) / 2;
        layoutParams.topMargin = iconLocation[1];
        iconImage.setLayoutParams(layoutParams);
        requestLayout();

        parentLayout = (ViewGroup) JCUtils.scanForActivity(getContext())
                .getWindow().getDecorView();
        parentLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
