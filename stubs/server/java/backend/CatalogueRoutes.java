/*
 * Part of the stand-in for the app's backend server (see StandInServer): the catalogue's own lists
 * beside the game lists of GameRoutes: new games by release (online and coming, "state" 2), the
 * games a user has reserved.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static backend.Call.obj;
import static backend.Store.s;

class CatalogueRoutes {

    /** The tabs of the new-game lists (gameScreenList "type"). */
    private static final JsonArray SCREEN_TYPES = new JsonArray();

    static {
        SCREEN_TYPES.add(obj("id", 1, "txt", "新游上线"));
        SCREEN_TYPES.add(obj("id", 2, "txt", "即将上线"));
    }

    static void register(StandInServer server) {
        // new games: type 1 the released ones, newest first, by page; type 2 the coming ones,
        // soonest first, after the release time "now_time" of the last one shown
        server.on("cwb/index/gameScreenList", CatalogueRoutes::screenList);
        // reservations
        server.on("cwb/online_game/subscribeGames", call -> obj("list", call.page(subscribed(call), 10)));
        server.on("api/game/subscribeGames", call -> obj("list", call.page(subscribed(call), 10)));
    }

    private static JsonElement screenList(Call call) {
        int type = call.num("type", 1);
        long after = call.num("now_time", 0);
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            boolean coming = "2".equals(s(game, "state"));
            if (type == 2 ? coming && Store.n(game, "newsTimeStamp") > after : !coming) {
                games.add(row(call, game));
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(g -> Long.parseLong(s(g, "newsTimeStamp")));
        games.sort(type == 2 ? byTime : byTime.reversed());
        // type 2 sends no page: its first ten after the time
        return obj("typeList", SCREEN_TYPES.deepCopy(), "list", call.page(games, 10), "nowTime", call.store.now());
    }

    /** The caller's reserved games, soonest release first. */
    private static List<JsonObject> subscribed(Call call) {
        Set<String> ids = call.store.subscriptions.getOrDefault(s(call.user(), "userId"), Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            if (ids.contains(s(game, "id"))) {
                out.add(row(call, game));
            }
        }
        out.sort(Comparator.comparingLong(g -> Long.parseLong(s(g, "newsTimeStamp"))));
        return out;
    }

    /** The game as a list row, marked "subscribed" when the caller has reserved it. */
    static JsonObject row(Call call, JsonObject game) {
        JsonObject row = GameRoutes.listItem(game);
        JsonObject user = call.userOrNull();
        row.addProperty("subscribed", user != null
                && call.store.subscriptions.getOrDefault(s(user, "userId"), Set.of()).contains(s(game, "id")) ? 1 : 0);
        return row;
    }
}
