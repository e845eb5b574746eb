/*
 * Part of the stand-in for the app's backend server (see StandInServer): rewards. Gold coins (the
 * gold wheel draws a prize for its cost, the gold exchange hands out items while stock lasts, both
 * paid from the user's gold and kept in the user's gold record; games that pay gold for being
 * played; task rewards once per user), rebate activities of the games and the applications users
 * submit for them, and achievement badges (which a user has, wearing one of them). The welfare
 * tab's task entries and the gold shop page are served here too; their links call the app's
 * JavaScript bridge ("android").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.n;
import static backend.Store.s;

class RewardRoutes {

    static void register(StandInServer server) {
        // gold wheel
        server.on("api/gold_dial/goldDialList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : dial(call).getAsJsonArray("prizes")) {
                JsonObject p = e.getAsJsonObject();
                list.add(obj("id", s(p, "id"), "name", s(p, "name"), "imageUrl", s(p, "imageUrl")));
            }
            return list;
        });
        server.on("api/gold_dial/raffle", RewardRoutes::raffle);
        server.on("api/gold_dial/myWonList", call -> {
            String userId = s(call.user(), "userId");
            JsonArray list = new JsonArray();
            for (JsonObject won : newestFirst(rows(call, "goldWon"))) {
                JsonObject prize = Store.find(rows(dial(call).getAsJsonArray("prizes")), "id", s(won, "prizeId"));
                if (userId.equals(s(won, "userId")) && prize != null) {
                    list.add(obj("createTime", n(won, "createTime"), "icon", s(prize, "imageUrl"), "showGoodsName", s(prize, "name")));
                }
            }
            return list;
        });
        // gold exchange (limited-time welfare) and the gold record
        server.on("api/gold_exchange/exchangeList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : rows(call, "goldExchange")) {
                list.add(obj("id", s(item, "id"), "title", s(item, "title") + "（剩余" + n(item, "stock") + "）",
                        "icon", s(item, "icon"), "gold", s(item, "gold")));
            }
            return list;
        });
        server.on("api/gold_exchange/raffle", call -> {
            JsonObject user = call.user();
            JsonObject item = Store.find(rows(call, "goldExchange"), "id", call.need("ex_info_id", "缺少兑换物品"));
            if (item == null) {
                throw fail("兑换物品不存在");
            }
            if (n(item, "stock") <= 0) {
                throw fail("已兑换完，请下次再来");
            }
            payGold(call, user, n(item, "gold"), "兑换" + s(item, "title"));
            item.addProperty("stock", n(item, "stock") - 1);
            call.message = "兑换成功，消耗" + s(item, "gold") + "金币";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/goldRecord", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : newestFirst(rows(call, "goldRecords"))) {
                if (userId.equals(s(r, "userId"))) {
                    mine.add(obj("title", s(r, "title"), "gold", s(r, "gold"), "createTime", n(r, "createTime")));
                }
            }
            return call.page(mine, 20);
        });
        // games that pay gold for being played, and task rewards
        server.on("api/integral/apps", call -> {
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject pay : rows(call, "makeGold")) {
                JsonObject game = GameRoutes.listItem(GameRoutes.game(call, s(pay, "gameId")));
                game.addProperty("addGold", n(pay, "addGold"));
                game.addProperty("viewType", 0);
                games.add(game);
            }
            return obj("list", call.page(games, 20));
        });
        server.on("api/mission/reward", call -> {
            JsonObject user = call.user();
            JsonObject mission = Store.find(rows(call, "missions"), "type", call.need("type", "缺少任务"));
            if (mission == null) {
                throw fail("任务不存在");
            }
            String title = s(mission, "title");
            for (JsonObject r : rows(call, "goldRecords")) {
                if (s(user, "userId").equals(s(r, "userId")) && title.equals(s(r, "title"))) {
                    throw fail("任务奖励已领取");
                }
            }
            payGold(call, user, -n(mission, "gold"), title);
            call.message = "任务完成，金币+" + n(mission, "gold");
            return JsonNull.INSTANCE;
        });
        // the welfare tab's tasks and the gold shop (config "goldExchange")
        server.onRaw("h5/gold_shop", RewardRoutes::goldShopPage);
        // rebates
        server.on("api/rebate/gameList", call -> {
            String keyword = call.str("keyword");
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : call.store.games) {
                boolean hasRebate = rows(call, "rebates").stream().anyMatch(r -> s(game, "id").equals(s(r, "gameId")));
                if (hasRebate && (keyword == null || s(game, "title").contains(keyword))) {
                    games.add(GameRoutes.listItem(game));
                }
            }
            return obj("list", call.page(games, 20));
        });
        server.on("api/news/gameNewsList", RewardRoutes::gameNews);
        server.onRaw("h5/rebate", (call, type) -> {
            type[0] = "text/html; charset=utf-8";
            JsonObject rebate = Store.find(rows(call, "rebates"), "id", call.str("id"));
            String body = rebate == null ? "<p>活动不存在</p>"
                    : "<h1>" + s(rebate, "title") + "</h1><p>" + s(rebate, "rule") + "</p>";
            return page(s(rebate, "title"), body);
        });
        server.on("api/rebate/getRebateInfo", RewardRoutes::rebateInfo);
        server.on("api/rebate/getUserPaySum", call -> {
            rebate(call);
            return obj("amount", paid(call, account(call, call.str("game_id")), call.str("date")));
        });
        server.on("api/rebate/submitRebate", RewardRoutes::submitRebate);
        server.on("api/rebate/mine", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : newestFirst(rows(call, "rebateApplications"))) {
                if (userId.equals(s(a, "userId"))) {
                    JsonObject rebate = Store.find(rows(call, "rebates"), "id", s(a, "actId"));
                    JsonObject item = news(call, rebate);
                    item.addProperty("id", s(a, "id"));
                    item.addProperty("title", s(call.store.game(s(rebate, "gameId")), "title") + "_" + s(rebate, "title")
                            + "（" + s(a, "roleName") + "，" + n(a, "amount") + "元）");
                    item.add("applyType", obj("type", 3, "typeStr", s(a, "status")));
                    mine.add(item);
                }
            }
            return call.page(mine, 20);
        });
        // badges
        server.on("api/user_badge/badge", call -> {
            JsonObject user = call.userOrNull();
            JsonArray groups = new JsonArray();
            for (JsonObject type : rows(call, "badges")) {
                groups.add(obj("key", s(type, "type_id"), "title", s(type, "title"), "list", levels(call, user, type)));
            }
            return obj("list", groups, "wear", worn(call, user));
        });
        server.on("api/user_badge/badge_info", call -> {
            JsonObject type = Store.find(rows(call, "badges"), "type_id", call.need("type_id", "缺少徽章"));
            if (type == null) {
                throw fail("徽章不存在");
            }
            return obj("list", levels(call, call.userOrNull(), type), "bg_image", call.server.baseUrl() + "img/badge-bg.png");
        });
        server.on("api/user_badge/wear", RewardRoutes::wear);
        server.on("api/user_badge/my_badge_log", call -> {
            JsonObject user = call.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject record : newestFirst(rows(call, "userBadges"))) {
                if (s(user, "userId").equals(s(record, "userId"))) {
                    mine.add(badge(call, user, s(record, "id")));
                }
            }
            return obj("list", call.page(mine, 20));
        });
        server.on("api/user_badge/share", call -> {
            JsonObject owner = Store.find(call.store.users, "userId", call.need("mem_id", "缺少用户"));
            if (owner == null) {
                throw fail("用户不存在");
            }
            return obj("badge", badge(call, owner, call.need("id", "缺少徽章")), "user", userInfo(owner));
        });
    }

    /** Links of the welfare tab's page to the app's task screens, through its JavaScript bridge. */
    static String welfareTasks() {
        return "<h2>福利任务</h2><ul>"
                + link("限时福利", "showActivity('com.a3733.gamebox.ui.etc.LimitTimeWelfareActivity')")
                + link("金币记录", "showActivity('com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity')")
                + link("赚金币", "makeGold()")
                + link("金币转盘", "showActivity('jbzp')")
                + link("金币商城", "showActivity('jbsc')")
                + link("返利申请", "showActivity('fl')")
                + link("游戏试玩", "showActivity('yxsw')")
                + link("游戏内测", "showActivity('yxncy')")
                + "</ul>";
    }

    private static String link(String text, String bridgeCall) {
        return "<li><a href=\"javascript:void(0)\" onclick=\"android." + bridgeCall + "\">" + text + "</a></li>";
    }

    /** A plain HTML page of this title and body. */
    static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The gold shop: the items gold buys, with what is left; exchanging is done in the app's screen. */
    private static byte[] goldShopPage(Call call, String[] type) {
        type[0] = "text/html; charset=utf-8";
        StringBuilder body = new StringBuilder("<h1>金币商城</h1><ul>");
        for (JsonObject item : rows(call, "goldExchange")) {
            body.append("<li>").append(s(item, "title")).append("：").append(s(item, "gold")).append("金币（剩余")
                    .append(n(item, "stock")).append("）</li>");
        }
        body.append("</ul>").append(link("去兑换", "showActivity('com.a3733.gamebox.ui.etc.LimitTimeWelfareActivity')"))
                .append(link("金币记录", "showActivity('com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity')"));
        return page("金币商城", body.toString());
    }

    // ---- gold

    private static JsonObject dial(Call call) {
        return call.store.rewards.getAsJsonObject("goldDial");
    }

    /** Takes {@code gold} from the user (a negative amount gives it) and writes it in the gold record. */
    private static void payGold(Call call, JsonObject user, int gold, String title) {
        int balance = n(user, "gold");
        if (gold > balance) {
            throw fail("金币不足，还差" + (gold - balance) + "金币");
        }
        user.addProperty("gold", String.valueOf(balance - gold));
        array(call.store.rewards, "goldRecords").add(obj("userId", s(user, "userId"), "title", title,
                "gold", (gold > 0 ? "-" : "+") + Math.abs(gold), "createTime", call.store.now()));
    }

    /** One draw of the wheel for its cost: a prize by the prizes' weights, kept among the user's prizes. */
    private static JsonElement raffle(Call call) {
        JsonObject user = call.user();
        int cost = dial(call).get("cost").getAsInt();
        payGold(call, user, cost, "金币转盘抽奖");
        List<JsonObject> prizes = rows(dial(call).getAsJsonArray("prizes"));
        int total = prizes.stream().mapToInt(p -> n(p, "weight")).sum();
        int roll = ThreadLocalRandom.current().nextInt(total);
        JsonObject won = prizes.get(prizes.size() - 1);
        for (JsonObject p : prizes) {
            roll -= n(p, "weight");
            if (roll < 0) {
                won = p;
                break;
            }
        }
        array(call.store.rewards, "goldWon").add(obj("userId", s(user, "userId"), "prizeId", s(won, "id"),
                "createTime", call.store.now()));
        call.message = "恭喜获得" + s(won, "name") + "，消耗" + cost + "金币";
        return obj("id", s(won, "id"), "name", s(won, "name"), "imageUrl", s(won, "imageUrl"));
    }

    // ---- rebates

    private static JsonObject rebate(Call call) {
        JsonObject rebate = Store.find(rows(call, "rebates"), "id", call.need("act_id", "缺少返利活动"));
        if (rebate == null || !s(rebate, "gameId").equals(call.str("game_id"))) {
            throw fail("返利活动不存在");
        }
        return rebate;
    }

    /** A rebate activity as BeanNews reads it. */
    private static JsonObject news(Call call, JsonObject rebate) {
        JsonObject item = obj("id", s(rebate, "id"), "gameId", s(rebate, "gameId"), "title", s(rebate, "title"),
                "startTime", n(rebate, "startTime"), "endTime", n(rebate, "endTime"), "timeType", n(rebate, "timeType"),
                "rechargeType", n(rebate, "rechargeType"), "newstime", n(rebate, "startTime"),
                "titleurl", call.server.baseUrl() + "h5/rebate?id=" + s(rebate, "id"));
        item.add("applyType", rebate.get("applyType").deepCopy());
        return item;
    }

    /** A game's news: type 1 its rebate activities (running, or with isOverdue=1 the ended ones), else its articles. */
    private static JsonElement gameNews(Call call) {
        String gameId = GameRoutes.game(call, call.str("gameId")).get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        if (call.num("type", 0) == 1) {
            boolean ended = call.num("isOverdue", 0) == 1;
            for (JsonObject rebate : rows(call, "rebates")) {
                boolean over = n(rebate, "timeType") != 1 && n(rebate, "endTime") < call.store.now();
                if (gameId.equals(s(rebate, "gameId")) && over == ended) {
                    list.add(news(call, rebate));
                }
            }
        } else {
            for (JsonObject article : call.store.news) {
                if (gameId.equals(s(article, "gameId"))) {
                    list.add(article.deepCopy());
                }
            }
        }
        return obj("list", call.page(list, 20));
    }

    /** The caller's game account named in "xh_id" (must be theirs, in that game), or null when none is named. */
    private static JsonObject account(Call call, String gameId) {
        String xhId = call.str("xh_id");
        if (xhId == null) {
            return null;
        }
        JsonObject xh = Store.find(call.store.xiaohao, "xhId", xhId);
        if (xh == null || !s(call.user(), "userId").equals(s(xh, "userId")) || !s(xh, "gameId").equals(gameId)) {
            throw fail("小号不存在");
        }
        return xh;
    }

    /** What the account has paid in the game (on that day, when one is given). */
    private static int paid(Call call, JsonObject xh, String date) {
        int sum = 0;
        for (JsonObject r : rows(call, "recharges")) {
            if (xh != null && s(xh, "xhId").equals(s(r, "xhId")) && (date == null || date.equals(s(r, "date")))) {
                sum += n(r, "amount");
            }
        }
        return sum;
    }

    private static JsonElement rebateInfo(Call call) {
        JsonObject user = call.user();
        JsonObject rebate = rebate(call);
        JsonObject game = call.store.game(s(rebate, "gameId"));
        JsonArray accounts = new JsonArray();
        for (JsonObject xh : call.store.xiaohao) {
            if (s(user, "userId").equals(s(xh, "userId")) && s(game, "id").equals(s(xh, "gameId"))) {
                accounts.add(obj("id", s(xh, "xhId"), "nickname", s(xh, "nickname")));
            }
        }
        JsonObject prompt = obj("game", "游戏名称", "xh", "请选择游戏小号", "area", "请输入游戏区服",
                "role_name", "请输入角色名称", "role_id", "请输入角色ID", "gm", "请输入GM名称（选填）",
                "pay_time", "请选择充值日期", "reward", "请输入奖励名称", "phone", "请输入联系电话", "remarks", "请输入申请备注");
        return obj("activity", obj("recharge_type", n(rebate, "rechargeType"), "title", s(rebate, "title")),
                "game_name", s(game, "title"), "username", s(user, "username"),
                "text_info", obj("prompt", prompt, "rule_description", s(rebate, "rule")),
                "xiaohao_list", accounts);
    }

    /** An application for a rebate: the account's role, server and what it paid; one per account and activity. */
    private static JsonElement submitRebate(Call call) {
        JsonObject user = call.user();
        JsonObject rebate = rebate(call);
        JsonObject xh = account(call, s(rebate, "gameId"));
        if (xh == null) {
            throw fail("请选择游戏小号");
        }
        String roleName = call.need("rolename", "请输入角色名称");
        String area = call.need("rolearea", "请输入游戏区服");
        call.need("role_id", "请输入角色ID");
        for (JsonObject a : rows(call, "rebateApplications")) {
            if (s(rebate, "id").equals(s(a, "actId")) && s(xh, "xhId").equals(s(a, "xhId"))) {
                throw fail("该小号已提交过此活动的申请");
            }
        }
        int amount = paid(call, xh, n(rebate, "rechargeType") == 10 ? null : call.str("date"));
        if (amount <= 0) {
            throw fail("未查询到充值记录，无法申请");
        }
        array(call.store.rewards, "rebateApplications").add(obj("id", call.store.newId(), "userId", s(user, "userId"),
                "actId", s(rebate, "id"), "xhId", s(xh, "xhId"), "roleName", roleName, "roleArea", area,
                "roleId", call.str("role_id"), "amount", amount, "date", call.str("date"),
                "contact", call.str("contact_info"), "remarks", call.str("remarks"), "status", "审核中",
                "createTime", call.store.now()));
        call.message = "提交成功，请等待审核";
        return JsonNull.INSTANCE;
    }

    // ---- badges

    private static JsonObject record(Call call, JsonObject user, String badgeId) {
        for (JsonObject r : rows(call, "userBadges")) {
            if (user != null && s(user, "userId").equals(s(r, "userId")) && badgeId.equals(s(r, "id"))) {
                return r;
            }
        }
        return null;
    }

    /** A badge (a level of a badge type) as BeanBadgeItem reads it, with whether {@code user} has and wears it. */
    private static JsonObject badge(Call call, JsonObject user, String badgeId) {
        for (JsonObject type : rows(call, "badges")) {
            JsonObject level = Store.find(rows(type.getAsJsonArray("levels")), "id", badgeId);
            if (level != null) {
                JsonObject item = level.deepCopy();
                item.addProperty("type_id", s(type, "type_id"));
                item.addProperty("have_num", rows(call, "userBadges").stream().filter(r -> badgeId.equals(s(r, "id"))).count());
                JsonObject record = record(call, user, badgeId);
                item.addProperty("is_did", record == null ? 0 : 1);
                item.addProperty("record_id", s(record, "record_id"));
                item.addProperty("create_time", n(record, "create_time"));
                item.addProperty("is_wear", record != null && badgeId.equals(s(user, "wearBadge")) ? 1 : 0);
                return item;
            }
        }
        throw fail("徽章不存在");
    }

    private static JsonArray levels(Call call, JsonObject user, JsonObject type) {
        JsonArray list = new JsonArray();
        for (JsonObject level : rows(type.getAsJsonArray("levels"))) {
            list.add(badge(call, user, s(level, "id")));
        }
        return list;
    }

    /** The badge the user wears, or null. */
    static JsonElement worn(Call call, JsonObject user) {
        String id = s(user, "wearBadge");
        return id == null ? JsonNull.INSTANCE : badge(call, user, id);
    }

    /** Type 1 wears a badge the user has, 2 takes it off. */
    private static JsonElement wear(Call call) {
        JsonObject user = call.user();
        String id = call.need("id", "缺少徽章");
        JsonObject item = badge(call, user, id);
        if (n(item, "is_did") == 0) {
            throw fail("尚未获得该徽章");
        }
        if (call.num("type", 1) == 2) {
            user.remove("wearBadge");
            call.message = "已取消佩戴";
        } else {
            user.addProperty("wearBadge", id);
            call.message = "佩戴成功";
        }
        return obj("badge", badge(call, user, id), "user", userInfo(user));
    }

    private static JsonObject userInfo(JsonObject user) {
        return obj("userId", s(user, "userId"), "nickname", s(user, "nickname"), "avatar", s(user, "avatar"));
    }

    // ---- rows of the reward data

    /** The rows under that name in the reward data (made when missing), each an object. */
    private static List<JsonObject> rows(Call call, String name) {
        return rows(array(call.store.rewards, name));
    }

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        out.sort((a, b) -> Long.compare(createTime(b), createTime(a)));
        return out;
    }

    private static long createTime(JsonObject row) {
        String t = s(row, "createTime") != null ? s(row, "createTime") : s(row, "create_time");
        return t == null ? 0 : Long.parseLong(t);
    }
}
