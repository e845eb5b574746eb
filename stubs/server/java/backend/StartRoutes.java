/*
 * Part of the stand-in for the app's backend server (see StandInServer): what the app's start and
 * its main tabs ask for: config, home tabs and index pages, start-up popups, unread counts, the mine
 * page's modules, the welfare tab's page and the images the data names; the banner taps; and the files
 * the app uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Call.obj;
import static backend.Store.s;

class StartRoutes {

    static void register(StandInServer server) {
        // config
        // the start's init carries no "configs": those, with the main network's settings, come with extra
        server.on("v2025/Setting/init", call -> {
            JsonObject init = call.store.config.getAsJsonObject("extra").deepCopy();
            init.remove("configs");
            return init;
        });
        server.on("v2025/Setting/extra", call -> call.store.config.get("extra").deepCopy());
        server.on("v2024/Feedback/problems", call -> {
            // FloatingQuestionData keeps the questions as text, handed on as is to the sandbox's games
            call.extra.addProperty("floatingQuestions", call.store.config.get("floatingQuestions").toString());
            return JsonNull.INSTANCE;
        });
        // home, game library ("3"/"30") and helper space ("100") pages
        server.on("v2024/index/getTopTab", call -> call.store.homeTabs.deepCopy());
        server.on("cwb/index/index", call -> sections(call, "0"));
        server.on("cwb/index/getSpIndexData", call -> sections(call, call.need("id", "缺少页面id")));
        server.on("cwb/index/getItemSp", StartRoutes::sectionGames);
        // the older home pages (JBeanHomePage): banners and game sections of the "home" page
        server.on("api/index/indexNew", StartRoutes::homePage);
        server.on("api/index/indexV2", StartRoutes::homePage);
        // start-up checks: app update, ad positions (none), sandbox and simulator plugins (none here)
        server.on("api/update/check", StartRoutes::update);
        server.on("api/update/logDownload", call -> {
            if (!s(call.store.config.getAsJsonObject("appUpdate"), "updateId").equals(call.str("updateId"))) {
                throw Call.fail("更新不存在");
            }
            return JsonNull.INSTANCE;
        });
        server.on("api/index/getAd", call -> obj("list", call.store.config.get("adPositions").deepCopy()));
        // a tap on a banner, counted by the banner's id
        server.on("api/statistics/banner", call -> {
            call.store.bannerClicks.merge(call.need("id", "缺少广告id"), 1, Integer::sum);
            return JsonNull.INSTANCE;
        });
        server.on("v2024/index/getAdPackage", StartRoutes::sandboxPlugin);
        server.on("api/Sandbox/getFloatWindowSdk", StartRoutes::sandboxPlugin);
        server.on("v2024/index/getLastAddon", call -> obj("simulatorInfo",
                call.store.config.get("2".equals(call.str("type")) ? "cloudPlugin" : "simulatorAddon").deepCopy()));
        // popups: those put up at the asked box position (none is seeded)
        server.on("v2024/index/getPopUp", call -> {
            JsonArray shown = new JsonArray();
            for (JsonObject popup : call.store.popups) {
                if (java.util.Objects.equals(s(popup, "box_position"), call.str("box_position"))) {
                    shown.add(popup.deepCopy());
                }
            }
            return obj("popup_config", shown);
        });
        server.on("v2024/index/getPopOrder", call -> new JsonArray());
        server.on("v2024/index/popcloseLog", call -> JsonNull.INSTANCE);
        server.on("v2024/beginner/popUpExpansion", call -> JsonNull.INSTANCE);
        server.on("v2024/beginner/popUpCoupList", call -> obj("list", new JsonArray()));
        server.on("v2024/beginner/popUpIndex", call -> JsonNull.INSTANCE);
        server.on("api/user/checkBirthday", StartRoutes::birthday);
        server.on("api/game/upgrade", StartRoutes::upgrades);
        server.on("api/event/debug", call -> {
            StandInServer.log("app event " + call.str("typeId") + ": " + call.str("detail"));
            return JsonNull.INSTANCE;
        });
        // red dots
        server.on("api/comment/commentReadStatus", StartRoutes::readStatus);
        server.on("api/user/goldTask", call -> {
            JsonObject status = readStatus(call).getAsJsonObject();
            status.addProperty("read", call.store.clockIns.getOrDefault(s(call.user(), "userId"), new java.util.TreeSet<>())
                    .contains(call.store.today()));
            return status;
        });
        server.on("api/comment/getUnreadCount", call -> obj("sum", String.valueOf(unreadReplies(call))));
        server.on("api/user/isRegressionV1", call -> obj("regression", false, "userId", s(call.user(), "userId")));
        server.on("api/user/submitUserInfo", call -> {
            JsonObject user = call.userOrNull();
            if (user != null) {
                user.add("device", obj("deviceid", call.str("deviceid"), "imei", call.str("imei"),
                        "androidid", call.str("androidid")));
            }
            return JsonNull.INSTANCE;
        });
        // mine tab
        server.on("api/user/myModularV3", StartRoutes::mineModules);
        server.on("api/user/infoExt", call -> obj("badge", RewardRoutes.worn(call, call.userOrNull())));
        server.on("api/user/getUserDayGoldTotal", call -> obj("total_day_gold",
                String.valueOf(call.store.clockIns.getOrDefault(s(call.user(), "userId"), new java.util.TreeSet<>())
                        .contains(call.store.today()) ? 0 : call.store.config.get("clockInGold").getAsInt())));
        server.on("api/common/aboutUs", call -> call.store.config.get("aboutUs").deepCopy());
        // pages and images
        server.onRaw("h5/welfare", StartRoutes::welfarePage);
        // the app's plain pages (ApiPaths.H5Urls: agreement, privacy, help and explain pages, ...), data.json pages.h5
        for (JsonElement e : server.store().pages.getAsJsonArray("h5")) {
            JsonObject page = e.getAsJsonObject();
            server.onRaw(s(page, "path"), (call, type) -> {
                type[0] = "text/html; charset=utf-8";
                return RewardRoutes.page(s(page, "title"), "<h1>" + s(page, "title") + "</h1><p>" + s(page, "text") + "</p>");
            });
        }
        server.onRaw("img", StartRoutes::image);
        // uploaded pictures and files (comments, feedback, forms), kept in memory
        server.on("api/common/uploadImage", StartRoutes::upload);
        server.on("api/common/upload", StartRoutes::upload);
        server.onRaw("upload", (call, type) -> {
            type[0] = "application/octet-stream";
            byte[] file = call.store.uploads.get(call.path.substring("upload/".length()));
            return file == null ? new byte[0] : file;
        });
    }

    /** Keeps the "file" part under its kind ("type") and answers the url it is served from. */
    private static JsonElement upload(Call call) {
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) {
            throw Call.fail("请选择要上传的文件");
        }
        String name = (call.str("type") == null ? "etc" : call.str("type")) + "/" + call.store.newId();
        call.store.uploads.put(name, file);
        String url = call.server.baseUrl() + "upload/" + name;
        return obj("object", url, "url", url);
    }

    /**
     * The sections of an index page, four a page, each game id in "game"/"gameList" replaced by the
     * game; a section shows its first ten games, getItemSp pages through all of them.
     */
    static JsonElement sections(Call call, String pageId) {
        JsonArray page = call.store.pages.getAsJsonArray(pageId);
        if (page == null) {
            throw Call.fail("页面不存在: " + pageId);
        }
        List<JsonElement> all = new ArrayList<>();
        page.forEach(all::add);
        JsonArray out = call.page(all, 4);
        for (JsonElement e : out) {
            JsonObject section = e.getAsJsonObject();
            if (section.has("gameList")) {
                JsonArray games = games(call.store, section.getAsJsonArray("gameList"));
                while (games.size() > 10) {
                    games.remove(10);
                }
                section.add("gameList", games);
            }
            if (section.has("game")) {
                section.add("game", GameRoutes.listItem(call.store.game(s(section, "game"))));
            }
        }
        return out;
    }

    /** Page 1 has the banners, each with its game; every page has its sections; "time" is the server's clock (ms). */
    private static JsonElement homePage(Call call) {
        JsonObject data = obj("gameList", sections(call, "home"));
        if (call.num("page", 1) == 1) {
            JsonArray banners = new JsonArray();
            for (JsonObject b : call.store.banners) {
                JsonObject banner = b.deepCopy();
                banner.remove("gameId");
                banner.add("game", GameRoutes.listItem(GameRoutes.game(call, s(b, "gameId"))));
                banners.add(banner);
            }
            data.add("banner", banners);
        }
        call.extra.addProperty("time", call.store.now() * 1000);
        return data;
    }

    /** The release the data file names, when it is newer than the app's ("versionCode"); else no data. */
    private static JsonElement update(Call call) {
        JsonObject release = call.store.config.getAsJsonObject("appUpdate");
        if (Store.n(release, "versionCode") <= call.num("versionCode", 0)) {
            call.message = "已是最新版本";
            return JsonNull.INSTANCE;
        }
        return release.deepCopy();
    }

    /** The plugin's info as data, its download address beside it ("newPlugin"); empty: none here. */
    private static JsonElement sandboxPlugin(Call call) {
        JsonObject plugin = call.store.config.getAsJsonObject("sandboxPlugin");
        call.extra.add("newPlugin", obj("downloadUrl", s(plugin, "downloadUrl")));
        return obj("info", plugin.get("info").deepCopy());
    }

    /** More games of one section (UpIndexFragment pages on from page 2). */
    private static JsonElement sectionGames(Call call) {
        String id = call.need("id", "缺少栏目id");
        for (java.util.Map.Entry<String, JsonElement> p : call.store.pages.entrySet()) {
            for (JsonElement e : p.getValue().getAsJsonArray()) {
                JsonObject section = e.getAsJsonObject();
                if (id.equals(s(section, "id")) && section.has("gameList")) {
                    // in the order asked for ("sort"), of the size asked for ("size")
                    JsonArray ids = section.getAsJsonArray("gameList");
                    java.util.function.Predicate<JsonObject> inSection = g -> ids.contains(g.get("id"));
                    List<JsonObject> all = GameRoutes.select(call, inSection.and(GameRoutes.inSize(call.store, call.str("size"))),
                            call.str("sort") == null ? "1" : null);
                    return obj("gameList", call.page(all, 10), "sortList", GameRoutes.SORTS.deepCopy(),
                            "sizeList", GameRoutes.sizes(call.store));
                }
            }
        }
        throw Call.fail("栏目不存在: " + id);
    }

    static JsonArray games(Store store, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject game = store.game(id.getAsString());
            if (game != null) {
                out.add(GameRoutes.listItem(game));
            }
        }
        return out;
    }

    private static JsonElement birthday(Call call) {
        JsonObject user = call.userOrNull();
        String birthday = s(user, "birthday");
        boolean today = birthday != null && birthday.endsWith(call.store.today().toString().substring(4));
        return obj("isBirth", today ? 1 : 0, "content", today ? "生日快乐，" + s(user, "nickname") + "！" : "");
    }

    /** The games the device has installed (gameJson) in an older version than the catalogue's. */
    private static JsonElement upgrades(Call call) {
        JsonArray list = new JsonArray();
        String json = call.str("gameJson");
        if (json != null) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject apk = e.getAsJsonObject();
                JsonObject game = Store.find(call.store.games, "packageName", s(apk, "packageName"));
                if (game != null && Store.n(game, "versionCode") > Store.n(apk, "versionCode")) {
                    list.add(GameRoutes.listItem(game));
                }
            }
        }
        return obj("list", list);
    }

    private static int unreadReplies(Call call) {
        JsonObject user = call.userOrNull();
        int n = 0;
        for (JsonObject c : call.store.comments) {
            if (user != null && s(user, "userId").equals(s(c, "replyToUserId")) && !c.has("readByReplied")) {
                n++;
            }
        }
        return n;
    }

    private static JsonElement readStatus(Call call) {
        boolean noReplies = unreadReplies(call) == 0;
        return obj("read", true, "reply_read", noReplies, "feedbackRead", true, "informRead", true);
    }

    /** The mine page's rows: the user's assets, then the modules of the data file. */
    private static JsonElement mineModules(Call call) {
        JsonObject user = call.userOrNull();
        JsonArray list = new JsonArray();
        String userId = s(user, "userId");
        list.add(obj("type", "my_asset",
                "ptb", user == null ? "-" : s(user, "ptb"),
                "ptbFake", user == null ? "-" : s(user, "ptb_fake"),
                "gold", user == null ? "-" : s(user, "gold"),
                "couponCount", user == null ? "-" : String.valueOf(call.store.couponsTaken.getOrDefault(userId, java.util.Set.of()).size())));
        call.store.mineActions.forEach(a -> list.add(a.deepCopy()));
        return obj("list", list);
    }

    /** The welfare tab: every game's gifts and coupons with what is left of them. */
    private static byte[] welfarePage(Call call, String[] contentType) {
        contentType[0] = "text/html; charset=utf-8";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>福利中心</title></head><body><h1>福利中心</h1>");
        html.append(RewardRoutes.welfareTasks());
        for (JsonObject game : call.store.games) {
            StringBuilder items = new StringBuilder();
            for (JsonObject gift : call.store.gifts) {
                if (s(game, "id").equals(s(gift, "gameId"))) {
                    items.append("<li>礼包：").append(s(gift, "title")).append("（剩余 ")
                            .append(gift.getAsJsonArray("codes").size()).append("）</li>");
                }
            }
            for (JsonObject coupon : call.store.coupons) {
                if (s(game, "id").equals(s(coupon, "gameId"))) {
                    items.append("<li>代金券：").append(s(coupon, "title")).append("（剩余 ")
                            .append(Store.n(coupon, "remain")).append("）</li>");
                }
            }
            if (items.length() > 0) {
                html.append("<h2>").append(s(game, "title")).append("</h2><ul>").append(items).append("</ul>");
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 48x48 PNG of one colour taken from the image's name, for every picture the data names; mid tones, seen on dark and light pages. */
    private static byte[] image(Call call, String[] contentType) {
        contentType[0] = "image/png";
        int rgb = (call.path.hashCode() & 0x7f7f7f) + 0x404040;
        int size = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws java.io.IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
