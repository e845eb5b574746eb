/*
 * Listener for the first guide overlay: when the overlay is dismissed it posts an ActionItem built
 * with 3 on the default RxBus, so subscribers learn that the guide closed; showing it needs no
 * action.
 */
package app.promo;

import app.event.ActionItem;

import bus.RxBus;

import com.binioter.guideview.GuideBuilder;

public class FirstGuideListener implements GuideBuilder.OnVisibilityChangedListener {

    public final GuideHelper guideHelper;

    public FirstGuideListener(GuideHelper guideHelper) {
        this.guideHelper = guideHelper;
    }

    @Override
    public void onDismiss() {
        RxBus.getDefault().post(new ActionItem(3));
    }

    @Override
    public void onShown() {

    }


}
