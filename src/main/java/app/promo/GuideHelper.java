/*
 * Shows two onboarding overlays with GuideBuilder, each highlighting a target view, and only while
 * PreferenceStore's new-guide flag is on. showFirstGuide and showSecondGuide check the view and
 * the flag, then post the build to the view's queue so it runs after layout. The first overlay
 * uses mask alpha 0 and is outside-touchable; FirstGuideListener posts a bus event when it closes.
 * The second uses alpha 150, is not outside-touchable, and sets guideShowing; when it closes,
 * SecondGuideListener clears guideShowing and the preference flag that both show methods check.
 */
package app.promo;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.account.PreferenceStore;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;

import util.DensityUtil;

public class GuideHelper {
    /**
     * Holds only the first guide, which is the one dismissGuide closes; the second guide is kept
     * in a local variable.
     */
    public Guide guide;
    /**
     * Set to true only when the second guide is built, and cleared by SecondGuideListener when
     * that guide is dismissed.
     */
    public boolean guideShowing = false;

    public GuideHelper() {
    }

    public static void setGuideShowing(GuideHelper helper, boolean showing) { helper.guideShowing = showing; }

    /**
     * The shared instance is created when SingletonHolder is initialised; the public constructor
     * still allows separate instances.
     */
    public static GuideHelper getInstance() { return GuideHelper.SingletonHolder.getInstance(); }

    private void buildAndShowFirstGuide(View targetView, AppCompatActivity context) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView).setAlpha(0).setHighTargetGraphStyle(1).setOutsideTouchable(true);
        builder.setOnVisibilityChangedListener(new FirstGuideListener(this));
        builder.addComponent(new com.a3733.gamebox.widget.guideview.MainWelfareGuide());
        this.guide = builder.createGuide();
        this.guide.show(context);
    }

    private void buildAndShowSecondGuide(View targetView, Activity context) {
        this.guideShowing = true;
        GuideBuilder builder = new GuideBuilder();
        // These values from DensityUtil.dp2px pad the highlighted area: 13 on the left and right,
        // 3 on the top and bottom.
        int offset = DensityUtil.dp2px(3.0F);
        int padding = DensityUtil.dp2px(13.0F);
        builder.setTargetView(targetView).setAlpha(150).setHighTargetCorner(20).setOutsideTouchable(false).setHighTargetPaddingLeft(padding)
                .setHighTargetPaddingRight(padding).setHighTargetPaddingTop(offset).setHighTargetPaddingBottom(offset);
        builder.setOnVisibilityChangedListener(new SecondGuideListener(this));
        builder.addComponent(new com.a3733.gamebox.widget.guideview.WelfareCenterGuide());
        Guide secondGuide = builder.createGuide();

        secondGuide.show(context);
    }

    public void dismissGuide() {
        if (this.guide != null) {
            this.guide.dismiss();
        }
    }

    public boolean isGuideShowing() { return this.guideShowing; }

    public void showFirstGuide(AppCompatActivity context, View targetView) {
        if (targetView == null) {
            return;
        } else if (targetView.getVisibility() == View.GONE) {
            return;
        } else if (!PreferenceStore.getInstance().isShowNewGuide()) {
            return;
        } else {
            // 等待目标 View 完成布局后再显示引导
            targetView.post(() -> buildAndShowFirstGuide(targetView, context));
        }
    }

    public void showSecondGuide(Activity context, View targetView) {
        if (targetView == null) {
            return;
        } else if (!PreferenceStore.getInstance().isShowNewGuide()) {
            return;
        }
        targetView.post(() -> buildAndShowSecondGuide(targetView, context));
    }

    public static final class SingletonHolder {
        public static final GuideHelper INSTANCE = new GuideHelper();

        public static GuideHelper getInstance() {
            return INSTANCE;
        }
    }
}
