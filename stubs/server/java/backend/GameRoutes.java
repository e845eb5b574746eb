/*
 * Part of the stand-in for the app's backend server (see StandInServer): the game catalogue. Paged
 * lists, keyword search, category and size filters, game detail by id or package name,
 * screenshots, recommendations, favourites, the games' news and questions and their package files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class GameRoutes {

    /** The orders a list can be sorted in, as the list screens offer them (sortList). */
    static final JsonArray SORTS = new JsonArray();

    static {
        SORTS.add(obj("id", "1", "title", "最热"));
        SORTS.add(obj("id", "2", "title", "最新"));
    }

    static void register(StandInServer server) {
        // lists: {"list": [...]} (JBeanGameList, BeanGameList, BeanClassifyCateGames)
        server.on("cwb/index/gameListNew", GameRoutes::newGameCalendar);
        server.on("api/game/newList", call -> obj("list", call.page(select(call, g -> true, "2"), 20)));
        server.on("v2024/game/newGame", call -> obj("list", call.page(select(call, g -> true, "2"), 20)));
        server.on("api/game/newGameList", call -> obj("list", call.page(select(call, g -> true, "2"), 20)));
        // the games that may be fetched on Wi-Fi
        server.on("api/game/getNDownGameList", call -> obj("list", select(call, g -> s(g, "downA") != null, null)));
        server.on("cwb/index/getGameListByKey", call -> obj("list", call.page(select(call,
                inCategory(call.str("id")).or(hasTag(call.str("id"))), null), 20), "sortList", SORTS));
        server.on("v2024/cate/getGameList", GameRoutes::categoryGames);
        server.on("cwb/index/getCateGame", GameRoutes::categoryGames);
        server.on("cwb/index/newCateGame", GameRoutes::categoryGames);
        // search
        server.on("v2024/search/index", GameRoutes::search);
        server.on("v2024/search/sug", GameRoutes::suggestions);
        // hot searches (BeanHotSearch) and guess-you-like (BeaSearchGuessLike, type 1: a game), hottest first
        server.on("cwb/index/search", call -> obj("hot_search_game", call.page(select(call, g -> true, "1"), 10)));
        server.on("v2024/search/youLike", call -> {
            JsonArray guess = new JsonArray();
            for (JsonElement e : call.page(select(call, g -> true, "1"), 6)) {
                JsonObject g = e.getAsJsonObject();
                guess.add(obj("type", 1, "id", s(g, "id"), "classid", s(g, "classid"), "title", s(g, "title"),
                        "img", s(g, "titlepic"), "tag", s(g, "cate")));
            }
            return obj("guess", guess);
        });
        // the search page's bottom tabs: hot games, the categories, collections (none here)
        server.on("v2024/search/hotList", call -> {
            JsonArray types = new JsonArray();
            for (JsonObject big : call.store.categories) {
                types.add(obj("id", s(big, "id"), "title", s(big, "title"), "icon", s(big, "icon")));
            }
            return obj("game", call.page(select(call, g -> true, "1"), 10), "type", types, "collect", new JsonArray());
        });
        server.on("api/game/userSearchLike", call -> obj("list", call.page(select(call, g -> true, "1"), 20)));
        // categories
        server.on("cwb/index/getAllCate", call -> categories(call.store));
        server.on("v2024/cate/getCateList", call -> call.str("basis_id") == null ? categories(call.store) : subCategoryFilters(call));
        server.on("cwb/index/getCateList", GameRoutes::subCategories);
        server.on("cwb/index/getCateClass", GameRoutes::categoryClasses);
        server.on("v2024/game_cate/getAllCate", call -> categories(call.store));
        // JBeanGameCateNav reads the big categories with their sub-categories, JBeanGameCateSimple the size filters
        server.on("api/game/cate", call -> {
            JsonArray navs = new JsonArray();
            for (JsonObject big : call.store.categories) {
                JsonArray cates = new JsonArray();
                for (JsonElement sub : big.getAsJsonArray("list")) {
                    cates.add(obj("id", s(sub.getAsJsonObject(), "id"), "title", s(sub.getAsJsonObject(), "title")));
                }
                navs.add(obj("navTitle", s(big, "title"), "cateList", cates));
            }
            return obj("list", navs, "sizeCate", sizes(call.store));
        });
        server.on("v2025/setting/getGameClassName", call -> {
            JsonArray cateIds = new JsonArray();
            for (JsonObject big : call.store.categories) {
                cateIds.add(obj("id", s(big, "id"), "title", s(big, "title")));
                for (JsonElement sub : big.getAsJsonArray("list")) {
                    cateIds.add(obj("id", s(sub.getAsJsonObject(), "id"), "title", s(sub.getAsJsonObject(), "title")));
                }
            }
            return obj("cate_ids", cateIds, "class_ids", call.store.config.get("gameClasses").deepCopy());
        });
        // one game
        server.on("v2024/game/detail", GameRoutes::detail);
        server.on("v2024/game/getGameInfo", call -> obj("game", listItem(game(call, call.str("id")))));
        server.on("api/game/getGameAlbum", call -> {
            JsonArray pics = game(call, call.str("id")).getAsJsonObject("morepic").getAsJsonArray("big");
            return obj("list", call.page(pics.asList(), 20));
        });
        server.on("v2024/game/detailRecommendGame", GameRoutes::recommend);
        server.on("api/user/favoriteGame", GameRoutes::favorite);
        server.on("api/game/getCPOtherGame", call -> {
            JsonObject game = game(call, call.str("id"));
            return obj("list", call.page(select(call, g -> g != game && s(game, "companyName").equals(s(g, "companyName")), null), 20),
                    "sortList", SORTS);
        });
        server.on("api/game/getSameNameGame", call -> {
            JsonObject game = game(call, call.str("game_id"));
            return obj("list", call.page(select(call, g -> g != game && s(game, "title").equals(s(g, "title")), null), 20));
        });
        server.on("api/statistics/searchTag", call -> JsonNull.INSTANCE);
        server.on("api/game/myGameQa", GameRoutes::myQuestions);
        // an article about a game, counted as read once more
        server.on("api/news/read", call -> {
            JsonObject news = Store.find(call.store.news, "id", call.need("id", "缺少文章id"));
            if (news == null) {
                throw fail("文章不存在");
            }
            news.addProperty("onclick", String.valueOf(Store.n(news, "onclick") + 1));
            return news.deepCopy();
        });
        // an article's page (its "titleurl")
        server.onRaw("h5/news", (call, type) -> {
            type[0] = "text/html; charset=utf-8";
            JsonObject news = Store.find(call.store.news, "id", call.str("id"));
            String title = news == null ? "文章不存在" : s(news, "title");
            String body = news == null ? "" : "<p>" + s(news, "newstext") + "</p>";
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // downloads: allowed while the game has a package; one started counts in "downloadsAdded", a finished one in "totaldown"
        server.on("api/game/checkDown", call -> {
            JsonObject game = game(call, call.str("gameId"));
            if (s(game, "downA") == null) {
                throw fail("该游戏暂无下载地址");
            }
            if ("true".equals(s(game, "needPay")) && !TradeRoutes.paidFor(call.store, s(call.user(), "userId"), s(game, "id"))) {
                throw fail("请先购买游戏");
            }
            return JsonNull.INSTANCE;
        });
        server.on("api/game/downloadAdded", call -> {
            JsonObject game = game(call, call.str("gameId"));
            game.addProperty("downloadsAdded", Store.n(game, "downloadsAdded") + 1);
            return JsonNull.INSTANCE;
        });
        server.on("api/game/downloadDone", call -> {
            JsonObject game = game(call, call.str("gameId"));
            game.addProperty("totaldown", String.valueOf(Long.parseLong(s(game, "totaldown")) + 1));
            return JsonNull.INSTANCE;
        });
        server.on("api/game/subscribe", GameRoutes::subscribe);
        // a game's servers, opening soon or opened, and the caller's reminders of their opening
        server.on("api/server/index", call -> call.page(servers(call, call.str("gameId")), 20));
        server.on("api/server/remind", call -> {
            JsonObject user = call.user();
            JsonObject sv = Store.find(call.store.servers, "id", call.need("serverId", "缺少区服"));
            if (sv == null) {
                throw fail("区服不存在");
            }
            if (Long.parseLong(s(sv, "newstime")) <= call.store.now()) {
                throw fail("该区服已开服");
            }
            Set<String> reminded = call.store.serverReminders.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
            boolean on = call.num("status", 1) == 1;
            if (on) {
                reminded.add(s(sv, "id"));
            } else {
                reminded.remove(s(sv, "id"));
            }
            call.message = on ? "已添加提醒" : "已取消提醒";
            return JsonNull.INSTANCE;
        });
        // my games: what is installed ("gameJson", the packages the app sends), updatable, subscribed
        server.on("v2024/playing/tabSpList", GameRoutes::myGames);
        server.on("v2024/playing/getRecommendedGames", call -> obj("list", call.page(select(call, g -> true, "1"), 4)));
        // the user's favourite games (classId 1)
        server.on("api/resource/collection", call -> {
            Set<String> ids = call.store.favorites.getOrDefault(s(call.user(), "userId"), Set.of());
            return obj("list", call.page(select(call, g -> ids.contains(s(g, "id")), null), 20));
        });
        // the user's footprints: the games whose detail the user opened, the latest first; and their removal ("gameIds")
        server.on("api/resource/gameRecordList", call -> {
            List<JsonObject> seen = new ArrayList<>();
            for (String id : call.store.footprints.getOrDefault(s(call.user(), "userId"), new java.util.LinkedHashSet<>())) {
                seen.add(0, listItem(game(call, id)));
            }
            call.message = "还没有看过的游戏"; // shown by an empty list
            return obj("list", call.page(seen, 20));
        });
        server.on("api/resource/gameRecordDel", call -> {
            Set<String> seen = call.store.footprints.getOrDefault(s(call.user(), "userId"), new java.util.LinkedHashSet<>());
            seen.removeAll(Arrays.asList(call.need("gameIds", "请选择要删除的游戏").replace(" ", "").split(",")));
            call.message = "删除成功";
            return JsonNull.INSTANCE;
        });
        // a game's package ("downA": download/<packageName>.apk)
        server.onRaw("download", GameRoutes::packageFile);
    }

    /** A small package standing in for the game's, written from the game's data (see ApkFile). */
    private static byte[] packageFile(Call call, String[] contentType) {
        String name = call.path.substring("download/".length()).replaceAll("\\.apk$", "");
        JsonObject game = Store.find(call.store.games, "packageName", name);
        if (game == null) {
            throw fail("游戏不存在或已下架");
        }
        contentType[0] = "application/vnd.android.package-archive";
        String line = s(game, "id") + " " + s(game, "packageName") + " " + s(game, "version") + " (" + s(game, "versionCode") + ")\n";
        byte[] data = line.repeat(512 * 1024 / line.length() + 1).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return ApkFile.build(s(game, "packageName"), Store.n(game, "versionCode"), s(game, "version"), data);
    }

    /** The game as a list row shows it (the catalogue's own fields, without the filter keys). */
    static JsonObject listItem(JsonObject game) {
        JsonObject out = game.deepCopy();
        out.remove("cateIds");
        if (!out.has("extraTag")) {
            out.add("extraTag", new JsonArray()); // a list row always carries its tags, maybe none
        }
        if (!out.has("mainTitle")) {
            out.addProperty("mainTitle", s(game, "title")); // the title a row shows beside the subtitle
        }
        return out;
    }

    static JsonObject game(Call call, String id) {
        JsonObject game = call.store.game(id);
        if (game == null) {
            throw fail("游戏不存在或已下架");
        }
        return game;
    }

    /** The games {@code filter} keeps, hottest first, or newest first when the order ("sort") is "2". */
    static List<JsonObject> select(Call call, Predicate<JsonObject> filter, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            if (filter.test(game)) {
                out.add(listItem(game));
            }
        }
        String sort = order != null ? order : call.str("sort");
        out.sort("2".equals(sort)
                ? Comparator.comparingLong((JsonObject g) -> -Long.parseLong(s(g, "newsTimeStamp")))
                : Comparator.comparingLong((JsonObject g) -> -Long.parseLong(s(g, "totaldown"))));
        return out;
    }

    /** The games of the categories ("ids"), of the size filter ("size"), in the order "sort". */
    private static JsonElement categoryGames(Call call) {
        return obj("list", call.page(select(call, inEveryCategory(call.str("ids")).and(inSize(call.store, call.str("size"))), null), 20));
    }

    /** In each of the (comma-separated) categories, e.g. a big one and one of its own; "0" is "all". */
    private static Predicate<JsonObject> inEveryCategory(String ids) {
        Set<String> wanted = new HashSet<>(Arrays.asList(ids == null ? new String[0] : ids.split(",")));
        wanted.remove("0");
        wanted.remove("");
        return g -> g.getAsJsonArray("cateIds").asList().stream().map(JsonElement::getAsString)
                .collect(java.util.stream.Collectors.toSet()).containsAll(wanted);
    }

    /** A big category's page filters: its sub-categories (the left list), sizes and orders. */
    private static JsonElement subCategoryFilters(Call call) {
        JsonObject big = Store.find(call.store.categories, "id", call.str("basis_id"));
        if (big == null) {
            throw fail("分类不存在");
        }
        JsonArray subs = new JsonArray();
        for (JsonElement e : big.getAsJsonArray("list")) {
            JsonObject sub = e.getAsJsonObject();
            subs.add(obj("id", s(sub, "id"), "title", s(sub, "title"), "name", s(sub, "title"), "icon", s(sub, "icon")));
        }
        return obj("list", subs, "size_list", sizes(call.store), "sort_list", SORTS.deepCopy());
    }

    /**
     * The new games by the day they came out (NewGameCalendar: the day's start in seconds, its
     * label, weekday and games), oldest day first; today's day is flagged.
     */
    private static JsonElement newGameCalendar(Call call) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.util.TreeMap<java.time.LocalDate, JsonArray> days = new java.util.TreeMap<>();
        for (JsonObject game : select(call, g -> true, "2")) {
            java.time.LocalDate day = java.time.Instant.ofEpochSecond(Long.parseLong(s(game, "newsTimeStamp"))).atZone(zone).toLocalDate();
            days.computeIfAbsent(day, d -> new JsonArray()).add(game);
        }
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        JsonArray calendar = new JsonArray();
        for (java.util.Map.Entry<java.time.LocalDate, JsonArray> e : days.entrySet()) {
            boolean today = e.getKey().equals(call.store.today());
            calendar.add(obj("date", String.valueOf(e.getKey().atStartOfDay(zone).toEpochSecond()),
                    "day", today ? "今天" : String.valueOf(e.getKey().getDayOfMonth()),
                    "week", weekdays[e.getKey().getDayOfWeek().getValue() - 1], "day_flag", today, "list", e.getValue()));
        }
        return obj("calendarList", calendar, "topList", new JsonArray());
    }

    /** In one of the (comma-separated) categories, big or sub; no ids keeps every game. */
    private static Predicate<JsonObject> inCategory(String ids) {
        if (ids == null) {
            return g -> true;
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(ids.split(",")));
        return g -> {
            for (JsonElement id : g.getAsJsonArray("cateIds")) {
                if (wanted.contains(id.getAsString())) {
                    return true;
                }
            }
            return false;
        };
    }

    private static Predicate<JsonObject> hasTag(String tag) {
        return g -> tag != null && g.getAsJsonArray("newCateList").contains(obj("title", tag));
    }

    /** Of a size within the size filter's bounds (data.json sizeCates, MB); no or an unknown filter keeps every game. */
    static Predicate<JsonObject> inSize(Store store, String sizeId) {
        JsonObject size = null;
        for (JsonElement e : store.config.getAsJsonArray("sizeCates")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(sizeId)) {
                size = e.getAsJsonObject();
            }
        }
        double min = size != null && size.has("minMb") ? size.get("minMb").getAsDouble() : 0;
        double max = size != null && size.has("maxMb") ? size.get("maxMb").getAsDouble() : Double.MAX_VALUE;
        boolean any = size == null;
        return g -> {
            if (s(g, "sizeA") == null) { // played without a download (cloud, mini and H5 games)
                return any;
            }
            String text = s(g, "sizeA").toUpperCase();
            double mb = Double.parseDouble(text.replaceAll("[^0-9.]", "")) * (text.endsWith("GB") ? 1024 : 1);
            return mb >= min && mb < max;
        };
    }

    /**
     * A tab of my games (children_id): 1 the catalogue's games installed on the device, 2 those
     * whose installed version is older than the catalogue's, 4 the games the user subscribed to;
     * one section (viewType 75) on the first page.
     */
    private static JsonElement myGames(Call call) {
        java.util.Map<String, Integer> installed = new java.util.HashMap<>();
        if (call.str("gameJson") != null) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(call.str("gameJson")).getAsJsonArray()) {
                installed.put(s(e.getAsJsonObject(), "packageName"), Store.n(e.getAsJsonObject(), "versionCode"));
            }
        }
        JsonObject user = call.userOrNull();
        Set<String> subscribed = user == null ? Set.of() : call.store.subscriptions.getOrDefault(s(user, "userId"), Set.of());
        Predicate<JsonObject> keep;
        switch (call.num("children_id", 1)) {
            case 2:
                keep = g -> installed.containsKey(s(g, "packageName")) && installed.get(s(g, "packageName")) < Store.n(g, "versionCode");
                break;
            case 4:
                keep = g -> subscribed.contains(s(g, "id"));
                break;
            default:
                keep = g -> installed.containsKey(s(g, "packageName"));
        }
        JsonArray sections = new JsonArray();
        if (call.num("page", 1) == 1) {
            List<JsonObject> games = select(call, keep, null);
            sections.add(obj("viewType", 75, "gameList", games, "upgradeCount", call.num("children_id", 1) == 2 ? games.size() : 0));
        }
        return sections;
    }

    /** The servers of the game (of every game without one), latest first, with the caller's reminders. */
    private static List<JsonObject> servers(Call call, String gameId) {
        JsonObject user = call.userOrNull();
        Set<String> reminded = user == null ? Set.of() : call.store.serverReminders.getOrDefault(s(user, "userId"), Set.of());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sv : call.store.servers) {
            if (gameId == null || gameId.equals(s(sv, "gameId"))) {
                long open = Long.parseLong(s(sv, "newstime"));
                list.add(obj("id", Store.n(sv, "id"), "state", s(sv, "state"), "newstime", open,
                        "countdownSecond", Math.max(0, open - call.store.now()),
                        "today", java.time.Instant.ofEpochSecond(open).atZone(java.time.ZoneId.systemDefault())
                                .toLocalDate().equals(call.store.today()),
                        "status", reminded.contains(s(sv, "id")) ? 1 : 0));
            }
        }
        list.sort(Comparator.comparingLong(o -> -o.get("newstime").getAsLong()));
        return list;
    }

    /** The caller's questions ("type" 1) or the questions the caller answered (any other type). */
    private static JsonElement myQuestions(Call call) {
        String userId = s(call.user(), "userId");
        List<JsonObject> asked = new ArrayList<>();
        List<JsonObject> answered = new ArrayList<>();
        for (JsonObject q : call.store.questions) {
            JsonObject item = obj("id", Store.n(q, "id"), "gameId", s(q, "gameId"), "content", s(q, "content"),
                    "self", userId.equals(s(q, "userId")), "game", listItem(call.store.game(s(q, "gameId"))));
            if (userId.equals(s(q, "userId"))) {
                asked.add(item);
            }
            for (JsonElement a : q.getAsJsonArray("answers")) {
                if (userId.equals(s(a.getAsJsonObject(), "userId"))) {
                    answered.add(item);
                    break;
                }
            }
        }
        return obj("list", call.page(call.num("type", 1) == 1 ? asked : answered, 20),
                "questionTotal", asked.size(), "answerTotal", answered.size());
    }

    /** Title, subtitle or a tag contains the keyword (case-insensitive). */
    private static Predicate<JsonObject> matches(String keyword) {
        if (keyword == null) {
            throw fail("请输入搜索内容");
        }
        String k = keyword.toLowerCase();
        return g -> {
            String text = (s(g, "title") + " " + s(g, "subtitle") + " " + g.get("newCateList")).toLowerCase();
            return text.contains(k);
        };
    }

    /**
     * The search page's tabs ("type"): 1/401/601 games, 101 gifts, 901 categories, 1000 all of them
     * as rows of the comprehensive list.
     */
    private static JsonElement search(Call call) {
        String keyword = call.need("keyword", "请输入搜索内容");
        String type = call.str("type") == null ? "1000" : call.str("type");
        List<JsonObject> games = select(call, matches(keyword).and(inSize(call.store, call.str("sizeId"))),
                call.num("orderType", 0) == 2 ? "2" : "1");
        JsonObject data = obj("emptyMsg", games.isEmpty() ? "没有找到“" + keyword + "”相关的游戏" : null, "emptyPosition", -1);
        switch (type) {
            case "101": {
                List<JsonObject> cards = new ArrayList<>();
                for (JsonObject gift : call.store.gifts) {
                    JsonObject game = call.store.game(s(gift, "gameId"));
                    if (matches(keyword).test(game) || s(gift, "title").contains(keyword)) {
                        cards.add(WelfareRoutes.card(call, gift));
                    }
                }
                data.add("cardList", call.page(cards, 10));
                break;
            }
            case "901":
                data.add("typeList", call.page(matchingCategories(call, keyword), 10));
                break;
            case "1000": {
                // the first page's sections (ComprehensiveBean): the games (type 1), the categories (901)
                JsonArray sections = new JsonArray();
                List<JsonObject> types = matchingCategories(call, keyword);
                if (call.num("page", 1) == 1 && !games.isEmpty()) {
                    sections.add(obj("type", 1, "title", "游戏", "gameList", games));
                }
                if (call.num("page", 1) == 1 && !types.isEmpty()) {
                    sections.add(obj("type", 901, "title", "分类", "typeList", types));
                }
                data.add("multiList", sections);
                break;
            }
            default:
                data.add("gameList", call.page(games, 10));
        }
        return data;
    }

    /**
     * While typing: the best match and the matching categories on top ("topBean"), then each
     * matching game's name as a suggestion to search for.
     */
    private static JsonElement suggestions(Call call) {
        List<JsonObject> games = select(call, matches(call.str("keyword")), null);
        JsonArray names = new JsonArray();
        for (JsonObject g : games.subList(0, Math.min(10, games.size()))) {
            names.add(obj("id", s(g, "id"), "classid", s(g, "classid"), "mainTitle", s(g, "title"), "titlepic", s(g, "titlepic")));
        }
        JsonObject top = obj("game", games.subList(0, Math.min(1, games.size())), "type", matchingCategories(call, call.str("keyword")));
        return obj("list", names, "topBean", top);
    }

    private static List<JsonObject> matchingCategories(Call call, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject big : call.store.categories) {
            for (JsonElement e : big.getAsJsonArray("list")) {
                JsonObject sub = e.getAsJsonObject();
                if (s(sub, "title").contains(keyword)) {
                    JsonArray games = new JsonArray();
                    select(call, inCategory(s(sub, "id")), null).forEach(games::add);
                    out.add(obj("id", s(sub, "id"), "big_id", s(big, "id"), "title", s(sub, "title"),
                            "desc", s(big, "title"), "gameList", games));
                }
            }
        }
        return out;
    }

    /** Every big category with its sub-categories (BeanClassifyCateAll). */
    private static JsonElement categories(Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject big : store.categories) {
            JsonObject c = big.deepCopy();
            c.addProperty("name", s(big, "title"));
            for (JsonElement sub : c.getAsJsonArray("list")) {
                sub.getAsJsonObject().addProperty("name", s(sub.getAsJsonObject(), "title"));
            }
            out.add(c);
        }
        return obj("list", out, "size_list", sizes(store), "sort_list", SORTS.deepCopy());
    }

    /** The size filters (data.json sizeCates) as id and title. */
    static JsonArray sizes(Store store) {
        JsonArray sizes = new JsonArray();
        for (JsonElement e : store.config.getAsJsonArray("sizeCates")) {
            sizes.add(obj("id", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
        }
        return sizes;
    }

    private static JsonElement subCategories(Call call) {
        JsonObject big = Store.find(call.store.categories, "id", call.need("id", "缺少分类id"));
        if (big == null) {
            throw fail("分类不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : big.getAsJsonArray("list")) {
            JsonObject sub = e.getAsJsonObject();
            items.add(obj("id", s(sub, "id"), "title", s(sub, "title"), "img", s(sub, "icon"), "big_id", Store.n(big, "id")));
        }
        return obj("list", call.page(items, 20));
    }

    /** The category tabs (BeanClassify): one group of the big categories, each with its subclasses. */
    private static JsonElement categoryClasses(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject big : call.store.categories) {
            JsonArray subclass = new JsonArray();
            for (JsonElement e : big.getAsJsonArray("list")) {
                JsonObject sub = e.getAsJsonObject();
                subclass.add(obj("id", s(sub, "id"), "title", s(sub, "title"), "img", s(sub, "icon"), "big_id", Store.n(big, "id")));
            }
            list.add(obj("id", s(big, "id"), "name", s(big, "title"), "cate_id", s(big, "id"), "subclass", subclass));
        }
        JsonArray groups = new JsonArray();
        if (call.num("page", 1) == 1) {
            groups.add(obj("type", 1, "list", list));
            // the entries beside the categories, each opening its action (data.json pages.classify)
            groups.add(obj("type", 2, "list", call.store.pages.get("classify").deepCopy()));
        }
        return obj("list", groups);
    }

    static JsonElement detail(Call call) {
        JsonObject game = call.str("id") != null ? call.store.game(call.str("id"))
                : Store.find(call.store.games, "packageName", call.str("packageName"));
        if (game == null) {
            throw fail("游戏不存在或已下架");
        }
        String gameId = s(game, "id");
        JsonObject user = call.userOrNull();
        if (user != null) { // a footprint, moved to the latest
            java.util.LinkedHashSet<String> seen = call.store.footprints.computeIfAbsent(s(user, "userId"), k -> new java.util.LinkedHashSet<>());
            seen.remove(gameId);
            seen.add(gameId);
        }
        JsonObject detail = listItem(game);
        detail.addProperty("favorite", user != null
                && call.store.favorites.getOrDefault(s(user, "userId"), Set.of()).contains(gameId));
        if (user != null && TradeRoutes.paidFor(call.store, s(user, "userId"), gameId)) {
            detail.addProperty("needPay", false); // bought: downloads like a free game
        }
        int gifts = 0;
        for (JsonObject gift : call.store.gifts) {
            gifts += gameId.equals(s(gift, "gameId")) ? 1 : 0;
        }
        int coupons = 0;
        int taken = 0;
        for (JsonObject coupon : call.store.coupons) {
            if (gameId.equals(s(coupon, "gameId"))) {
                coupons++;
                taken += user != null && call.store.couponsTaken.getOrDefault(s(user, "userId"), Set.of())
                        .contains(s(coupon, "id")) ? 1 : 0;
            }
        }
        int comments = CommentRoutes.count(call.store, "103", gameId);
        JsonArray cateInfo = new JsonArray();
        for (JsonObject big : call.store.categories) {
            for (JsonElement e : big.getAsJsonArray("list")) {
                if (game.getAsJsonArray("cateIds").contains(e.getAsJsonObject().get("id"))) {
                    cateInfo.add(obj("id", s(e.getAsJsonObject(), "id"), "big_id", s(big, "id"), "title", s(e.getAsJsonObject(), "title")));
                }
            }
        }
        JsonObject extraInfo = obj("cardCount", gifts, "commentCount", comments, "cateInfo", cateInfo,
                "couponInfo", obj("sum", coupons, "getsSum", taken), "companyName", s(game, "companyName"),
                "exclusiveBenefits", game.get("exclusiveBenefits"), "share", 1);
        // the line under the icon: the next server to open, else the last one opened
        JsonObject next = null;
        JsonObject last = null;
        for (JsonObject sv : call.store.servers) {
            long open = Long.parseLong(s(sv, "newstime"));
            if (gameId.equals(s(sv, "gameId")) && open > call.store.now()) {
                next = next == null || open < Long.parseLong(s(next, "newstime")) ? sv : next;
            } else if (gameId.equals(s(sv, "gameId"))) {
                last = last == null || open > Long.parseLong(s(last, "newstime")) ? sv : last;
            }
        }
        JsonArray serverInfo = new JsonArray();
        for (JsonElement sv : servers(call, gameId)) {
            serverInfo.add(sv);
        }
        extraInfo.add("serverInfo", serverInfo);
        JsonArray information = new JsonArray();
        information.add(obj("type", "version", "title", "版本", "text", s(game, "version")));
        information.add(obj("type", "networking", "title", "联网", "text", "需要联网"));
        information.add(obj("type", "source", "title", "开发商", "text", s(game, "companyName")));
        extraInfo.add("information", information);
        if (next != null || last != null) {
            String when = next == null ? "" : java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm").format(
                    java.time.Instant.ofEpochSecond(Long.parseLong(s(next, "newstime"))).atZone(java.time.ZoneId.systemDefault()));
            extraInfo.add("headText", next != null ? obj("text", s(next, "state") + " " + when + " 开服", "color", "green")
                    : obj("text", s(last, "state") + " 已开服", "color", "gray"));
        }
        detail.add("extraInfo", extraInfo.deepCopy());
        return obj("detail", detail, "extraInfo", extraInfo, "cmtSum", comments,
                "tabControl", obj("info", true, "comment", true, "card", gifts > 0, "collect", false,
                        "goldFinger", false, "pay", false, "toolbox", !ServiceRoutes.tools(call.store, gameId).isEmpty()));
    }

    /** Games sharing a category with this one, then games of the same company. */
    private static JsonElement recommend(Call call) {
        JsonObject game = game(call, call.str("id"));
        JsonArray same = new JsonArray();
        JsonArray cp = new JsonArray();
        for (JsonObject other : select(call, inCategory(String.join(",",
                game.getAsJsonArray("cateIds").asList().stream().map(JsonElement::getAsString).toArray(String[]::new))), null)) {
            if (!s(other, "id").equals(s(game, "id"))) {
                same.add(other);
            }
        }
        String company = s(game, "companyName"); // a mini, H5 or emulator game has none, so no same-company games
        for (JsonObject other : call.store.games) {
            if (other != game && company != null && company.equals(s(other, "companyName"))) {
                cp.add(listItem(other));
            }
        }
        return obj("recommendGame", obj("title", "推荐游戏", "list", same),
                "sameCpGame", obj("title", "同厂商游戏", "list", cp));
    }

    /** Subscribes ("status" 1) to the game or cancels it (-1); the game counts its subscribers. */
    private static JsonElement subscribe(Call call) {
        JsonObject user = call.user();
        JsonObject game = game(call, call.str("gameId"));
        Set<String> subscribed = call.store.subscriptions.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
        boolean add = call.num("status", 1) == 1;
        if (add ? subscribed.add(s(game, "id")) : subscribed.remove(s(game, "id"))) {
            game.addProperty("subscribeNum", Store.n(game, "subscribeNum") + (add ? 1 : -1));
        }
        call.message = add ? "预约成功" : "已取消预约";
        // no WeChat reminder is bound here (wxStatus 0)
        return obj("wxStatus", 0, "nickname", s(user, "nickname"));
    }

    private static JsonElement favorite(Call call) {
        if ("3".equals(call.str("gameClassId"))) { // a rental account
            return ZuHaoRoutes.collect(call);
        }
        JsonObject user = call.user();
        String gameId = game(call, call.str("gameId")).get("id").getAsString();
        Set<String> favorites = call.store.favorites.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
        boolean add = !"1".equals(call.str("isDelete"));
        if (add) {
            favorites.add(gameId);
        } else {
            favorites.remove(gameId);
        }
        call.message = add ? "收藏成功" : "已取消收藏";
        return new com.google.gson.JsonPrimitive(add);
    }
}
