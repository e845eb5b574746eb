/*
 * Part of the stand-in for the app's backend server (see StandInServer): what a share carries (a
 * game, type 1, or a comment on one, type 17) and the page its link opens; a share that is made
 * (is_share 1) is counted on what was shared ("shareCount").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class ShareRoutes {

    static void register(StandInServer server) {
        server.on("api/common/shareInfo", ShareRoutes::shareInfo);
        server.onRaw("share", (call, type) -> {
            type[0] = "text/html; charset=utf-8";
            JsonObject info = info(call, call.str("type"), call.str("id"));
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(info, "title") + "</title></head><body><h1>"
                    + s(info, "title") + "</h1><p>" + s(info, "text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    private static JsonElement shareInfo(Call call) {
        String type = call.need("type", "缺少分享类型");
        String id = call.need("id", "缺少分享对象");
        JsonObject info = info(call, type, id);
        if (call.num("is_share", 0) == 1) {
            JsonObject shared = "17".equals(type) ? Store.find(call.store.comments, "commentId", id) : call.store.game(id);
            shared.addProperty("shareCount", Store.n(shared, "shareCount") + 1);
        }
        return obj("shareInfo", info);
    }

    /** The title, text, icon and link of a shared game or comment, and what a share of it reports. */
    private static JsonObject info(Call call, String type, String id) {
        JsonObject game;
        String title;
        String text;
        if ("1".equals(type)) {
            game = GameRoutes.game(call, id);
            title = s(game, "title");
            text = s(game, "subtitle");
        } else if ("17".equals(type)) {
            JsonObject comment = Store.find(call.store.comments, "commentId", id);
            if (comment == null) {
                throw fail("评论不存在或已删除");
            }
            game = GameRoutes.game(call, s(comment, "sourceId"));
            JsonObject author = Store.find(call.store.users, "userId", s(comment, "userId"));
            title = (author == null ? "玩家" : s(author, "nickname")) + "评《" + s(game, "title") + "》";
            text = s(comment, "content");
        } else {
            throw fail("该内容暂不支持分享");
        }
        String url = call.server.baseUrl() + "share?type=" + type + "&id=" + id;
        return obj("title", title, "text", text, "icon", s(game, "titlepic"), "url", url,
                "share_text", "我在游戏盒发现了《" + s(game, "title") + "》，快来看看：", "mId", id, "mType", type);
    }
}
