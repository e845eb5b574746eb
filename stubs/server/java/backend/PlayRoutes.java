/*
 * Part of the stand-in for the app's backend server (see StandInServer): the play hubs. The cloud
 * games tab (its sections, the user's cloud time).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class PlayRoutes {

    static void register(StandInServer server) {
        // cloud games tab
        server.on("cloud/Game/index", PlayRoutes::cloudIndex);
        server.on("cloud/user/info", call -> obj("is_hmy_vip", false, "play_time", Store.n(call.user(), "cloudMinutes")));
        server.on("cloud/Game/detail", GameRoutes::detail);
    }

    // ---- cloud games

    /** The sections of the cloud page ("id"); the member row carries the user's cloud time. */
    private static JsonElement cloudIndex(Call call) {
        JsonArray page = call.store.pages.getAsJsonArray(call.need("id", "缺少页面id"));
        if (page == null) {
            throw fail("页面不存在");
        }
        JsonArray out = new JsonArray();
        if (call.num("paging", 1) > 1) {
            return out; // the page has all its sections on its first page
        }
        JsonObject user = call.userOrNull();
        JsonObject links = call.store.play.getAsJsonObject("cloudMember");
        for (JsonElement e : page) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (section.has("gameList")) {
                section.add("gameList", StartRoutes.games(call.store, section.getAsJsonArray("gameList")));
            }
            if (Store.n(section, "viewType") == 1) {
                section.add("cloudMemberInfo", obj("login", user != null, "vip", false, "expirestatus", 1,
                        "expiretime", 0, "showTask", false, "user", obj("duration", Store.n(user, "cloudMinutes")),
                        "durationlink", s(links, "durationlink"), "userlink", s(links, "userlink")));
            }
            out.add(section);
        }
        return out;
    }
}
