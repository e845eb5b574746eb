package json;

import com.google.gson.Gson;

/**
 * One Gson for the app's own JSON (stored beans, request parameters).
 */
public class JsonUtil {

    /**
     * Gson is thread-safe, so every caller shares this one instance.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
