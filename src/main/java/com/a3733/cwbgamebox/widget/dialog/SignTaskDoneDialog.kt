/*
 * Shows the result of a completed sign-in task: an exchange code and, when there is one, a game
 * title. Construction decides whether the game counts as installed and sets the text, the button
 * and the download behaviour to match. The confirm button then either copies the code or opens the
 * game's detail screen, and both buttons dismiss the dialog. setBtnBg lets callers restyle the
 * button after construction.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import app.clone.PackageInfoUtil
import util.ClipboardUtil
import util.DensityUtil
import util.ToastUtil
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSignTaskDoneBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SignTaskDoneDialog @JvmOverloads constructor(
    val activity: Activity,
    val mGame: BeanGame?,
    val code: String?
) :
    Dialog(activity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogSignTaskDoneBinding

    /**
     * 是否是已安装
     */
    private var installed = false

    init {
        // initWindow assigns the lateinit binding and the installed flag, so it must run before
        // bindClickListeners and before any click.
        initWindow()
        bindClickListeners()
    }

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onConfirmClick(o) }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onCloseClick(o) }
    }

    private fun onConfirmClick(o: Any) {
        if (installed) {
            // Copies the code from the view, which holds the code argument, so a null code copies
            // an empty string.
            ClipboardUtil.copy(activity, binding.tvExchangeCode.getText().toString())
            ToastUtil.show(activity, "已复制到剪切板")
        } else {
            ToastUtil.show(activity, "已开始自动下载...")
            // This branch is reached only when installed is false, which requires a non-empty
            // downA and therefore a non-null mGame.
            GameDetailActivity.start(activity, mGame)
        }
        dismiss()
    }

    private fun onCloseClick(o: Any) {
        dismiss()
    }

    private fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_sign_task_done, null, false)
        setContentView(binding.getRoot())
        setCanceledOnTouchOutside(true)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        attributes?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        // A null game or an empty downA counts as installed, so nothing is downloaded; otherwise
        // the package check decides.
        installed = if (TextUtils.isEmpty(mGame?.downA)) {
            true
        } else {
            PackageInfoUtil.isPackageInstalled(activity, mGame?.packageName)
        }
        binding.tvToCheck.setText(
            if (installed)
                "在\"我的-我的礼包\"查看" else
                "已放到\"我的-我的礼包\"\n需登录游戏使用，已为您预下载游戏~"
        )
        binding.tvBtn.setText(if (installed) "复制" else "我知道了")
        binding.tvTitle.setText(if (mGame == null) null else mGame.title)
        binding.tvTitle.setVisibility(if (mGame == null || TextUtils.isEmpty(mGame.title)) View.GONE else View.VISIBLE)
        binding.tvExchangeCode.setText(code)
        // Starts the download right away when beforePerformClick allows it, matching the
        // pre-download text set above.
        if (!installed) {
            // 按钮初始化
            binding.mDownloadButton.init(activity, mGame)
            if (binding.mDownloadButton.beforePerformClick()) {
                binding.mDownloadButton.performClick()
            }
        }
    }

    /**
     * Works at any time after construction, because init has already assigned binding.
     */
    fun setBtnBg(res: Int) {
        binding.tvBtn.setBackgroundResource(res)
    }
}
