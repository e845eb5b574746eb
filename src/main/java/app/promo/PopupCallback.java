/*
 * Receives the popup-config response for one showPopup request. An empty reply or a failure
 * reports false and stores an unshow record, so the manager does not request that position again.
 * A reply with configs builds a PopupQueue and shows it, with PopupResultCallback writing the
 * resulting record.
 */
package app.promo;

import android.app.Activity;

import app.api.ApiCallback;

import com.a3733.cwbgamebox.bean.BeanIndexAdPop;

import java.util.Map;

import app.promo.CollectionUtils;

/**
 * 弹窗回调
 */
public class PopupCallback extends ApiCallback<BeanIndexAdPop> {
    public final AdPopupManager manager;
    public final Map params;
    public final AdPopupManager.ResultCallback resultCallback;
    public final Activity activity;

    public PopupCallback(AdPopupManager manager, Map params, AdPopupManager.ResultCallback resultCallback, Activity activity) {
        this.manager = manager;
        this.params = params;
        this.resultCallback = resultCallback;
        this.activity = activity;
    }

    @Override
    public void onOk(BeanIndexAdPop bean) {
        // A missing bean, missing data or empty config list all count as no popup.
        if (bean == null || bean.getData() == null || !CollectionUtils.isNotEmpty(bean.getData().getPopup_config())) {
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
            // The unshow record stops showPopup from requesting this position again until the
            // records are cleared.
            AdPopupManager.saveRecordStatic(manager, params, AdPopupManager.KEY_UNSHOW, AdPopupManager.getUnshowList(manager));
        } else {
            //执行弹窗
            AdPopupManager.PopupQueue popupQueue = new AdPopupManager.PopupQueue(bean.getData(),
                    AdPopupManager.getCurrentPosition(manager),
                    resultCallback);
            // The position is read from the manager when the response arrives, so it matches the
            // latest showPopup call rather than the request being answered.
            popupQueue.show(activity, new PopupResultCallback(this));
        }
    }

    @Override
    public boolean isShowErrToast() {
        return false;
    }

    /**
     * Errors are handled here and no toast is shown, so a failed request is silent for the user.
     */
    @Override
    public boolean isSelfDealErr(int errCode) {
        return true;
    }

    @Override
    public void onNg(int failedCode, String errMsg) {
        // A failed request is recorded the same way as an empty one.
        AdPopupManager.saveRecordStatic(manager, params, AdPopupManager.KEY_UNSHOW, AdPopupManager.getUnshowList(manager));
        if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }
}
