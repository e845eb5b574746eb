package app.taskdesc

import android.content.Context
import com.sqbox.lib.SqBoxCore
import java.io.File

/**
 * The apps the earlier sandbox engine left behind (its data folder virtual/data/app/<package>,
 * each with the app's base.apk), which the current sandbox imports and then drops.
 */
class SandboxRepository private constructor() {

    /** One app of the earlier sandbox. */
    class SandboxRecord(val name: String, val dir: File) {
        var label: String = name

        /** Reads the app's name from its APK; the package name stays when it cannot be read. */
        fun resolveLabel(context: Context?) {
            val apk = File(dir, "base.apk")
            // Without a context, or with an APK that cannot be parsed, the label stays the package
            // name.
            val info = context?.packageManager?.getPackageArchiveInfo(apk.absolutePath, 0) ?: return
            info.applicationInfo?.let {
                // An archive's ApplicationInfo has no source paths; loadLabel needs them pointed
                // at the APK to read its resources.
                it.sourceDir = apk.absolutePath
                it.publicSourceDir = apk.absolutePath
                label = it.loadLabel(context.packageManager).toString()
            }
        }
    }

    interface ProgressCallback {
        fun onProgress(current: Int, total: Int)
        fun onComplete()
    }

    fun getOldSandBoxPackages(context: Context?): MutableList<SandboxRecord> {
        val root = context?.let { File(it.applicationInfo.dataDir, "virtual/data/app") } ?: return mutableListOf()
        // Only folders holding a base.apk count, sorted by package name; a missing root gives an
        // empty list.
        return root.listFiles { f -> File(f, "base.apk").isFile }
            ?.sortedBy { it.name }
            ?.map { SandboxRecord(it.name, it) }
            ?.toMutableList() ?: mutableListOf()
    }

    /** Installs each record's APK into the current sandbox, reporting after each. */
    fun migrate(records: List<SandboxRecord>?, callback: ProgressCallback?) {
        val list = records.orEmpty()
        list.forEachIndexed { i, record ->
            SqBoxCore.get().installPackageAsUser(File(record.dir, "base.apk"), 0)
            callback?.onProgress(i + 1, list.size)
        }
        // Called even for a null or empty list.
        callback?.onComplete()
    }

    fun delete(records: List<SandboxRecord>?) {
        // Removes each app's whole folder, APK included; null does nothing.
        records?.forEach { it.dir.deleteRecursively() }
    }

    companion object {
        private val instance = SandboxRepository()

        fun getInstance(): SandboxRepository = instance
    }
}
