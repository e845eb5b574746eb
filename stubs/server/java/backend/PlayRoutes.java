/*
 * Part of the stand-in for the app's backend server (see StandInServer): the play hubs. The cloud
 * games tab (its sections, the user's cloud time), the cloud hang-up devices each user owns (the
 * game put on one, its name; buying and renewing go to the pay page, which stays unpaid), the
 * cloud plugin's file, the mini-game hub with its tabs, the H5 games (their classes, lists and pages),
 * the QQ mini games' launch check and the WeChat game box's info and report paths (answered in that box's own JSON, {"errcode", "msg", ...}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class PlayRoutes {

    /** The cloud hang-up paths are "api/<cloud type>/...", the type the config names. */
    private static final String[] CLOUD_TYPES = {"cloud_mounted", "ecloud", "ecloud_by"};

    static void register(StandInServer server) {
        // cloud games tab
        server.on("cloud/Game/index", PlayRoutes::cloudIndex);
        server.on("cloud/user/info", call -> obj("is_hmy_vip", false, "play_time", Store.n(call.user(), "cloudMinutes")));
        server.on("cloud/Game/detail", GameRoutes::detail);
        // cloud hang-up
        for (String type : CLOUD_TYPES) {
            String api = "api/" + type + "/";
            server.on(api + "equipList", PlayRoutes::onHook);
            server.on(api + "list", PlayRoutes::onHook);
            server.on(api + "equipDetail", call -> obj("info", device(call, device(call)), "tip_text", ""));
            server.on(api + "chooseGame", PlayRoutes::chooseGame);
            server.on(api + "outLine", call -> {
                JsonObject device = device(call);
                if (device.get("gameId").isJsonNull()) {
                    throw fail("设备上没有挂机的游戏");
                }
                device.add("gameId", JsonNull.INSTANCE);
                call.message = "已退出挂机";
                return JsonNull.INSTANCE;
            });
            server.on(api + "screenshot", call -> {
                JsonObject device = device(call);
                String shot = device.get("gameId").isJsonNull() ? ""
                        : call.server.baseUrl() + "img/screen-" + s(device, "id") + "-" + s(device, "gameId") + ".png";
                return obj("id", s(device, "id"), "screenshot", shot);
            });
            server.on(api + "updateName", call -> {
                String name = call.need("title", "请输入设备名称");
                device(call).addProperty("title", name);
                call.message = "修改成功";
                return JsonNull.INSTANCE;
            });
            server.on(api + "faq", call -> call.store.play.get("faq").deepCopy());
            server.on(api + "buyFree", call -> {
                call.user();
                throw fail("免费试用仅限新用户领取");
            });
        }
        server.onRaw("plugin", (call, type) -> {
            type[0] = "application/vnd.android.package-archive";
            return ("cloud plugin " + call.path + "\n").repeat(1024).getBytes(StandardCharsets.UTF_8);
        });
        // mini games
        server.on("cwb/index/getMiniGame", call -> {
            JsonObject mini = call.store.play.getAsJsonObject("miniGames");
            JsonObject head = obj("type", 0, "title", s(mini, "head_title"),
                    "game_list", StartRoutes.games(call.store, mini.getAsJsonArray("games")));
            return obj("head_title", s(mini, "head_title"), "head_subtitle", s(mini, "head_subtitle"),
                    "head_game", head, "tab_list", mini.get("tabs").deepCopy());
        });
        // H5 games: a class's categories, its games (api/game/index_v1, see h5Games), those played
        // online and each game's page
        server.on("api/game/getCateTheme", call -> {
            JsonArray cates = call.store.play.getAsJsonObject("h5Classes").getAsJsonArray(call.need("classId", "缺少分类id"));
            if (cates == null) {
                throw fail("分类不存在");
            }
            return obj("cateThemeList", cates.deepCopy());
        });
        server.on("api/index/onlineList", call -> obj("list", call.page(h5Games(call, null, null), 20)));
        server.onRaw("h5/game", (call, type) -> {
            JsonObject game = GameRoutes.game(call, call.path.substring("h5/game/".length()));
            type[0] = "text/html; charset=utf-8";
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(game, "title") + "</title></head><body><h1>"
                    + s(game, "title") + "</h1><p>" + s(game, "newstext") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
        server.on("api/game/qqGameFCM", call -> {
            call.user();
            String appId = call.str("app_id");
            if (appId != null && Store.find(call.store.games, "appId", appId) == null) {
                throw fail("小游戏不存在");
            }
            // no open-platform login is bound here: the game starts with the box's account only
            return obj("wechat_info", "", "qq_info", "");
        });
        server.on("api/game/upQQMiniGameAuthKey", call -> {
            call.user().add("qqMiniAuth", obj("qq_info", call.str("qq_info"), "wechat_info", call.str("wechat_info")));
            return JsonNull.INSTANCE;
        });
        server.on("api/game/getWeChatGameReportClick", call -> {
            JsonObject game = GameRoutes.game(call, call.need("game_id", "缺少游戏id"));
            game.addProperty("wxClicks", Store.n(game, "wxClicks") + 1);
            return JsonNull.INSTANCE;
        });
        server.onRaw("dlwxgame/api/getgameinfolist", PlayRoutes::weChatGameInfo);
        server.onRaw("dlwxgame/api/reportclick", PlayRoutes::weChatReport);
        server.onRaw("dlwxgame/api/reportexposure", PlayRoutes::weChatReport);
    }

    // ---- H5 games

    /** Whether "classId" names a class of H5 games, whose list api/game/index_v1 answers with h5Games. */
    static boolean isH5Class(Call call) {
        return call.str("classId") != null && call.store.play.getAsJsonObject("h5Classes").has(call.str("classId"));
    }

    /** The games played in a page (those with an H5 url), of the class and category given, hottest first. */
    static List<JsonObject> h5Games(Call call, String classId, String cateId) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            if (s(game, "h5Url") != null && (classId == null || classId.equals(s(game, "classid")))
                    && (cateId == null || game.getAsJsonArray("cateIds").contains(new com.google.gson.JsonPrimitive(cateId)))) {
                games.add(GameRoutes.listItem(game));
            }
        }
        games.sort(java.util.Comparator.comparingLong((JsonObject g) -> -Long.parseLong(s(g, "totaldown"))));
        return games;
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

    // ---- cloud hang-up

    /** The page's texts and the user's devices; a device is bought on the pay page. */
    private static JsonElement onHook(Call call) {
        JsonObject user = call.user();
        JsonObject data = call.store.play.getAsJsonObject("onHook").deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.play.getAsJsonArray("devices")) {
            if (s(user, "userId").equals(s(e.getAsJsonObject(), "userId"))) {
                list.add(device(call, e.getAsJsonObject()));
            }
        }
        data.add("list", list);
        data.addProperty("available_devices", 1);
        data.addProperty("new_user", false);
        data.addProperty("tip_text", "");
        data.addProperty("loading_tip", "");
        return data;
    }

    /** The user's device "equip_id". */
    private static JsonObject device(Call call) {
        JsonObject user = call.user();
        String id = call.need("equip_id", "缺少设备id");
        for (JsonElement e : call.store.play.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (id.equals(s(device, "id")) && s(user, "userId").equals(s(device, "userId"))) {
                return device;
            }
        }
        throw fail("设备不存在");
    }

    /** The device as the app reads it: expired (2), a game on it (1) or free (0). */
    private static JsonObject device(Call call, JsonObject device) {
        long expire = device.get("expire_time").getAsLong();
        String gameId = s(device, "gameId");
        int code = expire < call.store.now() ? 2 : gameId != null ? 1 : 0;
        return obj("id", s(device, "id"), "title", s(device, "title"), "expire_time", expire,
                "expire_code", code, "expire_desc", code == 2 ? "已过期" : code == 1 ? "挂机中" : "空闲",
                "cloud_status", 0, "screenshot", "",
                "game", gameId == null ? JsonNull.INSTANCE : GameRoutes.listItem(call.store.game(gameId)));
    }

    /** The games a device can run ("is_self" 1: those the user has had on a device), by keyword. */
    private static JsonElement chooseGame(Call call) {
        List<JsonObject> games = new ArrayList<>();
        String keyword = call.str("keyword");
        JsonArray ids = call.store.play.getAsJsonArray("cloudGames");
        for (JsonElement id : ids) {
            JsonObject game = call.store.game(id.getAsString());
            boolean mine = false;
            for (JsonElement e : call.store.play.getAsJsonArray("devices")) {
                mine |= id.getAsString().equals(s(e.getAsJsonObject(), "gameId"))
                        && s(call.user(), "userId").equals(s(e.getAsJsonObject(), "userId"));
            }
            if ((keyword == null || s(game, "title").contains(keyword)) && (call.num("is_self", 0) == 0 || mine)) {
                games.add(GameRoutes.listItem(game));
            }
        }
        return obj("list", call.page(games, 10));
    }

    // ---- WeChat game box

    /** The box's info of the WeChat games asked for (body.appIDList), in the box's envelope. */
    private static byte[] weChatGameInfo(Call call, String[] type) {
        JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
        JsonArray wanted = request.getAsJsonObject("body").getAsJsonArray("appIDList");
        JsonArray infos = new JsonArray();
        for (JsonElement e : call.store.play.getAsJsonArray("wxGames")) {
            if (wanted != null && wanted.contains(e.getAsJsonObject().get("appID"))) {
                infos.add(e.deepCopy());
            }
        }
        return weChatReply(type, obj("appInfoList", infos));
    }

    /** A click or exposure report: each app reported is counted. */
    private static byte[] weChatReport(Call call, String[] type) {
        JsonArray apps = JsonParser.parseString(call.body).getAsJsonObject().getAsJsonObject("body").getAsJsonArray("appList");
        for (JsonElement e : call.store.play.getAsJsonArray("wxGames")) {
            JsonObject game = e.getAsJsonObject();
            for (JsonElement app : apps == null ? new JsonArray() : apps) {
                if (s(game, "appID").equals(s(app.getAsJsonObject(), "appID"))) {
                    String field = call.path.endsWith("click") ? "clicks" : "exposures";
                    game.addProperty(field, Store.n(game, field) + 1);
                }
            }
        }
        return weChatReply(type, new JsonObject());
    }

    private static byte[] weChatReply(String[] type, JsonObject reply) {
        type[0] = "application/json; charset=utf-8";
        reply.addProperty("errcode", 0);
        reply.addProperty("msg", "ok");
        return StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }
}
