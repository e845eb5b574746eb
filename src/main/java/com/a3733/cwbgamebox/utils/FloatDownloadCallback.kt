package com.a3733.cwbgamebox.utils

import app.account.DownloadTask
import java.io.File

/**
 * The end of a plugin download (the sandbox's floating-window APK or its ad plugin): the APK is
 * installed into the sandbox; a failed download leaves no partial file behind.
 */
class FloatDownloadCallback(private val file: File, private val isFloat: Boolean) : DownloadTask.DownloadListener {
    override fun onStart() {}

    override fun onProgress(rate: Int) {}

    override fun onSuccess(file: File?) {
        SandboxMagic.installApk(file, 0)
    }

    override fun onFailed(code: Int, msg: String?) {
        // The target file is deleted only when the download fails, so a partial download never
        // remains.
        file.delete()
    }
}
