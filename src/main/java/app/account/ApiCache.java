/*
 * Persists arbitrary serializable objects in one private SharedPreferences file, storing each
 * value under the caller's key as Java serialization bytes encoded in Base64 with NO_WRAP. put
 * serializes, encodes and commits synchronously, and get reverses those steps. The single instance
 * is created when the class loads, so the application instance must already be available then.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.a3733.gamebox.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ApiCache {

    public static ApiCache instance = new ApiCache();
    public SharedPreferences prefs;

    public static ApiCache getInstance() {
        if (instance == null) {
            instance = new ApiCache();
        }
        return instance;
    }

    public ApiCache() {
        String preName = "a3733_apiCache_4317";
        prefs = App.Companion.getInstance().getSharedPreferences(
                preName, Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean remove(String key) throws Exception {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Object get(String key) throws Exception {
        Object value = null;
        try {
            // A missing key yields the empty default, so get returns null for it.
            String apiData = prefs.getString(key, "");
            if (apiData != null && !apiData.equals("")) {
                byte[] data = Base64.decode(apiData.getBytes(), Base64.NO_WRAP);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                value = ois.readObject();
                bais.close();
                ois.close();
            }
        } catch (Exception e) {
        }

        // Any decode or deserialization failure, such as a malformed Base64 string or a class that
        // cannot be read back, is swallowed and yields null, the same as a missing key.
        return value;
    }

    public boolean put(String key, Object value) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // When serialization fails, nothing is written and any existing entry for the key is
            // kept.
            return false;
        }
        // The NO_WRAP flag must match the one used in get so the stored string decodes back to the
        // same bytes.
        String apiData = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, apiData);
        // The result comes from commit, so false means the value was encoded but not saved.
        return editor.commit();
    }
}
