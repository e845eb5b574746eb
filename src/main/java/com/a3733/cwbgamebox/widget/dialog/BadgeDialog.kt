package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import app.account.PreferenceStore
import app.promo.AdPopupManager
import app.promo.JumpHelper
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.gamebox.widget.dialog.CommonTopImageDialog
import com.juliang.yzb.R
import image.ImageLoader

/**
 * The popup of a badge the user has earned (ad popup type 9): its picture, title and text; the
 * button follows the popup's action. Showing it records the show time, as the other ad popups do.
 */
class BadgeDialog(val mActivity: Activity, private val bean: BeanAdConfig?) :
    CommonTopImageDialog(mActivity, false) {

    init {
        setTitle(bean?.title)
        setMsg(bean?.txt1)
        bean?.ad_image?.let { ImageLoader.load(mActivity, it, ivTop) }
        setPositiveBtn(mActivity.getString(R.string.dlg_view)) {
            // A popup without an action leaves the button with no jump.
            bean?.action?.let { JumpHelper.dispatchAction(mActivity, it) }
        }
    }

    override fun show() {
        // The show time is recorded only after the dialog is shown. A null bean records nothing.
        super.show()
        bean?.let {
            // For pop_type 3 the stored value is the popup's own update_time. For any other type
            // it is the current time in seconds since the epoch.
            val updateTime = if (it.pop_type == 3) it.update_time else System.currentTimeMillis() / 1000
            PreferenceStore.getInstance().setPopShowTime(AdPopupManager.getInstance().buildPopKey(it), updateTime)
        }
    }
}
