package b5

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.blankj.utilcode.util.Utils
import json.JsonUtil

/**
 * The download tasks kept across runs: one row per task id holding the task as JSON.
 */
object DownloadDao {

    private const val TABLE = "download_info"

    private val helper: SQLiteOpenHelper by lazy {
        object : SQLiteOpenHelper(Utils.getApp(), "download.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $TABLE (id TEXT PRIMARY KEY, json TEXT NOT NULL)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                // Any version change drops every saved task; rows are not migrated.
                db.execSQL("DROP TABLE IF EXISTS $TABLE")
                onCreate(db)
            }
        }
    }

    /** Saves the task, replacing the row of the same id. */
    @Synchronized
    fun update(info: DownloadInfo?) {
        // A task without an id is not saved.
        if (info?.id == null) return
        val values = ContentValues()
        values.put("id", info.id)
        values.put("json", JsonUtil.toJson(info))
        val db = helper.writableDatabase
        // Update first and insert only when no row matched, so a saved task keeps its rowid and
        // its place in getAll.
        if (db.update(TABLE, values, "id = ?", arrayOf(info.id)) == 0) {
            db.insert(TABLE, null, values)
        }
    }

    /**
     * Synchronized like the other calls, so a delete cannot fall between update's update and
     * insert.
     */
    @Synchronized
    fun delete(id: String?) {
        if (id == null) return
        helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(id))
    }

    /** Every saved task, in the order they were first saved. */
    @Synchronized
    fun getAll(): List<DownloadInfo> {
        val list = ArrayList<DownloadInfo>()
        helper.readableDatabase.query(TABLE, arrayOf("json"), null, null, null, null, "rowid").use { cursor ->
            while (cursor.moveToNext()) {
                // Rows whose JSON gives null are left out instead of failing the whole list.
                JsonUtil.fromJson(cursor.getString(0), DownloadInfo::class.java)?.let { list.add(it) }
            }
        }
        return list
    }
}
