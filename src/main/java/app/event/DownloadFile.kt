/*
 * Pairs a nullable DownloadInfo with a nullable File, both mutable.
 */
package app.event

import com.a3733.gamebox.okserver.download.DownloadInfo
import java.io.File

class DownloadFile(var downloadInfo: DownloadInfo?, var file: File?)
