/*
 * Part of the stand-in for the app's backend server (see StandInServer): what the sjw build's main
 * screen asks for: its chosen page (banners, the row of buttons, the games a page at a time) and the
 * coupons it offers with its tip.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Call.obj;
import static backend.Store.s;

class SjwRoutes {

    static void register(StandInServer server) {
        server.on("api/index/index", SjwRoutes::chosen);
        server.on("api/coupon/getPush", call -> obj("couponList", WelfareRoutes.coupons(call, null, null)));
    }

    private static JsonElement chosen(Call call) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            games.add(GameRoutes.listItem(game));
        }
        JsonObject data = obj("gameList", call.page(games, 10));
        if (call.num("page", 1) == 1) {
            JsonArray banners = new JsonArray();
            for (JsonObject b : call.store.banners) {
                JsonObject banner = b.deepCopy();
                banner.addProperty("id", s(b, "gameId"));
                banner.add("game", GameRoutes.listItem(GameRoutes.game(call, s(b, "gameId"))));
                banners.add(banner);
            }
            data.add("banner", banners);
            data.add("tabAction", call.store.sjw.get("tabAction").deepCopy());
        }
        call.extra.addProperty("time", call.store.now() * 1000);
        return data;
    }
}
