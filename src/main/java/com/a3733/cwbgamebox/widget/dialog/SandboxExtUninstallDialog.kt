/*
 * Asks whether to uninstall the package com.juliang.yzb.ext or to start anyway, and records in
 * PreferenceStore when the dialog closed and whether its checkbox was ticked. Both buttons end in
 * dismiss, so those preferences are written whichever one is pressed.
 */
package com.a3733.cwbgamebox.widget.dialog

import app.account.PreferenceStore
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.databinding.DialogSandboxExtUninstallBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.PackageUtils
import java.util.concurrent.TimeUnit

class SandboxExtUninstallDialog(val activity: Activity) : Dialog(activity) {

    lateinit var binding: DialogSandboxExtUninstallBinding
    /**
     * Run by the start button just before the dialog closes.
     */
    var onStart: (() -> Unit)? = null
    init {
        initView()
    }

    override fun dismiss() {
        super.dismiss()
        // The time and the checkbox state are saved on every dismissal, after the window has
        // closed.
        PreferenceStore.getInstance().setSandboxExtUninstallNotTipsTime(System.currentTimeMillis())
        PreferenceStore.getInstance().setSandboxExtUninstallNotTips(binding.checkBox.isChecked)
    }

    fun setMsg(msg: String?) {
        binding.tvMsg?.text = msg
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own shapes visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sandbox_ext_uninstall, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        RxView.clicks(binding.btnStart)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onStart?.invoke()
                dismiss()
            }
        RxView.clicks(binding.btnCommit)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                PackageUtils.uninstall(activity, "com.juliang.yzb.ext")
                // Set right after the uninstall call returns, before the dialog closes.
                SandboxMagic.isEnabled = true
                dismiss()
            }
    }
}
