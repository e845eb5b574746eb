/*
 * Part of the stand-in for the app's backend server (see StandInServer): one dynamic (a player's
 * comment on a game, as api/dynamic/find lists it) with what was written under it, page by page
 * (its replies and the comments on the dynamic itself, class 2 with the dynamic as source); and a
 * news article's page (the "titleurl" of the news in data.json).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class DynamicRoutes {

    static void register(StandInServer server) {
        server.on("api/dynamic/detail", call -> {
            String id = call.need("sourceId", "缺少动态id");
            JsonObject dynamic = Store.find(call.store.comments, "commentId", id);
            JsonObject game = dynamic == null || s(dynamic, "parentId") != null ? null : call.store.game(s(dynamic, "sourceId"));
            if (game == null) {
                throw fail("动态不存在或已删除");
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : call.store.comments) {
                if (id.equals(s(c, "parentId")) || "2".equals(s(c, "classId")) && id.equals(s(c, "sourceId"))) {
                    replies.add(CatalogueRoutes.dynamic(call, c, game));
                }
            }
            return obj("info", CatalogueRoutes.dynamic(call, dynamic, game), "list", call.page(replies, 20));
        });
        server.onRaw("h5/news", (call, type) -> {
            type[0] = "text/html; charset=utf-8";
            JsonObject news = Store.find(call.store.news, "id", call.str("id"));
            String title = news == null ? "文章不存在" : s(news, "title");
            String body = news == null ? "" : "<p>" + s(news, "newstext") + "</p>";
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }
}
