package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import util.PackageUtils

/**
 * The installed copy of a game is signed differently from the new package, so it must be
 * uninstalled first; confirming starts the uninstall and then calls ok to carry on installing.
 */
class AcceleratingInstallDialog(mActivity: Activity, packageName: String?, ok: () -> Unit) :
    CommonDialog(mActivity, true) {

    init {
        setTitle(mActivity.getString(R.string.tips))
        setMsg(mActivity.getString(R.string.dlg_accelerating_install_msg))
        // Cancel has no action of its own.
        setCancelBtn(mActivity.getString(R.string.cancel), null)
        setPositiveBtn(mActivity.getString(R.string.dlg_uninstall_and_install)) {
            PackageUtils.uninstall(mActivity, packageName)
            // ok runs as soon as the uninstall call returns.
            ok()
        }
    }
}
