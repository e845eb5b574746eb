package com.a3733.cwbgamebox.ui.home.cdetail

import util.PermissionCallback
import util.PermissionUtils
import com.juliang.yzb.R

/**
 * Handles the result of the download permission request for the album fragment. A grant continues
 * to the fragment's install-permission check with the stored checkInstall flag. A denial shows a
 * dialog saying that downloading and installing is impossible without the permission.
 */
internal class DownloadPermissionCallback(
    private val fragment: CommonGameDetailAlbumFragment,
    private val checkInstall: Boolean
) : PermissionCallback {
    override fun onGranted(all: Boolean) {
        // The all flag is ignored, so a partial grant continues just like a full one.
        fragment.checkInstallPermission(checkInstall)
    }

    override fun onDenied() {
        PermissionUtils.showDeniedDialog(
            fragment.mActivity,
            fragment.getString(R.string.authorization_denied1),
            "没有权限无法进行下载安装"
        )
    }
}
