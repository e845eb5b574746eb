package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's store of larger values (JSON lists and configs) beside its preferences.
 */
public class KvStore {

    /**
     * One private preferences file, "kv_store", separate from the app's other preferences.
     */
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("kv_store", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" for none. */
    public static String getString(String key) {
        // A missing key reads as "", so callers test for empty, not null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes in the background; a read straight after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
