/*
 * Part of the stand-in for the app's backend server (see StandInServer): the box's services around
 * games. The game detail's toolbox and the toolbox page. Data under "services" in data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.Call.obj;
import static backend.Store.s;

class ServiceRoutes {

    static void register(StandInServer server) {
        // toolbox
        server.on("api/game/toolBox", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject tool : tools(call.store, call.str("id"))) {
                JsonObject out = tool.deepCopy();
                out.remove("gameIds");
                list.add(out);
            }
            return obj("toolBoxList", list);
        });
        server.on("cwb/online_game/getToolCate", call -> {
            JsonArray sections = new JsonArray();
            for (JsonObject section : rows(call, "toolbox")) {
                JsonArray games = new JsonArray();
                section.getAsJsonArray("gameIds").forEach(id -> games.add(GameRoutes.listItem(GameRoutes.game(call, id.getAsString()))));
                sections.add(obj("title", s(section, "title"), "game_list", games, "banner", new JsonArray()));
            }
            return sections;
        });
    }

    /** The tools the detail of this game lists in its toolbox tab. */
    static List<JsonObject> tools(Store store, String gameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.services.getAsJsonArray("tools")) {
            if (e.getAsJsonObject().getAsJsonArray("gameIds").contains(new JsonPrimitive(String.valueOf(gameId)))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> rows(Call call, String name) {
        return rows(call.store.services, name);
    }

    private static List<JsonObject> rows(JsonObject data, String name) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }
}
