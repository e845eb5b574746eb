/*
 * Shows a bottom sheet offering to download, update or install the package com.juliang.yzb.ext
 * from bean.down_url, and reports on dismissal whether that package is usable. The constructor
 * inflates the layout, wires the buttons, fixes the download directory and picks a starting state
 * from the installed version and any APK on disk. DownloadTask callbacks then move status to 3
 * while downloading, to 5 on success, and back to 0 on failure.
 */
package com.a3733.cwbgamebox.widget.dialog

import app.account.DownloadTask
import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.clone.PackageInfoUtil
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.gamebox.databinding.DialogSandboxExtBinding
import com.blankj.utilcode.util.AppUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.ActivityUtil
import app.util.FileUtils
import util.PackageUtils
import util.ToastUtil
import java.io.File
import java.util.concurrent.TimeUnit

class SandboxExtDialog(val activity: Activity, val bean: BeanSandboxSdkInfo.BeanInfo) :
    Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogSandboxExtBinding
    // 0: download or update offered, 3: downloading, 5: ready to install
    private var status: Int = 0
    private lateinit var downloadDirPath: String
    var mFile: File? = null
    /**
     * Guards startDownload so repeated taps cannot start a second DownloadTask; it is cleared in
     * both onSuccess and onFailed.
     */
    private var downloading = false
    private val packageName = "com.juliang.yzb.ext"
    private val apkName = "ext_update.apk"
    var clickCallback: ((reject: Boolean) -> Unit)? = null

    /**
     * Order matters: setupWindow creates binding, which bindClicks and updateState use, and
     * initDownloadDir sets downloadDirPath before refreshView reads it through isDownloaded. If
     * refreshView dismisses here, clickCallback is still null, so no callback runs.
     */
    init {
        setupWindow()
        bindClicks()
        initDownloadDir()
        refreshView()
    }

    private fun startDownload() {
        if (downloading) return
        downloading = true
        mFile = FileUtils.getFile(downloadDirPath, apkName)
        DownloadTask()
            .setContext(activity)
            .setPath(mFile?.absolutePath)
            .setUrl(bean.down_url)
            .setListener(object : DownloadTask.DownloadListener {
                override fun onStart() {}

                override fun onProgress(rate: Int) {
                    // Runs on every progress tick; status 3 makes the main button ignore taps and
                    // hides the cancel button.
                    updateState(3)
                    binding.tvBtn.text = "$rate%"
                    binding.progress.setProgress(rate)
                }

                override fun onSuccess(file: File?) {
                    downloading = false
                    updateState(5)
                    PackageUtils.installApk(activity, file, true)
                }

                override fun onFailed(code: Int, msg: String?) {
                    downloading = false
                    updateState(0)
                    // Removes the partial APK so isDownloaded does not later treat it as a
                    // finished download.
                    FileUtils.delete(mFile)
                    val message = if (TextUtils.isEmpty(msg) && !ActivityUtil.isAlive(activity)) {
                        activity.getString(R.string.unknown_error)
                    } else {
                        msg
                    }
                    ToastUtil.show(activity, message)
                }
            })
            .start()
    }

    private fun resolveDownloadFile(): File {
        // Reuses the file from the last download, otherwise builds it from the fixed path and
        // caches it in mFile.
        return mFile ?: FileUtils.toFile(getDownloadPath()).also { mFile = it }
    }

    override fun dismiss() {
        // rejected is true only when the package is installed, and an outdated install under a
        // forced update turns it back to false. Example: installed version 3, bean.version 5 and
        // is_force 1 give false; is_force 0 gives true; no install gives false.
        var rejected: Boolean = isInstalled()
        if (needsUpdate()) {
            if (bean.is_force() == 1) rejected = false
        }
        clickCallback?.invoke(rejected)
        super.dismiss()
    }

    private fun getDownloadPath(): String {
        return "$downloadDirPath/$apkName"
    }

    private fun initDownloadDir() {
        downloadDirPath = FileUtils.getExternalDir(activity, Environment.DIRECTORY_DOWNLOADS) + "update"
    }

    private fun bindClicks() {
        RxView.clicks(binding.tvBtn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Status 3 matches no branch, so taps during a download are ignored.
                when (status) {
                    // Status 0 can still have a usable APK on disk, for instance when refreshView
                    // chose 0 because the installed copy is outdated, so that file is installed
                    // instead of downloading again.
                    0 -> if (isDownloaded()) {
                        PackageUtils.installApk(activity, resolveDownloadFile(), true)
                    } else {
                        startDownload()
                    }
                    5 -> PackageUtils.installApk(activity, resolveDownloadFile())
                }
            }
        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    private fun isDownloaded(): Boolean {
        // A stale APK does not count: with bean.version 5, a file reporting version code 4 returns
        // false.
        return FileUtils.exists(getDownloadPath())
                && PackageUtils.getApkVersionCode(activity, getDownloadPath()) >= bean.version
    }

    private fun isInstalled(): Boolean {
        return PackageInfoUtil.isPackageInstalled(activity, packageName)
    }

    private fun needsUpdate(): Boolean {
        return isInstalled()
                && AppUtils.getAppVersionCode(packageName) < bean.version
    }

    private fun updateState(newState: Int) {
        status = newState
        when (newState) {
            0 -> {
                binding.tvBtn.text = if (needsUpdate()) "更新" else "下载"
                // The cancel label becomes a direct-launch option only when the installed copy is
                // outdated and the update is not forced.
                binding.tvCancel.text = if (needsUpdate() && bean.is_force() == 0) "直接启动" else "暂不下载"
                binding.progress.progress = 0
                binding.tvCancel.visibility = View.VISIBLE
                binding.progress.progressDrawable = activity.resources.getDrawable(R.drawable.shape_sandbox_ext_dialog_progress)
            }
            3 -> {
                binding.tvCancel.visibility = View.INVISIBLE
                binding.progress.progressDrawable = activity.resources.getDrawable(R.drawable.shape_sandbox_ext_dialog_progress)
            }
            5 -> {
                binding.tvBtn.text = "安装"
                binding.tvCancel.text = "暂不安装"
                binding.progress.progress = 0
                binding.tvCancel.visibility = View.VISIBLE
                binding.progress.progressDrawable = activity.resources.getDrawable(R.drawable.shape_gradation_4da9ff_74b4ff_co30)
            }
        }
    }

    fun refreshView() {
        // An installed package that is already current closes the dialog at once.
        if (isInstalled() && !needsUpdate()) {
            dismiss()
            return
        }
        // An outdated install always lands in state 0, even when a newer APK is already
        // downloaded.
        if (needsUpdate() || !isDownloaded()) {
            updateState(0)
        } else {
            updateState(5)
        }
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
            R.layout.dialog_sandbox_ext,
            null,
            false
        )
        setContentView(binding.root)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // Back key and outside taps are disabled, so tvCancel is the only button that closes the
        // dialog and fires clickCallback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
