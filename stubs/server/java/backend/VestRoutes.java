/*
 * Part of the stand-in for the app's backend server (see StandInServer): what the tab build's main
 * screen (MainTabActivity) lists beside the catalogue: news and information articles
 * (info_package), the games whose strategies a user follows with their sections, tags and articles
 * (main_game), the welfare tasks and props, the players' dynamics and the game videos. Data under
 * "vest" in data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.n;
import static backend.Store.s;

class VestRoutes {

    static void register(StandInServer server) {
        // news ("news") and information ("info") articles, newest first; "keyword" narrows by title
        server.on("api/info_package/newsList", call -> articleList(call, "news"));
        server.on("api/info_package/infoList", call -> articleList(call, "info"));
        server.on("api/info_package/newsDetail", call -> read(call, call.need("id", "缺少文章id")));
        server.on("api/info_package/infoDetail", call -> read(call, call.need("id", "缺少文章id")));
        // strategies: the games to follow (those already followed, "gameIds", left out), a game's
        // page, its articles (of one tag), one article
        server.on("api/main_game/index", call -> {
            List<String> followed = Arrays.asList(String.valueOf(call.str("gameIds")).split(","));
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject g : rows(call, "games")) {
                if (!followed.contains(s(g, "id"))) {
                    games.add(obj("id", s(g, "id"), "title", s(g, "title"), "icon", s(g, "icon")));
                }
            }
            return obj("list", call.page(games, 30));
        });
        server.on("api/main_game/gameInfo", VestRoutes::gamePage);
        server.on("api/main_game/newsList", call -> call.page(articles(call, a -> s(a, "mgId") != null
                && s(a, "mgId").equals(call.str("mgId"))
                && (call.str("tagId") == null || call.str("tagId").equals(s(a, "tagId")))), 20));
        server.on("api/main_game/detail", call -> read(call, call.need("newsId", "缺少文章id")));
        // welfare: the tasks (each claimed once by a user) and the props
        server.on("api/main_game/welfare", VestRoutes::welfare);
        server.on("api/main_game/addGold", VestRoutes::claim);
        // dynamics: what players wrote about their games, newest first
        server.on("api/dynamic/find", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : call.store.comments) {
                JsonObject game = call.store.game(s(c, "sourceId"));
                if (game != null && (!c.has("parentId") || c.get("parentId").isJsonNull())) {
                    all.add(CatalogueRoutes.dynamic(call, c, game));
                }
            }
            all.sort(Comparator.comparingLong((JsonObject c) -> -n(c, "createTime")));
            return call.page(all, 20);
        });
        // one dynamic with what was written under it: its replies and the comments on it (class 2, the dynamic as source)
        server.on("api/dynamic/detail", call -> {
            String id = call.need("sourceId", "缺少动态id");
            JsonObject dynamic = Store.find(call.store.comments, "commentId", id);
            JsonObject game = dynamic == null || s(dynamic, "parentId") != null ? null : call.store.game(s(dynamic, "sourceId"));
            if (game == null) {
                throw fail("动态不存在或已删除");
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : call.store.comments) {
                if (CommentRoutes.answers(c, id)) {
                    replies.add(CatalogueRoutes.dynamic(call, c, game));
                }
            }
            return obj("info", CatalogueRoutes.dynamic(call, dynamic, game), "list", call.page(replies, 20));
        });
        // videos: the games that have one
        server.on("api/game/getVideoList", call -> obj("list", call.page(
                GameRoutes.select(call, g -> s(g, "videoUrl") != null, "1"), 10)));
    }

    private static List<JsonObject> rows(Call call, String name) {
        List<JsonObject> out = new ArrayList<>();
        call.store.vest.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The articles {@code filter} keeps, newest first, as list rows (without their text). */
    private static List<JsonObject> articles(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows(call, "articles")) {
            if (filter.test(a)) {
                out.add(obj("id", s(a, "id"), "title", s(a, "title"), "pic", s(a, "pic"),
                        "onclick", s(a, "onclick"), "newsdate", s(a, "newsdate")));
            }
        }
        out.sort(Comparator.comparing((JsonObject a) -> s(a, "newsdate")).reversed());
        return out;
    }

    private static JsonElement articleList(Call call, String kind) {
        String keyword = call.str("keyword");
        return call.page(articles(call, a -> kind.equals(s(a, "kind"))
                && (keyword == null || s(a, "title").contains(keyword))), 20);
    }

    /** One article, counted as read once more. */
    private static JsonElement read(Call call, String id) {
        JsonObject a = Store.find(rows(call, "articles"), "id", id);
        if (a == null) {
            throw fail("文章不存在或已删除");
        }
        a.addProperty("onclick", String.valueOf(n(a, "onclick") + 1));
        return obj("title", s(a, "title"), "content", s(a, "content"));
    }

    /** A followed game's page: its tags, its introduction and its most read articles. */
    private static JsonElement gamePage(Call call) {
        String mgId = call.need("mgId", "缺少游戏id");
        JsonObject game = Store.find(rows(call, "games"), "id", mgId);
        if (game == null) {
            throw fail("该游戏暂无攻略");
        }
        JsonArray sections = new JsonArray();
        if (call.num("page", 1) > 1) {
            return sections;
        }
        JsonArray tags = new JsonArray();
        for (JsonObject t : rows(call, "tags")) {
            if (mgId.equals(s(t, "mgId"))) {
                tags.add(obj("id", s(t, "id"), "title", s(t, "title")));
            }
        }
        List<JsonObject> hot = articles(call, a -> mgId.equals(s(a, "mgId")));
        hot.sort(Comparator.comparingInt((JsonObject a) -> -n(a, "onclick")));
        sections.add(obj("view_type", 1, "header_title", "攻略分类", "list", tags));
        sections.add(obj("view_type", 2, "header_title", "游戏简介", "content", s(game, "intro")));
        sections.add(obj("view_type", 3, "header_title", "热门攻略", "list", hot.subList(0, Math.min(5, hot.size()))));
        return sections;
    }

    private static JsonElement welfare(Call call) {
        JsonObject user = call.userOrNull();
        JsonArray tasks = new JsonArray();
        for (JsonObject t : rows(call, "tasks")) {
            boolean done = user != null && claimed(t).contains(user.get("userId"));
            tasks.add(obj("rule_id", s(t, "rule_id"), "title", s(t, "title"), "icon", s(t, "icon"),
                    "content", "奖励" + s(t, "gold") + "金币", "status", done ? 2 : 1, "status_name", done ? "已领取" : "领取"));
        }
        JsonArray sections = new JsonArray();
        sections.add(obj("view_type", 1, "header_title", "每日任务", "task_list", tasks));
        sections.add(obj("view_type", 2, "header_title", "金币兑换", "props_list", call.store.vest.get("props").deepCopy()));
        return sections;
    }

    /** A task's gold, given once to each user and written in the gold record. */
    private static JsonElement claim(Call call) {
        JsonObject user = call.user();
        JsonObject task = Store.find(rows(call, "tasks"), "rule_id", call.str("ruleId"));
        if (task == null) {
            throw fail("任务不存在");
        }
        if (claimed(task).contains(user.get("userId"))) {
            throw fail("已领取过该奖励");
        }
        claimed(task).add(user.get("userId"));
        int gold = n(task, "gold");
        user.addProperty("gold", String.valueOf(n(user, "gold") + gold));
        call.store.rewards.getAsJsonArray("goldRecords").add(obj("userId", s(user, "userId"),
                "title", s(task, "title"), "gold", "+" + gold, "createTime", call.store.now()));
        return obj("amount", String.valueOf(gold), "content", s(task, "title"));
    }

    private static JsonArray claimed(JsonObject task) {
        if (!task.has("claimedBy")) {
            task.add("claimedBy", new JsonArray());
        }
        return task.getAsJsonArray("claimedBy");
    }
}
