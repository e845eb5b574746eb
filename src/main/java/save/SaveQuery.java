/*
 * Reads save records for one game from a SQLite file under databases/NES_DB.db, in the directory
 * SandboxPaths.getAppDataDir returns for SimulatorPluginMagic's package name and 0. Each nes_save
 * row that matches systemId and gameId becomes a SimulatorSaveManager.SaveRecord, with the largest
 * data value first. A missing file gives an empty list, and any error returns the rows read so far
 * instead of throwing.
 */
package save;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.account.SimulatorPluginMagic;

import app.promo.SimulatorSaveManager;

import paths.SandboxPaths;

import java.io.File;
import java.util.ArrayList;

public class SaveQuery {
    /**
     * getColumnIndex returns -1 for a missing column; the getter then throws, the loop stops, and
     * the catch keeps the partial list.
     */
    @SuppressLint("Range")
    public static ArrayList<SimulatorSaveManager.SaveRecord> querySaves(int gameId, String systemId) {
        ArrayList<SimulatorSaveManager.SaveRecord> saveRecords = new ArrayList<>();

        try {
            File localFile = new File(SandboxPaths.getAppDataDir(SimulatorPluginMagic.INSTANCE.getPackageName(), 0),
                    "databases/NES_DB.db");
            // No database file yet means no rows, so the empty list is returned.
            if (localFile.isFile()) {
                SQLiteDatabase database = SQLiteDatabase.openDatabase(localFile.getAbsolutePath(),
                        null, SQLiteDatabase.OPEN_READONLY);
                // Opened read-only; both arguments are bound as strings, in the order systemId,
                // gameId.
                Cursor cursor = database
                        .rawQuery("select * from nes_save where systemId=? and gameId=? ORDER BY data DESC",
                                new String[]{String.valueOf(systemId), String.valueOf(gameId)});
                while (cursor.moveToNext()) {
                    SimulatorSaveManager.SaveRecord save = new SimulatorSaveManager.SaveRecord();
                    save.setIndex(cursor.getInt(cursor.getColumnIndex("indexs")));
                    save.setName(cursor.getString(cursor.getColumnIndex("name")));
                    // A null path column leaves saveFile or iconFile unset on the record; the same
                    // applies to iconFile below.
                    if (cursor.getString(cursor.getColumnIndex("saveFile")) != null)
                        save.setSaveFile(
                                new File(cursor.getString(cursor.getColumnIndex("saveFile"))));
                    if (cursor.getString(cursor.getColumnIndex("iconFile")) != null)
                        save.setIconFile(
                                new File(cursor.getString(cursor.getColumnIndex("iconFile"))));
                    save.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
                    save.setData(cursor.getLong(cursor.getColumnIndex("data")));
                    // isCloudSave is stored as an int, and only 1 counts as true.
                    save.setCloudSave(cursor.getInt(cursor.getColumnIndex("isCloudSave")) == 1);
                    save.setBackupId(cursor.getInt(cursor.getColumnIndex("backupId")));

                    saveRecords.add(save);
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveRecords;
    }

}
