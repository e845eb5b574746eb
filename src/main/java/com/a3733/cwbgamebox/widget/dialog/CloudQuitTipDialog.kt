package com.a3733.cwbgamebox.widget.dialog

import android.view.View
import com.a3733.gamebox.databinding.DialogCloudQuitTipBinding
import com.juliang.yzb.R

class CloudQuitTipDialog(var quit_tip: String? = null) :
    BaseBottomDialog<DialogCloudQuitTipBinding>() {
    var quitListener: (() -> Unit)? = null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_cloud_quit_tip
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it has no listener to
        // quit with and closes.
        if (quitListener == null) return dismiss()
        // A null or empty tip falls back to the default string resource.
        if (quit_tip.isNullOrEmpty()) {
            quit_tip = getString(R.string.cloud_quit_tips)
        }
        binding.tvTip.text = quit_tip
        binding.dialog = this
    }

    fun clickCancel(view: View) {
        dismiss()
    }

    fun clickSure(view: View) {
        // The listener runs before dismiss, so the caller acts while the dialog is still attached.
        quitListener?.invoke()
        dismiss()
    }
}
