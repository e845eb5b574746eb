/*
 * Part of the stand-in for the app's backend server (see StandInServer): one request, with the
 * parameters GameApi sends (page, listRows, token, ...) and the helpers the routes share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Call {

    final StandInServer server;
    final Store store;
    final String path;
    final Map<String, String> params;
    /** The file parts of a multipart body, by name. */
    final Map<String, byte[]> files;
    /** The request's body as sent (a JSON body is kept here as it is). */
    String body = "";
    /** The envelope's message on success; none unless the route says one (an empty list shows the screen's own empty text). */
    String message = "";
    /** Fields the envelope carries beside code, msg and data. */
    final JsonObject extra = new JsonObject();

    Call(StandInServer server, String path, Map<String, String> params, Map<String, byte[]> files) {
        this.server = server;
        this.store = server.store();
        this.path = path;
        this.params = params;
        this.files = files;
    }

    /** The parameter, or null when absent or empty. */
    String str(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    String need(String name, String missing) {
        String v = str(name);
        if (v == null) {
            throw new StandInServer.Fail(0, missing);
        }
        return v;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The logged-in user the token names; a missing or unknown token is a token error. */
    JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new StandInServer.Fail(-100, "登录已失效，请重新登录");
        }
        return user;
    }

    JsonObject userOrNull() {
        return store.userByToken(str("token"));
    }

    /** The rows of page "page" (from 1) with "listRows" (or {@code rows}) per page. */
    JsonArray page(List<? extends JsonElement> all, int rows) {
        int size = Math.max(1, num("listRows", num("list_rows", rows)));
        int from = (Math.max(1, num("page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    static StandInServer.Fail fail(String msg) {
        return new StandInServer.Fail(0, msg);
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) {
                    a.add((JsonElement) e);
                }
                o.add(k, a);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
