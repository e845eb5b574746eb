package app.whale

import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.okserver.download.DownloadManager

/**
 * Downloads seen from a whale cloud game: its native game may be kept under another game id, so
 * callers match these tasks by package name.
 */
object WhaleDownloadManager {

    /**
     * Every task of every game; match these by package name, not game id.
     */
    fun getAll(): List<DownloadInfo> = DownloadManager.getInstance().allTasks
}
