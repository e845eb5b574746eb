/*
 * Part of the stand-in for the app's backend server (see StandInServer): the emulator games'
 * zone (its sections and the emulator games of each of its categories, class 140), their saves
 * kept on the server (none here), and what the helper space asks about an app started in its
 * sandbox (the box's game of that package, if it has one).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Call.obj;
import static backend.Store.s;

class SimulatorRoutes {

    static void register(StandInServer server) {
        server.on("v2024/simulator/index", call -> StartRoutes.sections(call, "simulator"));
        server.on("v2024/simulator/getCateGameList", call -> {
            String cate = call.need("id", "缺少分类id");
            return obj("list", call.page(GameRoutes.select(call, game -> "140".equals(s(game, "classid"))
                    && game.getAsJsonArray("cateIds").contains(new JsonPrimitive(cate)), null), 10));
        });
        server.on("v2024/simulator/getSimulatorArchive", call -> {
            GameRoutes.game(call, call.need("id", "缺少游戏id"));
            return obj("simulator_archive", new JsonArray());
        });
        server.on("api/tool_box/toolBox4BoxFzkj", SimulatorRoutes::sandboxGame);
    }

    /** The box's game of a package started in the sandbox ("floatingGameInfo"), or none for an app the box does not list. */
    private static JsonElement sandboxGame(Call call) {
        JsonObject game = Store.find(call.store.games, "packageName", call.need("game_package_name", "缺少包名"));
        if (game != null) {
            call.extra.add("floatingGameInfo", obj("classId", Integer.parseInt(s(game, "classid")),
                    "gameId", s(game, "id"), "title", s(game, "title")));
        }
        return JsonNull.INSTANCE;
    }
}
