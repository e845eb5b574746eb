/*
 * Shows one install dialog at a time for a game that is missing from the sandbox or has an update,
 * and otherwise launches the game through SandBoxSplashActivity. A single shared instance holds
 * the current dialog and the title of the game it shows. appName is reset to an empty string on
 * every dismissal, so a later request for the same game builds a new dialog. startGameInstall
 * calls showInstallDialog, which dismisses any earlier dialog before creating the next one.
 */
package app.clone

import android.app.Activity
import android.content.DialogInterface
import util.ActivityUtil
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxInstallDialog
import com.a3733.gamebox.bean.BeanGame
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

class SandboxInstallController {

    companion object {
        private var instance: SandboxInstallController? = null

        @Synchronized
        fun getInstance(): SandboxInstallController {
            if (instance == null) {
                instance = SandboxInstallController()
            }
            return instance!!
        }
    }

    var dialog: SandboxInstallDialog? = null
    var appName: String? = null // 正在安装的游戏名

    /**
     * 显示沙盒下载弹窗
     */
    fun showInstallDialog(activity: Activity?, appName: String?) {
        if (ActivityUtil.isDestroyed(activity)) {
            return
        }

        // 显示正在下载的弹窗且下载游戏相同，则不执行操作
        if (dialog != null && dialog!!.isShowing && this.appName == appName) {
            return
        }

        try {
            // Dismisses the dialog when any activity is destroyed, then unregisters itself; every
            // call that passes the checks above adds one such callback.
            ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityDestroyed(activity: Activity) {
                    dismissDialog()
                    ActivityUtils.removeActivityLifecycleCallbacks(activity, this)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dismissDialog()

        this.appName = appName
        dialog = SandboxInstallDialog(activity!!)
        // Dismissal by any route, including the user, resets appName, so the check above no longer
        // matches afterwards.
        dialog?.setOnDismissListener { di -> this.clearAppNameOnDismiss(di) }
        dialog?.show()

        dialog?.setAppName(appName)
    }

    private fun clearAppNameOnDismiss(di: DialogInterface) {
        appName = ""
    }

    /**
     * 开始下载安装游戏
     */
    fun startGameInstall(activity: Activity?, game: BeanGame?) {
        if (game == null || ActivityUtil.isDestroyed(activity)) return

        var sandboxMagic = SandboxMagic
        // Both the install check and the update check use user 0. game.versionCode is widened to
        // Long for the comparison.
        val isInstalled = sandboxMagic.isInstalled(game.packageName, 0)
        if (!isInstalled || sandboxMagic.isUpdateAvailable(game.packageName, 0, game.versionCode.toLong())) {
            showInstallDialog(activity, game.title)
            // setDownloadGame runs only if a dialog is showing. A repeat request for the game
            // already shown takes the early return above but still reaches this call on the open
            // dialog.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.setDownloadGame(game)
            }
        } else {
            SandBoxSplashActivity.startActivity(activity!!, game.packageName, 0, game.title, game.versionCode)
        }
    }

    /**
     * 关闭沙盒安装弹窗
     */
    fun dismissDialog() {
        try {
            appName = ""
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
