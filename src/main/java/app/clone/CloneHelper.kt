/*
 * Stores a custom display name and icon path for each clone in SandboxPrefs and reads them back.
 * Keys are built as "<pkgName>_<tag>_<userId>". The read helpers fall back to the app name with a
 * number suffix, or to a caller-supplied default icon, when nothing usable is stored. The show and
 * load helpers apply the result directly to a TextView or ImageView. Icon files sit in a folder
 * per package under the public Pictures directory and are named after the userId.
 */
package app.clone

import image.ImageLoader
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import java.io.File

object CloneHelper {
    private val NAME_TAG = "PLUGIN_NAME_TAG"//多开重命名key
    private val ICON_TAG = "PLUGIN_ICON_TAG"//多开换头像key

    fun clearName(pkgName: String?, userId: Int) {
        // Example: pkgName "a.b" with userId 0 gives "a.b_PLUGIN_NAME_TAG_0". A null pkgName
        // appears as "null" in the key.
        val key: String = "${pkgName}_${NAME_TAG}_$userId"
        SandboxPrefs.removeKey(key)
    }

    fun clearIcon(pkgName: String?, userId: Int) {
        val key: String = "${pkgName}_${ICON_TAG}_$userId"
        SandboxPrefs.removeKey(key)
    }

    fun getDisplayName(appName: String?, userId: Int): String {
        // A userId of -1 adds no suffix. Any other userId is shown 1-based, so "Chat" with userId
        // 0 becomes "Chat 1".
        return if (userId == -1) appName ?: "" else "$appName ${(userId + 1)}"
    }

    fun getIconFile(pkgName: String?, userId: Int): File {
        var file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
            pkgName.toString()
        )
        // If anything in this block throws, the folder itself is returned instead of the
        // "<userId>.jpg" file inside it.
        try {
            if (!file.exists()) {
                file.mkdirs()
            }
            file = File(file, "$userId.jpg")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return file
    }

    fun getNameTag(): String {
        return NAME_TAG
    }

    fun getIconTag(): String {
        return ICON_TAG
    }

    fun setCloneName(pkgName: String?, userId: Int, name: String?) {
        val key = "${pkgName}_${getNameTag()}_$userId"
        SandboxPrefs.writeString(key, name)
    }

    fun getCloneName(pkgName: String?, userId: Int): String {
        val key: String = "${pkgName}_${getNameTag()}_$userId"
        val defaultValue = ""
        return SandboxPrefs.readString(key, defaultValue) ?: ""
    }

    fun getCloneIconPath(pkgName: String?, userId: Int): String {
        val key: String =
            "${pkgName}_${getIconTag()}_$userId"
        val defaultValue = ""
        val path =
            SandboxPrefs.readString(key, defaultValue) ?: ""
        val file = File(path)
        // A stored path counts only if its file exists and is non-empty. Otherwise "" is returned,
        // and loadCloneIcon then uses the default icon.
        return if (file.exists() && file.length() > 0) path else ""
    }

    fun setCloneIconPath(pkgName: String?, userId: Int, path: String?) {
        val key =
            "${pkgName}_${getIconTag()}_$userId"
        SandboxPrefs.writeString(key, path)
    }

    fun getNameOrDefault(appName: String?, userId: Int, pkgName: String?): String {
        val cloneName: String = getCloneName(pkgName, userId)
        // An empty stored name counts as unset, so the generated display name is used.
        return cloneName.ifEmpty { getDisplayName(appName, userId) }
    }

    fun loadCloneIcon(
        activity: Activity,
        pkgName: String?,
        userId: Int,
        view: ImageView?,
        defaultIcon: Drawable?
    ) {
        val clonePath: String = getCloneIconPath(pkgName, userId)
        if (clonePath.isEmpty()) {
            view?.setImageDrawable(defaultIcon)
        } else {
            ImageLoader.load(activity, clonePath, view)
        }
    }

    fun showCloneName(pkgName: String?, userId: Int, view: TextView?, defaultName: String?) {
        if (view != null) {
            val cloneName: String = getNameOrDefault(defaultName, userId, pkgName)
            view.text = cloneName
        }
    }


}
