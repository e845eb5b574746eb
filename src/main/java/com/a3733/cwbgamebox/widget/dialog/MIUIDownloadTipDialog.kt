/*
 * Shows a bottom dialog with an HTML download tip taken from IndexConfig, and only on Xiaomi ROMs.
 * showIfNeeded is the entry point: it filters by activity state, fast clicks, ROM type, a
 * non-empty tip and a non-splash activity. It then reads the last tip time from PreferenceStore.
 * dismiss writes that time back, either as the current time or as -100 when the no-tips box is
 * checked. A stored -100 stops every later showIfNeeded call.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.account.IndexConfig
import app.account.PreferenceStore
import util.ActivityUtil
import util.DateUtil
import util.ToastUtil
import com.a3733.gamebox.databinding.DialogMiuiDownloadTipBinding
import com.a3733.gamebox.ui.SplashActivity
import com.blankj.utilcode.util.RomUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit
import util.FastClickUtil

class MIUIDownloadTipDialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogMiuiDownloadTipBinding

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MIUIDownloadTipDialog? = null

        fun showIfNeeded(activity: Activity, isToast: Boolean) {
            // Any exception in the checks is printed and swallowed, so callers never see a
            // failure.
            try {
                // An early return here also skips the toast.
                if (ActivityUtil.isDestroyed(activity) || FastClickUtil.isFastClick()) {
                    return
                }
                if (RomUtils.isXiaomi()
                    && !TextUtils.isEmpty(IndexConfig.getInstance().miuiDownloadTip) && activity !is SplashActivity
                ) {
                    val tipTime = PreferenceStore.getInstance().miuiDownloadTipTime
                    // -100 is the never-remind value written by dismiss. Otherwise a time that
                    // DateUtil.isToday reports as today means the tip was already dismissed today,
                    // so nothing is shown.
                    if (tipTime != -100L && !DateUtil.isToday(tipTime)) {
                        // Posting to the UI thread lets callers invoke showIfNeeded from any
                        // thread.
                        activity.runOnUiThread {
                            showTipDialog(activity, isToast);
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun dismissTipDialog() {
            instance?.dismiss()
        }

        private fun showTipDialog(activity: Activity, isToast: Boolean) {
            // The destroyed check is repeated because the activity can be destroyed between
            // posting and running.
            if (!ActivityUtil.isDestroyed(activity)) {
                instance = MIUIDownloadTipDialog(activity)
                instance?.show()
            }
            // The toast is shown even when the dialog is skipped because the activity was
            // destroyed.
            if (isToast) {
                ToastUtil.show(activity, "已添加到下载管理中")
            }
        }
    }

    init {
        initView()
    }

    private fun onOkClick(any: Any?) {
        dismiss()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_miui_download_tip, null, false)
        setContentView(binding.root)
        val window = window
        val params = window?.attributes
        if (params != null) {
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = params
        binding.tvTip.text = Html.fromHtml(IndexConfig.getInstance().miuiDownloadTip)
        RxView.clicks(binding.tvOk)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onOkClick(it)
            }
    }

    override fun dismiss() {
        // Runs for the OK button, for back and for dismissTipDialog, so every close records either
        // a time or the opt-out.
        if (binding.cbNoTips.isChecked) { // 永不提醒
            PreferenceStore.getInstance().miuiDownloadTipTime = -100
        } else {
            PreferenceStore.getInstance().miuiDownloadTipTime = System.currentTimeMillis()
        }
        super.dismiss()
    }

}
