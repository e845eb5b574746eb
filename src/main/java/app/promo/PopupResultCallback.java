/*
 * Writes the record for a shown PopupQueue into the manager's record lists. True, meaning a popup
 * is being shown, adds a show record; false also reports false to the request's callback and adds
 * an unshow record.
 */
package app.promo;

import callback.Callback2;

public class PopupResultCallback implements Callback2<Boolean> {
    public final PopupCallback popupCallback;

    public PopupResultCallback(PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    @Override
    public void onResult(Boolean flag) {
        // A true result fires when showing begins, not when the last dialog closes; the queue
        // reports completion through its own callback.
        if (flag) {
            AdPopupManager.saveRecordStatic(popupCallback.manager,
                    popupCallback.params,
                    AdPopupManager.KEY_SHOW,
                    AdPopupManager.getShowList(popupCallback.manager));
        } else {
            // The false path reports to the request's callback before recording the position as
            // unshown.
            if (popupCallback.resultCallback != null) {
                popupCallback.resultCallback.onResult(false);
            }
            AdPopupManager.saveRecordStatic(popupCallback.manager,
                    popupCallback.params,
                    AdPopupManager.KEY_UNSHOW,
                    AdPopupManager.getUnshowList(popupCallback.manager));
        }
    }
}
