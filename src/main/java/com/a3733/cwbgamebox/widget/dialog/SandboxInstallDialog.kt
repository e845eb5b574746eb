/*
 * Shows a bottom-anchored dialog that downloads a game and installs it into the sandbox through
 * the embedded sandbox button, with a progress bar and an express ad. The constructor builds the
 * layout and binding. A caller then passes the game to setDownloadGame, which wires the button's
 * click, status and progress listeners and may start the download. Status changes come back
 * through onSandboxStatusChanged. Calling show also requests an ad from one of two ad providers.
 * dismiss unregisters the button listeners and destroys any ad that loaded.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import util.ToastUtil
import app.account.SimulatorMagic
import ttad.AdManager
import gdt.GdtAdManager
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSandboxInstallBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.manage.DownloadFragment
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.juliang.yzb.R
import com.qq.e.ads.nativ.NativeExpressADView
import java.util.Random

class SandboxInstallDialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleBottom) {
    /**
     * Assigned in initLayout, which runs from init, so every method called after construction can
     * use it.
     */
    lateinit var binding: DialogSandboxInstallBinding

    /**
     * Set by the ad load callbacks and kept only so dismiss can destroy the ad; it stays null if
     * no ad loaded.
     */
    var expressAd: TTNativeExpressAd? = null
    var expressAdView: NativeExpressADView? = null


    /**
     * Receives each status reported through the sandbox button's external listener; a null info or
     * any other status does nothing.
     */
    private fun onSandboxStatusChanged(game: BeanGame, info: DownloadInfo?) {
        when (info?.status) {
            1 -> {
                // The reset status is persisted through DownloadInstallHelper, so the stored
                // record matches the in-memory one.
                info.status = 0
                DownloadInstallHelper.getInstance().updateInfo(info)
            }

            4 -> {
                // Restarts the download only while the dialog is visible, so a dismissed dialog
                // does not start new work.
                if (isShowing) {
                    download(game.id)
                }
            }

            6 -> {
                dismiss()
            }
        }
    }

    override fun dismiss() {
        // Clears the button listeners after closing so later status and progress callbacks no
        // longer reach this dialog or its progress bar.
        super.dismiss()
        binding.sandboxBtn.setExternalListener(null)
        binding.sandboxBtn.downloadButton?.setOnNewProgressListener(null)
        expressAd?.destroy()
        expressAdView?.destroy()
    }

    init {
        initLayout()
    }

    /**
     * Pauses the other downloads, then starts this one by simulating a tap on the sandbox button.
     * The delete of other downloads runs 500 ms later, posted on the button's view.
     */
    fun download(gameId: String?) {
        SimulatorMagic.pauseOtherDownloads(gameId)
        binding.sandboxBtn.tvSandboxButton.performClick()
        binding.sandboxBtn.postDelayed({ SimulatorMagic.deleteOtherDownloads(gameId) }, 500)
    }

    private fun initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 初始化 binding
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_sandbox_install, null, false)
        setContentView(binding.root)
        // Together with setCancelable(false), back presses and outside touches cannot close the
        // dialog. It closes only through its own dismiss paths or a caller.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val window = window
        var params: WindowManager.LayoutParams? = null
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            // Bottom gravity with match-parent width and wrap-content height turns the dialog into
            // a full-width bottom sheet.
            params.gravity = Gravity.BOTTOM
        }

        // 设置全屏宽度
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window?.attributes = params

        // The view is nullable in the binding, so the hint toast and dismiss are wired only when
        // the layout contains it.
        binding.tvBackstage?.setOnClickListener {
            ToastUtil.show(context,"游戏正安装至辅助空间，请稍等~")
            dismiss()
        }
    }

    /**
     * 请求广告
     */
    private fun showInstallAd() {
        var isTtAdEnabled = AdManager.enabled
        var ttAdId = AdManager.expressPositionId
        // A provider counts only when it is enabled and has a non-empty position id. If neither
        // qualifies, no ad is requested.
        var isTtAd = isTtAdEnabled && !TextUtils.isEmpty(ttAdId)

        var isGdtAdEnabled = GdtAdManager.enabled
        var gdtAdId = GdtAdManager.expressPositionId
        val isGdtAd = isGdtAdEnabled && !TextUtils.isEmpty(gdtAdId)

        if (isTtAd && isGdtAd) {
            // 两个都开启
            var adTimes = DownloadFragment.adTimes
            // Alternates the provider across shows. For example, a stored 0 gives a random 0 or 1.
            // If it gives 1, that is odd, so the first provider tried is the one behind
            // showTtExpressAd. The next show raises 1 to 2, so GDT is tried first. A random 0
            // stays 0 and is re-randomised on the next show.
            DownloadFragment.adTimes = if (adTimes == 0) {
                Random().nextInt(2) // 随机返回0或1，为0或1的概率都为1/2
            } else {
                ++adTimes
            }

            if (DownloadFragment.adTimes % 2 == 0) {
                // 优先广点通
                showQqExpressAd(true)
            } else {
                // 优先橙子
                showTtExpressAd(true)
            }
        } else if (isTtAd) { // 只请求橙子
            showTtExpressAd(false)
        } else if (isGdtAd) { // 只请求广点通
            showQqExpressAd(false)
        }
    }

    private fun showTtExpressAd(isJump: Boolean) {
        // The ad renders into expressAdContainer, and the loaded ad is kept for destruction in
        // dismiss.
        AdManager.loadExpressAd(
            activity,
            AdManager.expressPositionId,
            600,
            0,
            binding.expressAdContainer,
            object : AdManager.TemplateAdCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd) {
                    expressAd = ad
                }

                override fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {

                }

                override fun onError() {
                    if (isJump) {
                        showQqExpressAd(false)
                    }
                }

                override fun onAdClose() {

                }
            })
    }

    private fun showQqExpressAd(isJump: Boolean) {
        GdtAdManager.loadExpressAd(
            activity,
            GdtAdManager.expressPositionId,
            binding.expressAdContainer,
            object : GdtAdManager.NativeAdCallback {
                override fun onAdLoaded(adView: NativeExpressADView) {
                    expressAdView = adView
                }

                override fun onError() {
                    if (isJump) {
                        showTtExpressAd(false)
                    }
                }

                override fun onAdClose() {
                }
            })
    }

    fun setAppName(appName: String?) {
        // Used when no download runs, so the progress bar is hidden and only the message changes.
        binding.progress.visibility = View.GONE
        binding.tvMsg.text = if (appName.isNullOrEmpty()) "安装中..." else String.format("正在为您安装【%s】至辅助空间", appName)
    }

    fun setDownloadGame(game: BeanGame) {
        binding.sandboxBtn.isInstallToSandboxIgnoreLocal = true
        // A download interception error closes the dialog.
        binding.sandboxBtn.onClickDownloadListener = object : DownloadButton.DownloadClickListener() {
            override fun onError(interceptReason: Int) {
                dismiss()
            }
        }

        binding.sandboxBtn.init(game)

        // Every status change reported by the button is routed to onSandboxStatusChanged together
        // with this game.
        binding.sandboxBtn.setExternalListener {
            status -> onSandboxStatusChanged(game, status)
        }

        val downloadButton: DownloadButton? = binding.sandboxBtn.downloadButton
        val info: DownloadInfo? = downloadButton?.getDownloadInfo()
        // Checks whether the installed sandbox package is older than the game's versionCode. This
        // result decides the early-return path and whether the message says update or install.
        val isUpdate = SandboxMagic.isUpdateAvailable(game.packageName, 0, game.versionCode.toLong())
        // With status 5 and no update pending, the button is tapped once and the method returns
        // early. No message, progress bar or progress listener is set up.
        if (info != null && info.status == 5 && !isUpdate) {
            binding.sandboxBtn.tvSandboxButton.performClick()
            return
        }

        val tips = if (isUpdate) "更新" else "安装"
        binding.tvMsg.text = if (game.title.isNullOrEmpty()) "${tips}中..." else String.format("正在为您下载并${tips}【%s】至辅助空间", game.title)

        binding.progress.progress = 0
        binding.progress.visibility = View.VISIBLE

        // Mirrors the button's download progress onto the dialog's own progress bar. The listener
        // is cleared in dismiss.
        binding.sandboxBtn.downloadButton?.setOnNewProgressListener(object : DownloadButton.SpeedProgressListener {
            override fun onSpeedText(speedText: String?) {
            }

            override fun onProgress(progress: Int) {
                binding.progress.progress = progress
            }
        })

        // A download starts unless the existing record already has status 3.
        if (info == null || info.status != 3) {
            download(game.id)
        }
    }

    /**
     * An ad is requested on every show, so DownloadFragment.adTimes advances once per show.
     */
    override fun show() {
        super.show()
        // 设置广告
        showInstallAd()
    }

}
