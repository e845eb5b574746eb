/*
 * Singleton wrapper around one private SharedPreferences file, storing the logged-in user and a
 * string list as JSON. init must run before any other call, because every accessor dereferences
 * prefs. saveUser also pushes the user into UserSession's memory, and UserSession in turn loads
 * its initial user through getUser, so the two singletons share one user value.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionPrefs {

    public static final SessionPrefs INSTANCE = new SessionPrefs();

    /**
     * Null until init is called; reading or writing before that throws a NullPointerException,
     * which only saveUser and getUser catch.
     */
    public SharedPreferences prefs;

    public static SessionPrefs getInstance() {
        return INSTANCE;
    }

    public SessionPrefs init(Context context) {
        // The file name must stay the same or stored users and lists are lost.
        prefs = context.getSharedPreferences("aa.a3733", Context.MODE_PRIVATE);
        // Returns the singleton rather than this, which allows chaining such as
        // SessionPrefs.getInstance().init(ctx).getUser().
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this sees the new value.
        editor.apply();
    }

    public void saveShareList(List<String> shareList) {
        putString(PrefKeys.KEY_SHARE_LIST, JsonUtil.toJson(shareList));
    }


    /**
     * A missing or empty entry yields an empty, mutable list; a stored JSON "null" makes Gson
     * return null instead.
     */
    public List<String> getShareList() {
        List<String> shareList = new ArrayList<>();
        String json = getString(PrefKeys.KEY_SHARE_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return shareList;
        }
        Gson gson = new Gson();
        shareList = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return shareList;
    }

    public void saveUser(BeanUser beanUser) {
        try {
            // The in-memory user is set before serialising, so it takes effect even if the write
            // below throws; any exception is only printed.
            UserSession.getInstance().setUser(beanUser);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PrefKeys.KEY_USER_INFO, JsonUtil.toJson(beanUser));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no user is stored and when reading or parsing throws.
     */
    public BeanUser getUser() {
        try {
            String user = prefs.getString(PrefKeys.KEY_USER_INFO, null);
            if (user == null) {
                return null;
            }
            return JsonUtil.fromJson(user, BeanUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These key names are the persisted entries; renaming one orphans the data already stored
     * under the old name.
     */
    public static class PrefKeys {
        public static final String KEY_USER_INFO = "user_info";
        public static final String KEY_SHARE_LIST = "share_list";
    }
}
