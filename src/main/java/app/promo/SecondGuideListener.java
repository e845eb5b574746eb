/*
 * When the second guide is dismissed, clears the helper's guideShowing flag and turns off
 * PreferenceStore's new-guide setting, so later showFirstGuide and showSecondGuide calls return
 * early.
 */
package app.promo;

import app.account.PreferenceStore;

import com.binioter.guideview.GuideBuilder;

public class SecondGuideListener implements GuideBuilder.OnVisibilityChangedListener {

    public final GuideHelper guideHelper;

    public SecondGuideListener(GuideHelper guideHelper) {
        this.guideHelper = guideHelper;
    }

    @Override
    public void onDismiss() {
        GuideHelper.setGuideShowing(guideHelper,false);
        PreferenceStore.getInstance().setShowNewGuide(false);
    }

    @Override
    public void onShown() {

    }

}
