/*
 * Part of the stand-in for the app's backend server (see StandInServer): the catalogue's own lists
 * beside the game lists of GameRoutes: new games by release (online and coming, "state" 2), the
 * games a user has reserved, rankings, the resources uploaders (UP) share with their pages and
 * followers, and the game collections users make and collect.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class CatalogueRoutes {

    /** The tabs of the new-game lists (gameScreenList "type"). */
    private static final JsonArray SCREEN_TYPES = new JsonArray();
    /** The orders the featured UP list offers (index_v1 "order_type"). */
    private static final JsonArray UP_ORDERS = new JsonArray();

    static {
        SCREEN_TYPES.add(obj("id", 1, "txt", "新游上线"));
        SCREEN_TYPES.add(obj("id", 2, "txt", "即将上线"));
        UP_ORDERS.add(obj("orderType", 1, "title", "最热"));
        UP_ORDERS.add(obj("orderType", 2, "title", "最新"));
    }

    static void register(StandInServer server) {
        // new games: type 1 the released ones, newest first, by page; type 2 the coming ones,
        // soonest first, after the release time "now_time" of the last one shown
        server.on("cwb/index/gameScreenList", CatalogueRoutes::screenList);
        // reservations
        server.on("cwb/online_game/subscribeGames", call -> obj("list", call.page(subscribed(call), 10)));
        server.on("api/game/subscribeGames", call -> obj("list", call.page(subscribed(call), 10)));
        // rankings: 1 best rated, 2 newest, 3 most downloaded
        server.on("api/game/ranking", CatalogueRoutes::ranking);
        // UP resources
        server.on("cwb/up/tabList", call -> call.store.upTabs.deepCopy());
        server.on("cwb/up/upList", CatalogueRoutes::upList);
        server.on("api/game/getUpCate", call -> obj("list", call.page(call.store.upCates, 50)));
        // the featured tab's resources of an UP category ("classId", none: all), or the UP class's ("40") by
        // category ("type"), hottest first or newest ("order_type" 2)
        server.on("api/game/index_v1", call -> {
            if (PlayRoutes.isH5Class(call)) { // an H5 class's games by category ("type")
                return obj("list", call.page(PlayRoutes.h5Games(call, call.str("classId"), call.str("type")), 20));
            }
            String cate = "40".equals(call.str("classId")) ? call.str("type") : call.str("classId");
            List<JsonObject> rows = resources(call, r -> cate == null || cate.equals(s(r, "cateId")));
            if (call.num("order_type", 1) != 2) {
                rows.sort(Comparator.comparingLong((JsonObject g) -> -Long.parseLong(s(g, "totaldown"))));
            }
            return obj("list", call.page(rows, 20));
        });
        server.on("api/user/indexInfo", CatalogueRoutes::userPage);
        server.on("api/user/focusUser", CatalogueRoutes::follow);
        server.on("api/user/getFocusUp", call -> {
            List<JsonObject> ups = new ArrayList<>();
            for (String id : call.store.follows.getOrDefault(s(call.user(), "userId"), Set.of())) {
                ups.add(upBean(call, Store.find(call.store.users, "userId", id)));
            }
            if (ups.isEmpty()) {
                call.message = "还没有关注的UP主";
            }
            return call.page(ups, 20);
        });
        server.on("api/user/getUpGameList", call -> obj("list", call.page(resources(call,
                r -> s(r, "userId").equals(call.str("memId"))), 20)));
        // an UP resource's detail: the game's, with the uploader who shared it
        server.on("api/game/read", call -> {
            JsonObject detail = GameRoutes.detail(call).getAsJsonObject();
            String gameId = s(detail.getAsJsonObject("detail"), "id");
            for (JsonObject r : call.store.upResources) {
                if (gameId.equals(s(r, "gameId"))) {
                    JsonObject up = upInfo(call, s(r, "userId"));
                    detail.add("upInfo", obj("userId", s(r, "userId"), "avatar", s(up, "avatar"),
                            "isFocus", Store.n(up, "isFocus"), "up", up));
                    break;
                }
            }
            return detail;
        });
        server.on("api/user/getUpComment", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : call.store.comments) {
                JsonObject game = call.store.game(s(c, "sourceId"));
                if (s(c, "userId").equals(call.str("memId")) && game != null) {
                    mine.add(dynamic(call, c, game));
                }
            }
            return call.page(mine, 20);
        });
        // game collections
        server.on("api/collect/getUpCollectList", CatalogueRoutes::collections);
        server.on("api/collect/getUpCollectInfo", call -> obj("info", collection(call, find(call, call.str("id")))));
        server.on("api/collect/getGameList", call -> obj("gameList",
                call.page(StartRoutes.games(call.store, find(call, call.str("id")).getAsJsonArray("games")).asList(), 20)));
        server.on("api/collect/collectionGame", CatalogueRoutes::collect);
    }

    /** A comment as a dynamic: it shows the game it was written about. */
    static JsonObject dynamic(Call call, JsonObject comment, JsonObject game) {
        JsonObject view = CommentRoutes.view(call, comment);
        view.addProperty("title", s(game, "title"));
        view.addProperty("titlepic", s(game, "titlepic"));
        view.addProperty("newstext", s(game, "subtitle"));
        view.addProperty("gameClassid", s(game, "classid"));
        return view;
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

    /** The released games in the order of the ranking ("type"). */
    private static JsonElement ranking(Call call) {
        String field;
        switch (call.need("type", "缺少榜单类型")) {
            case "1": field = "score"; break;
            case "2": field = "newsTimeStamp"; break;
            case "3": field = "totaldown"; break;
            default: throw fail("榜单不存在");
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            if (!"2".equals(s(game, "state"))) {
                games.add(row(call, game));
            }
        }
        games.sort(Comparator.comparingDouble((JsonObject g) -> -Double.parseDouble(s(g, field))));
        return obj("list", call.page(games, 10));
    }

    /** Tab 2 (featured): its collections and orders; 1 the newest resources, 3 the most downloaded. */
    private static JsonElement upList(Call call) {
        String tab = call.need("tab_id", "缺少标签id");
        if ("2".equals(tab)) {
            List<JsonObject> collections = new ArrayList<>();
            call.store.upCollections.forEach(c -> collections.add(collection(call, c)));
            return obj("collectList", call.page(collections, 2), "order", UP_ORDERS.deepCopy());
        }
        List<JsonObject> rows = resources(call, r -> true);
        if ("3".equals(tab)) {
            rows.sort(Comparator.comparingLong((JsonObject g) -> -Long.parseLong(s(g, "totaldown"))));
        }
        return obj("gameList", call.page(rows, 10));
    }

    /** The resources {@code filter} keeps, newest first, each a game row with its uploader. */
    private static List<JsonObject> resources(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(call.store.upResources);
        all.sort(Comparator.comparingLong(r -> -Store.n(r, "time")));
        for (JsonObject r : all) {
            if (filter.test(r)) {
                JsonObject row = row(call, GameRoutes.game(call, s(r, "gameId")));
                row.add("upInfo", upInfo(call, s(r, "userId")));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The uploader as a game row or a collection names it (JBeanGameDetail.UpBean). */
    private static JsonObject upInfo(Call call, String userId) {
        JsonObject user = Store.find(call.store.users, "userId", userId);
        return obj("userId", Long.parseLong(userId), "nickname", s(user, "nickname"), "avatar", s(user, "avatar"),
                "isFocus", followed(call, userId) ? 1 : 0, "fansCount", fans(call, userId),
                "focusCount", call.store.follows.getOrDefault(userId, Set.of()).size());
    }

    /** The uploader as a user page or a follow list shows it (BeanUserIndexInfo.UpBean). */
    private static JsonObject upBean(Call call, JsonObject user) {
        String userId = s(user, "userId");
        return obj("user_id", userId, "nickname", s(user, "nickname"), "avatar", s(user, "avatar"),
                "ip_region", "广东", "fans_count", fans(call, userId),
                "focus_count", call.store.follows.getOrDefault(userId, Set.of()).size());
    }

    private static JsonElement userPage(Call call) {
        JsonObject user = Store.find(call.store.users, "userId", call.need("memId", "缺少用户id"));
        if (user == null) {
            throw fail("用户不存在");
        }
        JsonObject me = call.userOrNull();
        return obj("up", upBean(call, user), "is_self", me != null && s(me, "userId").equals(s(user, "userId")),
                "is_focus", followed(call, s(user, "userId")) ? 1 : 0);
    }

    /** Follows ("type" 1) the uploader "memId" or stops following (0); no one follows himself. */
    private static JsonElement follow(Call call) {
        String me = s(call.user(), "userId");
        String up = call.need("memId", "缺少用户id");
        if (Store.find(call.store.users, "userId", up) == null) {
            throw fail("用户不存在");
        }
        if (up.equals(me)) {
            throw fail("不能关注自己");
        }
        boolean add = call.num("type", 1) == 1;
        Set<String> follows = call.store.follows.computeIfAbsent(me, k -> new HashSet<>());
        if (add) {
            follows.add(up);
        } else {
            follows.remove(up);
        }
        call.message = add ? "关注成功" : "已取消关注";
        return JsonNull.INSTANCE;
    }

    private static boolean followed(Call call, String upId) {
        JsonObject me = call.userOrNull();
        return me != null && call.store.follows.getOrDefault(s(me, "userId"), Set.of()).contains(upId);
    }

    private static int fans(Call call, String upId) {
        int n = 0;
        for (Set<String> follows : call.store.follows.values()) {
            n += follows.contains(upId) ? 1 : 0;
        }
        return n;
    }

    /** One uploader's collections ("up_id"), or all of them, most collected first when "order_type" is 1. */
    private static JsonElement collections(Call call) {
        String upId = call.str("up_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : call.store.upCollections) {
            if (upId == null || upId.equals(s(c, "upId"))) {
                out.add(collection(call, c));
            }
        }
        if ("1".equals(call.str("order_type"))) {
            out.sort(Comparator.comparingInt(c -> -Store.n(c, "collects")));
        }
        return obj("list", call.page(out, 10));
    }

    private static JsonObject find(Call call, String id) {
        JsonObject c = Store.find(call.store.upCollections, "id", id);
        if (c == null) {
            throw fail("合集不存在");
        }
        return c;
    }

    /** The collection as BeanHomeCollect reads it: its uploader, games, and whether the caller collected it. */
    private static JsonObject collection(Call call, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray games = StartRoutes.games(call.store, c.getAsJsonArray("games"));
        out.remove("games");
        out.add("game_list", games);
        out.addProperty("gameCountStr", String.valueOf(games.size()));
        out.addProperty("commentCountStr", "0");
        out.addProperty("banner", s(c, "listBanner"));
        JsonArray images = new JsonArray();
        games.forEach(g -> images.add(s(g.getAsJsonObject(), "titlepic")));
        out.add("imgList", images);
        JsonObject me = call.userOrNull();
        out.addProperty("collect", me != null && collectors(call, s(c, "id")).contains(s(me, "userId")));
        out.addProperty("collects", collectors(call, s(c, "id")).size());
        out.add("upInfo", upInfo(call, s(c, "upId")));
        return out;
    }

    private static Set<String> collectors(Call call, String collectionId) {
        Set<String> users = new HashSet<>();
        call.store.collectionsCollected.forEach((user, ids) -> {
            if (ids.contains(collectionId)) {
                users.add(user);
            }
        });
        return users;
    }

    /** Collects ("type" 1) the collection "id" or lets it go (0). */
    private static JsonElement collect(Call call) {
        String me = s(call.user(), "userId");
        String id = s(find(call, call.str("id")), "id");
        boolean add = call.num("type", 1) == 1;
        Set<String> ids = call.store.collectionsCollected.computeIfAbsent(me, k -> new HashSet<>());
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        call.message = add ? "收藏成功" : "已取消收藏";
        return JsonNull.INSTANCE;
    }
}
