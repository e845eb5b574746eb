/*
 * Works with simulator games, the ones whose classid is "140": it builds the path of the game's
 * file under the external Downloads/simulator folder, decides whether that file is ready, and
 * passes a start request with position, game id and system id to AdPopupManager. The object also
 * holds simulatorDownloads, a list shared by two calls. pauseOtherDownloads fills it with the
 * tasks it pauses, and deleteOtherDownloads later restarts those tasks and empties the list, so
 * the pause call has to run first.
 */
package app.account

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Environment
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.blankj.utilcode.util.ActivityUtils
import com.a3733.gamebox.okserver.download.DownloadManager
import app.util.FileUtils
import app.promo.AdPopupManager
import util.ActivityUtil
import java.io.File
import java.util.HashMap

object SimulatorMagic {
    /**
     * Holds only the tasks paused by the last pauseOtherDownloads call.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField
    public var simulatorDownloads = mutableListOf<DownloadInfo>()

    public fun startSimulatorGame(position: Int, gameId: String?, systemId: String?) {
        val activity = ActivityUtils.getTopActivity()
        val data = HashMap<String, String?>()
        data["box_position"] = position.toString()
        data["gameId"] = gameId
        data["system_id"] = systemId
        AdPopupManager.getInstance().showPopup(activity, data, null)
    }

    public fun getSimulatorDir(activity: Activity, game: BeanGame?): String {
        val type_dir = game?.simulatorInfo?.type_dir
        // type_dir is used when it has text; type is the fallback when type_dir is null or empty.
        val dir = if (type_dir.isNullOrEmpty()) game?.simulatorInfo?.type else type_dir
        return FileUtils.getExternalDir(
            activity,
            Environment.DIRECTORY_DOWNLOADS + File.separator + SimulatorConstants.DIR_NAME + File.separator + dir
        )
    }

    public fun getSimulatorFilePath(activity: Activity, game: BeanGame?): String {
        // The file name is joined to the directory string with no separator added here.
        return getSimulatorDir(activity, game) + game?.simulatorInfo?.down_filename
    }

    public fun isSimulatorReady(activity: Activity?, game: BeanGame?): Boolean {
        // A null game or a destroyed activity gives false, and no download is touched.
        if (game != null && !ActivityUtil.isDestroyed(activity)) {
            val info = DownloadInstallHelper.getInstance().getDownloadInfo(game.id)
            // 存在未处于状态 5 的下载任务时先移除并返回未就绪
            if (info != null && info.status != 5) {
                DownloadManager.getInstance().deleteTask(game.id)
                return false
            }
            // Reached when there is no task, or the task's status is 5; readiness then depends
            // only on the file existing.
            return FileUtils.exists(getSimulatorFilePath(activity!!, game))
        }
        return false
    }

    public fun isSimulatorGame(game: BeanGame?): Boolean {
        return "140" == game?.classid
    }

    public fun isSimulatorTask(downloadInfo: DownloadInfo?): Boolean {
        return "140" == downloadInfo?.classid
    }

    public fun pauseOtherDownloads(taskKey: String?) {
        // Cleared first, so the list holds only the tasks this call pauses.
        simulatorDownloads.clear()
        val alls = DownloadManager.getInstance().allTasks
        if (alls != null) {
            // 记录并暂停状态为 3 或 1 的其他任务，供之后恢复
            alls.filter { it.status == 3 || it.status == 1 }
                .filterNot { taskKey == it.taskKey }.forEach {
                    // For tasks with statuses 3, 1 and 5, where the status-1 task has taskKey as
                    // its key, only the status-3 task is recorded and paused.
                    simulatorDownloads.add(it)
                    DownloadInstallHelper.getInstance().pauseDownload(it.taskKey)
                }
        }
    }

    fun deleteOtherDownloads(taskKey: String?) {
        // Each recorded task except taskKey goes back through startDownloadIfSdReady with the
        // current top activity, and the list is then emptied.
        simulatorDownloads.filter { it.taskKey != taskKey }.forEach {
            val activity = ActivityUtils.getTopActivity()
            DownloadInstallHelper.getInstance().startDownloadIfSdReady(activity, it)
        }
        simulatorDownloads.clear()
    }
}
