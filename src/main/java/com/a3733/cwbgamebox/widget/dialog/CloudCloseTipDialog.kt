/*
 * When the commit button is pressed with the no-tips box ticked, a preference is saved so this tip
 * is skipped. Both buttons then go through the base click handling.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.account.PreferenceStore
import butterknife.BindView
import butterknife.OnClick
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R

/**
 * 关闭云机提示框
 */
class CloudCloseTipDialog(val mActivity: Activity) : CommonDialog(mActivity, true) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_cloud_close_tip
    }

    /**
     * ButterKnife binds this, and it needs a plain JVM field.
     */
    @BindView(R.id.cbNoTips)
    @JvmField
    var cbNoTips: CheckBox? = null

    @OnClick(R.id.ivClose, R.id.btnCommit)
    override fun onClick(v: View) {
        if (v.id == R.id.btnCommit) {
            // This only ever sets the flag, so an unticked box keeps any earlier choice.
            if (cbNoTips?.isChecked == true) {
                PreferenceStore.getInstance().setCloudPlayCloseNotTips(true)
            }
        }
        super.onClick(v)
    }
}
