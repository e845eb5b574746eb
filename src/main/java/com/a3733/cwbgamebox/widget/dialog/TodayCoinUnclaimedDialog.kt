package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import com.a3733.gamebox.ui.user.ClockInActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R
import util.ActivityUtil

/**
 * Tells the user how much gold is still to be taken today; the button opens sign-in.
 */
class TodayCoinUnclaimedDialog(mActivity: Activity, gold: String?) : CommonDialog(mActivity, true) {

    init {
        setTitle(mActivity.getString(R.string.tips))
        // gold is passed as the format argument of the message string.
        setMsg(mActivity.getString(R.string.dlg_today_coin_msg, gold))
        setCancelBtn(mActivity.getString(R.string.cancel), null)
        setPositiveBtn(mActivity.getString(R.string.dlg_take_now)) {
            // Only opens the sign-in screen; no gold is taken here.
            ActivityUtil.startActivity(mActivity, ClockInActivity::class.java)
        }
    }
}
