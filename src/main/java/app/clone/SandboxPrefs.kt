/*
 * Reads and writes settings in the private SharedPreferences file "SqSandbox", obtained from the
 * App instance when this object is first used. Reads pass the caller's default through to
 * SharedPreferences. Writes go through one editor created at the same moment and use apply.
 * removeKey opens a fresh editor each time.
 */
package app.clone

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.a3733.gamebox.app.App

// Sandbox SharedPreferences access
object SandboxPrefs {
    private var prefs: SharedPreferences? = App.getInstance().getSharedPreferences("SqSandbox", MODE_PRIVATE)
    /**
     * This editor belongs to the initial prefs. After setPrefs, writes still reach the old file
     * until setEditor is called with an editor of the new one.
     */
    private var editor: SharedPreferences.Editor? = prefs?.edit()

    /**
     * 读取
     */
    fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs?.getBoolean(key, defaultValue) ?: false
    }

    fun readLong(key: String, defaultValue: Long): Long {
        return prefs?.getLong(key, defaultValue) ?: defaultValue
    }

    /**
     * Returns null rather than false when no SharedPreferences is set.
     */
    fun containsKey(key: String): Boolean? {
        return prefs?.contains(key)
    }

    fun readString(key: String, defaultValue: String?): String? {
        return prefs?.getString(key, defaultValue)
    }

    /**
     * 写入
     */
    fun writeString(key: String, value: String?) {
        editor?.putString(key, value)?.apply()
    }

    fun writeLong(key: String, value: Long) {
        editor?.putLong(key, value)?.apply()
    }

    fun writeBoolean(key: String, value: Boolean) {
        editor?.putBoolean(key, value)?.apply()
    }

    /**
     * 移除
     */
    fun removeKey(key: String) {
        prefs?.edit()?.remove(key)?.apply()
    }

    fun getPrefs(): SharedPreferences? {
        return prefs
    }

    fun setPrefs(prefs: SharedPreferences?) {
        SandboxPrefs.prefs = prefs
    }

    fun getEditor(): SharedPreferences.Editor? {
        return editor
    }

    fun setEditor(editor: SharedPreferences.Editor?) {
        SandboxPrefs.editor = editor
    }
}
