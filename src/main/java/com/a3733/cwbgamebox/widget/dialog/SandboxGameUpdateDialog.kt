/*
 * Shows a centred dialog that lets the user choose between updating a game and starting it, and
 * passes that choice to simpleLister. Its checkbox stores a do-not-remind preference. The close
 * icon and outside taps dismiss it without calling simpleLister.
 */
package com.a3733.cwbgamebox.widget.dialog

import app.account.PreferenceStore
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.a3733.gamebox.databinding.DialogSandboxGameUpdateBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class SandboxGameUpdateDialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogSandboxGameUpdateBinding
    /**
     * Receives true from the update button and false from the start button.
     */
    var simpleLister: ((status: Boolean) -> Unit)? = null

    init {
        setupWindow()
        bindClicks()
    }

    private fun bindClicks() {
        RxView.clicks(binding.tvUpdate)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                simpleLister?.invoke(true)
                dismiss()
            }
        RxView.clicks(binding.tvStart)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                simpleLister?.invoke(false)
                dismiss()
            }
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
        // The preference is stored inverted: ticking the box saves false, and unticking it saves
        // true.
        binding.mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            PreferenceStore.getInstance().setGameUpdateTips(!isChecked)
        }
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sandbox_game_update, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Leaves 76dp of total horizontal margin. For example, if dp2px(76f) returns 228 on a
        // 1080-pixel-wide screen, the dialog is 852 pixels wide.
        params?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }
}
