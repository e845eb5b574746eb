/*
 * Handles the two buttons of the one-click result dialog that GetGiftCallback shows. Confirming
 * opens the game's detail page, and cancelling may move the gift fragment to its received tab.
 */
package com.a3733.gamebox.ui.game.gift;

import app.clone.PackageInfoUtil;

import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;

public class ConfirmDownloadCallback implements ConfirmDownloadDialog.OnClickCallback {
    public final GetGiftCallback owner;
    public final JBeanAllGet result;

    public ConfirmDownloadCallback(GetGiftCallback owner, JBeanAllGet result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        GameDetailActivity.startTop(owner.fragment.getActivityForDetail(), owner.fragment.game);
    }

    @Override
    public void onCancel() {
        // Switches tabs only when the game is installed on this device and the claim response
        // counted zero gifts that still need conditions to be met.
        if(PackageInfoUtil.INSTANCE.isPackageInstalled(owner.fragment.getActivityForPackageCheck(), owner.fragment.game.getPackageName())&& result.getData().getConditionCount()==0){
            owner.fragment.selectView(owner.fragment.binding.received);
        }
    }
}
