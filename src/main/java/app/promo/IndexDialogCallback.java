/*
 * Advances the home popup queue after one step. It logs the popup when the flag is true. It then
 * either stops because a switch or hand-off is pending, or marks the manager busy, drops the queue
 * head and posts DelayedShowTask on the activity's decor view.
 */
package app.promo;

import android.app.Activity;

import com.a3733.cwbgamebox.bean.BeanIndexDialog;

import util.ActivityUtil;
import app.promo.CollectionUtils;

public class IndexDialogCallback implements HomeDialogManager.ShowCallback {
    public final HomeDialogManager manager;
    public final Activity activity;
    public final BeanIndexDialog.BeanDialog dialog;

    public IndexDialogCallback(HomeDialogManager manager, Activity activity, BeanIndexDialog.BeanDialog dialog) {
        this.manager = manager;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFinished(boolean showNextDialog) {
        if (showNextDialog) {
            manager.recordDialogShown(activity, dialog.getType(), dialog.getId(), dialog.getPop_type());
        }

        // 正在切换弹窗或已跳转其他页面时，只重置标记，不继续显示
        if (manager.busy || manager.updateRequested) {
            manager.updateRequested = false;
            return;
        }
        manager.busy = true;
        // The delay is 500 ms when currentDialog was set and 0 otherwise, e.g. an entry of unknown
        // type that showed nothing moves on at once.
        boolean dialogShown = manager.currentDialog != null;
        manager.currentDialog = null;
        if (CollectionUtils.isValidIndex(manager.dialogs, 0)) {
            manager.dialogs.remove(0);
        }
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        activity.getWindow().getDecorView().postDelayed(new DelayedShowTask(this), dialogShown ? 500 : 0);
    }
}
