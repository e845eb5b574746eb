/*
 * Part of the stand-in for the app's backend server (see StandInServer): welfare. Clock-in once a
 * day (with make-up days and streak boxes), coupons and gift codes taken once per user while stock
 * lasts, and paying: orders of paid games are created, but no payment is possible here, so every
 * order and recharge (the pay page the config's recharge URLs name) stays unpaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class WelfareRoutes {

    /** Make-up clock-ins a user has per month. */
    private static final int REPAIRS_PER_MONTH = 2;

    static void register(StandInServer server) {
        // clock-in
        server.on("api/user/activeSign", call -> clockInInfo(call, call.user()));
        server.on("api/user/clockIn", WelfareRoutes::clockIn);
        server.on("api/user/repairSign", call -> repair(call, true));
        server.on("api/user/repairDeductGold", call -> repair(call, false));
        server.on("api/user/getGoldBox", WelfareRoutes::goldBox);
        // per-game sign-in: the game signs the player in when played; the prizes of the days reached are taken here
        server.on("api/game_sign_in/getSignInList", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject act : call.store.gameSignIns) {
                JsonObject game = call.store.game(s(act, "gameId"));
                long[] period = signPeriod(call, act);
                list.add(obj("game_id", s(game, "id"), "game_classid", s(game, "classid"), "game_title", s(game, "title"),
                        "game_subtitle", s(game, "subtitle"), "game_titlepic", s(game, "titlepic"), "desc", s(act, "desc"),
                        "start_time", period[0], "end_time", period[1]));
            }
            return obj("list", call.page(list, 20));
        });
        server.on("api/game_sign_in/index", call -> {
            JsonObject act = signIn(call, call.need("game_id", "缺少游戏id"));
            JsonObject user = call.userOrNull();
            JsonArray prizes = new JsonArray();
            for (JsonElement e : act.getAsJsonArray("prizes")) {
                JsonObject prize = e.getAsJsonObject();
                int status = prizeStatus(call, act, user, prize);
                prizes.add(obj("id", s(prize, "id"), "day", Store.n(prize, "day"), "info", s(prize, "info"),
                        "img", call.server.baseUrl() + "img/prize-" + s(prize, "id") + ".png", "status", status,
                        "button_text", status == 1 ? "已领取" : status == 2 ? "领取" : "未达成",
                        "vip_other_prize", 0, "vip_status", 0, "vip_button_text", ""));
            }
            long[] period = signPeriod(call, act);
            JsonObject game = GameRoutes.listItem(call.store.game(s(act, "gameId")));
            game.addProperty("mainTitle", s(game, "title"));
            return obj("act_info", obj("start_time", period[0], "end_time", period[1], "top_bg_img", call.server.baseUrl() + "img/sign-bg.png"),
                    "bqcs", "0", "game_info", game,
                    "head_desc", "已累计签到" + signedDays(act, user) + "天", "rule_desc", s(act, "rule"), "prize_info", prizes);
        });
        server.on("api/game_sign_in/getSignInPrize", call -> {
            JsonObject user = call.user();
            String id = call.need("id", "缺少奖励id");
            for (JsonObject act : call.store.gameSignIns) {
                for (JsonElement p : act.getAsJsonArray("prizes")) {
                    JsonObject prize = p.getAsJsonObject();
                    if (id.equals(s(prize, "id"))) {
                        if ("1".equals(call.str("type"))) {
                            throw fail("该奖励没有SVIP加赠");
                        }
                        int status = prizeStatus(call, act, user, prize);
                        if (status == 1) {
                            throw fail("奖励已领取");
                        }
                        if (status == 0) {
                            throw fail("累计签到" + Store.n(prize, "day") + "天可领取");
                        }
                        takenPrizes(user).add(id);
                        call.message = "领取成功，" + s(prize, "info") + "将发放到游戏角色";
                        return JsonNull.INSTANCE;
                    }
                }
            }
            throw fail("奖励不存在");
        });
        // 648 welfare: each game's 648 recharge cards, taken at once for one of the caller's game accounts
        server.on("v2024/game/getGame648List", call -> {
            String cate = call.str("cate");
            JsonObject user = call.userOrNull();
            Map<String, JsonObject> cates = new java.util.LinkedHashMap<>();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject game : call.store.games) {
                List<JsonObject> cards = cards648(call, s(game, "id"));
                if (cards.isEmpty()) {
                    continue;
                }
                for (JsonObject c : call.store.categories) {
                    if (game.getAsJsonArray("cateIds").contains(c.get("id"))) {
                        cates.put(s(c, "id"), obj("id", s(c, "id"), "title", s(c, "title")));
                    }
                }
                if (cate == null || cate.isEmpty() || game.getAsJsonArray("cateIds").contains(new com.google.gson.JsonPrimitive(cate))) {
                    long left = cards.stream().filter(c -> !taken648(call, user, c)).count();
                    list.add(obj("id", s(game, "id"), "benefit_num", left, "game", GameRoutes.listItem(game), "status", left == 0 ? 1 : 0));
                }
            }
            return obj("cate", new ArrayList<>(cates.values()), "list", call.page(list, 20), "status_card", false);
        });
        server.on("v2024/game/getGame648", call -> {
            JsonObject user = call.user();
            String gameId = GameRoutes.game(call, call.str("game_id")).get("id").getAsString();
            String xhId = call.need("xh_id", "请选择小号");
            if (accountsOf(call, gameId).stream().noneMatch(xh -> xhId.equals(s(xh, "xhId")))) {
                throw fail("小号不存在");
            }
            JsonArray got = new JsonArray();
            for (JsonObject card : cards648(call, gameId)) {
                if (!taken648(call, user, card)) {
                    takeGift(call, user, card);
                    got.add(card(call, card));
                }
            }
            if (got.isEmpty()) {
                throw fail("您已领取过该游戏的648福利");
            }
            call.message = "领取成功";
            return obj("card", got, "coupon", new JsonArray(), "status_card", false);
        });
        server.on("v2024/game/getMy648GameList", call -> {
            JsonObject user = call.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject game : call.store.games) {
                if (cards648(call, s(game, "id")).stream().anyMatch(c -> taken648(call, user, c))) {
                    list.add(GameRoutes.listItem(game));
                }
            }
            return obj("list", call.page(list, 20));
        });
        server.on("api/card/getMemGet648CardLog", call -> {
            JsonArray log = new JsonArray();
            for (JsonObject u : call.store.users) {
                for (JsonObject card : call.store.cards648) {
                    if (taken648(call, u, card)) {
                        log.add(obj("nickname", s(u, "nickname"), "game_title", s(call.store.game(s(card, "gameId")), "title")));
                    }
                }
            }
            return obj("list", log, "num", log.size(), "rule_text", "每个账号每款游戏限领一次648充值卡，领取后在游戏内兑换使用。",
                    "configs", obj("get_game_color", "#FF556D", "get_time_color", "#FFFFFF", "bg_color", "#FF8A7A",
                            "titleimg", call.server.baseUrl() + "img/648-top.png"));
        });
        // the user's game accounts (made when the user plays a game; seeded here)
        server.on("api/xiaohao/myListByGameId", call -> accounts(call, call.need("gameId", "缺少游戏id")));
        server.on("api/xiaohao/myListByCard", call -> {
            JsonObject gift = Store.find(call.store.gifts, "id", call.need("cardId", "缺少礼包id"));
            if (gift == null) {
                throw fail("礼包不存在");
            }
            return accounts(call, s(gift, "gameId"));
        });
        // coupons
        server.on("api/coupon/getSpecialOrderCouponList", WelfareRoutes::couponCentre);
        server.on("api/coupon/gameCoupons", call -> {
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : call.store.games) {
                int n = coupons(call, s(game, "id"), null).size();
                if (n > 0) {
                    JsonObject item = GameRoutes.listItem(game);
                    item.addProperty("couponNum", n);
                    item.addProperty("hasCoupon", true);
                    games.add(item);
                }
            }
            return obj("list", call.page(games, 20));
        });
        server.on("api/coupon/coupon", call -> obj("list", coupons(call, call.str("gameId"), null)));
        server.on("api/coupon/couponList", call -> call.str("orderType") != null
                ? myCoupons(call, call.str("orderType"))
                : obj("list", call.page(coupons(call, null, call.str("keyword")), 20)));
        server.on("api/coupon/mine", call -> myCoupons(call, call.str("state")));
        server.on("api/coupon/take", call -> {
            JsonObject coupon = Store.find(call.store.coupons, "id", call.need("couponId", "缺少代金券id"));
            if (coupon == null) {
                throw fail("代金券不存在");
            }
            checkAccount(call, s(coupon, "gameId"));
            takeCoupon(call, call.user(), coupon);
            call.message = "领取成功";
            JsonObject taken = coupons(call, s(coupon, "gameId"), null).stream()
                    .filter(c -> s(c, "id").equals(s(coupon, "id"))).findFirst().orElseThrow();
            JsonArray list = new JsonArray();
            list.add(taken.deepCopy());
            taken.add("couponList", list);
            return taken;
        });
        server.on("api/coupon/takeByGameId", WelfareRoutes::takeAllCoupons);
        // 1: the caller may still take the coupon (not taken yet, some left), else 0
        server.on("api/coupon/checkCoupon", call -> {
            JsonObject coupon = Store.find(call.store.coupons, "id", call.need("couponId", "缺少代金券id"));
            if (coupon == null) {
                throw fail("代金券不存在");
            }
            boolean taken = call.store.couponsTaken.getOrDefault(s(call.user(), "userId"), Set.of()).contains(s(coupon, "id"));
            return obj("status", !taken && Store.n(coupon, "remain") > 0 ? 1 : 0);
        });
        // a taken coupon's uses: no order is ever paid here, so none is used
        server.on("api/coupon/getSplitCouponLog", call -> {
            String id = call.need("coupon_record_id", "缺少代金券id");
            if (!call.store.couponsTaken.getOrDefault(s(call.user(), "userId"), Set.of()).contains(id)) {
                throw fail("代金券不存在");
            }
            return obj("list", new JsonArray());
        });
        // the games the caller plays (has game accounts in), with how many of their coupons are still to take
        server.on("api/user/downloadedGame", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : call.store.games) {
                if (call.store.xiaohao.stream().anyMatch(xh -> userId.equals(s(xh, "userId")) && s(game, "id").equals(s(xh, "gameId")))) {
                    JsonObject item = GameRoutes.listItem(game);
                    long left = coupons(call, s(game, "id"), null).stream().filter(c -> !c.get("takeStatus").getAsBoolean()).count();
                    item.addProperty("couponNum", left);
                    item.addProperty("hasCoupon", left > 0);
                    games.add(item);
                }
            }
            return obj("list", call.page(games, 20));
        });
        server.on("api/coupon/push", call -> obj("couponList", new JsonArray()));
        server.on("api/coupon/isReceiveFirstC", call -> {
            JsonObject user = call.userOrNull();
            return obj("isReceive", user == null || !call.store.couponsTaken.getOrDefault(s(user, "userId"), Set.of()).isEmpty());
        });
        server.on("web/coupon/getFirstCouponAjax", call -> JsonNull.INSTANCE);
        server.on("api/index/adAndCoupon", call -> obj("couponList", new JsonArray()));
        // gifts
        server.on("api/card/index", WelfareRoutes::giftList);
        server.on("api/card/get", call -> {
            JsonObject gift = Store.find(call.store.gifts, "id", call.need("cardId", "缺少礼包id"));
            if (gift == null) {
                throw fail("礼包不存在");
            }
            checkAccount(call, s(gift, "gameId"));
            takeGift(call, call.user(), gift);
            call.message = "领取成功";
            return card(call, gift);
        });
        server.on("api/card/mine", call -> {
            Map<String, String> taken = call.store.giftsTaken.getOrDefault(s(call.user(), "userId"), Map.of());
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject gift : call.store.gifts) {
                if (taken.containsKey(s(gift, "id"))) {
                    mine.add(card(call, gift));
                }
            }
            return obj("list", call.page(mine, 20));
        });
        // the gifts of the games the caller plays (has game accounts in)
        server.on("api/card/getPlayedCardList", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject gift : call.store.gifts) {
                if (call.store.xiaohao.stream().anyMatch(xh -> userId.equals(s(xh, "userId")) && s(gift, "gameId").equals(s(xh, "gameId")))) {
                    cards.add(card(call, gift));
                }
            }
            return obj("list", call.page(cards, 20));
        });
        server.on("api/card/getGameAllCard", WelfareRoutes::takeAllGifts);
        server.on("api/card/cardList", call -> obj("list", giftGames(call)));
        server.on("api/card/read", call -> {
            JsonObject gift = Store.find(call.store.gifts, "id", call.need("cardId", "缺少礼包id"));
            if (gift == null) {
                throw fail("礼包不存在");
            }
            return card(call, gift);
        });
        server.on("api/game/getGameCardList", call -> {
            String gameId = GameRoutes.game(call, call.str("id")).get("id").getAsString();
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject gift : call.store.gifts) {
                if (gameId.equals(s(gift, "gameId"))) {
                    cards.add(card(call, gift));
                }
            }
            return obj("list", call.page(cards, 20));
        });
        server.on("api/game/getCardGameList", call -> obj("list", giftGames(call)));
        // paid games: never paid here
        server.on("api/game/buyGameInfo", call -> {
            JsonObject game = GameRoutes.game(call, call.str("game_id"));
            return obj("buy_amount", s(game, "price"), "game", GameRoutes.listItem(game), "payway_list", payways(), "payway_more", 0);
        });
        server.on("api/game/createBuyGameOrder", WelfareRoutes::createOrder);
        server.on("pay/api/getPayUrl", WelfareRoutes::payUrl);
        server.on("web/game_pay/getOrderStatus", call -> {
            JsonObject order = order(call, call.str("order_id"));
            if (Store.n(order, "status") != 1) {
                throw fail("订单未支付");
            }
            call.message = "支付成功";
            return order;
        });
        server.on("pay/api/cancelOrder", call -> {
            order(call, call.str("orderId")).addProperty("closed", 1);
            call.message = "订单已取消";
            return JsonNull.INSTANCE;
        });
        server.onRaw("h5/pay", (call, type) -> {
            type[0] = "text/html; charset=utf-8";
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                    + "<p>" + (call.str("orderId") != null ? "订单 " + call.str("orderId") : "充值")
                    + " 未支付：此环境不提供支付。</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    // ---- clock-in

    private static TreeSet<LocalDate> days(Store store, JsonObject user) {
        return store.clockIns.computeIfAbsent(s(user, "userId"), k -> new TreeSet<>());
    }

    /** Days clocked in without a gap up to today (or yesterday, before today's clock-in). */
    private static int streak(Store store, TreeSet<LocalDate> days) {
        LocalDate day = days.contains(store.today()) ? store.today() : store.today().minusDays(1);
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** This month's clock-ins ("dd"), the missed days before today that can be made up, the streak boxes. */
    private static JsonElement clockInInfo(Call call, JsonObject user) {
        Store store = call.store;
        TreeSet<LocalDate> days = days(store, user);
        LocalDate today = store.today();
        JsonArray clocked = new JsonArray();
        JsonArray missed = new JsonArray();
        int repaired = 0;
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            String dd = d.format(DateTimeFormatter.ofPattern("dd"));
            if (days.contains(d)) {
                clocked.add(dd);
            } else if (d.isBefore(today)) {
                missed.add(dd);
            }
        }
        for (JsonElement r : repairsOf(user)) {
            repaired += r.getAsString().startsWith(today.toString().substring(0, 7)) ? 1 : 0;
        }
        int streak = streak(store, days);
        JsonArray boxes = new JsonArray();
        for (JsonElement e : store.config.getAsJsonArray("clockInBoxes")) {
            JsonObject box = e.getAsJsonObject().deepCopy();
            boolean opened = openedBoxes(user).contains(box.get("boxNum"));
            box.addProperty("state", opened ? 2 : streak >= Store.n(box, "boxNum") ? 1 : 0);
            box.addProperty("goldText", "+" + Store.n(box, "gold"));
            boxes.add(box);
        }
        call.extra.addProperty("time", store.now());
        return obj("clockInDate", clocked, "repairDate", missed, "continuousDay", streak,
                "surplusRepairNum", Math.max(0, REPAIRS_PER_MONTH - repaired), "goldBoxList", boxes,
                "svip", false, "title", "已连续签到<font color=#686EFF>" + streak + "</font>天",
                "text1", "每日签到可得" + store.config.get("clockInGold").getAsInt() + "金币");
    }

    private static JsonElement clockIn(Call call) {
        JsonObject user = call.user();
        TreeSet<LocalDate> days = days(call.store, user);
        if (!days.add(call.store.today())) {
            throw fail("今天已经签到过了");
        }
        int gold = call.store.config.get("clockInGold").getAsInt();
        addGold(user, gold);
        JsonObject info = clockInInfo(call, user).getAsJsonObject();
        // gold: the balance after signing in (the mine page stores it as the user's gold); rewardInfo: what it earned
        info.addProperty("gold", Store.n(user, "gold"));
        info.addProperty("clockedIn", true);
        info.add("rewardInfo", obj("gold", String.valueOf(gold), "exp", 10, "svipGold", 0));
        call.message = "签到成功，金币+" + gold;
        return info;
    }

    /**
     * A missed day of this month ("signDate" y-M-d, as the calendar sends it unpadded, or dd): its gold
     * cost ("goldNum") when asked, made up for that cost when {@code commit}.
     */
    private static JsonElement repair(Call call, boolean commit) {
        int gold = call.store.config.get("repairGold").getAsInt();
        JsonObject user = call.user();
        String date = call.need("signDate", "请选择补签日期");
        LocalDate today = call.store.today();
        LocalDate day;
        try {
            day = date.length() <= 2 ? today.withDayOfMonth(Integer.parseInt(date)) : LocalDate.parse(date, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            throw fail("日期格式不正确");
        }
        if (!day.isBefore(today) || day.getMonthValue() != today.getMonthValue() || day.getYear() != today.getYear()) {
            throw fail("只能补签本月之前的日期");
        }
        JsonObject info = clockInInfo(call, user).getAsJsonObject();
        if (info.get("surplusRepairNum").getAsInt() <= 0) {
            throw fail("本月补签次数已用完");
        }
        if (days(call.store, user).contains(day)) {
            throw fail("该日已签到");
        }
        if (Store.n(user, "gold") < gold) {
            throw fail("金币不足");
        }
        if (!commit) {
            return obj("goldNum", String.valueOf(gold));
        }
        addGold(user, -gold);
        days(call.store, user).add(day);
        repairsOf(user).add(day.toString());
        call.message = "补签成功";
        info = clockInInfo(call, user).getAsJsonObject();
        info.addProperty("goldNum", String.valueOf(gold));
        return info;
    }

    private static JsonElement goldBox(Call call) {
        JsonObject user = call.user();
        String boxNum = call.need("box_num", "缺少宝箱");
        for (JsonElement e : clockInInfo(call, user).getAsJsonObject().getAsJsonArray("goldBoxList")) {
            JsonObject box = e.getAsJsonObject();
            if (boxNum.equals(s(box, "boxNum"))) {
                if (Store.n(box, "state") == 2) {
                    throw fail("宝箱已领取");
                }
                if (Store.n(box, "state") == 0) {
                    throw fail("连续签到" + boxNum + "天可领取");
                }
                openedBoxes(user).add(box.get("boxNum"));
                addGold(user, Store.n(box, "gold"));
                call.message = "领取成功，金币+" + Store.n(box, "gold");
                return obj("gold", Store.n(box, "gold"));
            }
        }
        throw fail("宝箱不存在");
    }

    private static JsonArray repairsOf(JsonObject user) {
        if (!user.has("repairs")) {
            user.add("repairs", new JsonArray());
        }
        return user.getAsJsonArray("repairs");
    }

    private static JsonArray openedBoxes(JsonObject user) {
        if (!user.has("openedBoxes")) {
            user.add("openedBoxes", new JsonArray());
        }
        return user.getAsJsonArray("openedBoxes");
    }

    private static void addGold(JsonObject user, int gold) {
        user.addProperty("gold", String.valueOf(Store.n(user, "gold") + gold));
    }

    // ---- 648 cards

    private static List<JsonObject> cards648(Call call, String gameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject card : call.store.cards648) {
            if (gameId.equals(s(card, "gameId"))) {
                out.add(card);
            }
        }
        return out;
    }

    private static boolean taken648(Call call, JsonObject user, JsonObject card) {
        return user != null && call.store.giftsTaken.getOrDefault(s(user, "userId"), Map.of()).containsKey(s(card, "id"));
    }

    // ---- per-game sign-in

    private static JsonObject signIn(Call call, String gameId) {
        for (JsonObject act : call.store.gameSignIns) {
            if (gameId.equals(s(act, "gameId"))) {
                return act;
            }
        }
        throw fail("该游戏暂无签到活动");
    }

    /** The activity runs its days from three days before today (seconds). */
    private static long[] signPeriod(Call call, JsonObject act) {
        long start = call.store.today().minusDays(3).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return new long[]{start, start + Store.n(act, "days") * 86400L - 1};
    }

    private static int signedDays(JsonObject act, JsonObject user) {
        JsonObject signed = act.getAsJsonObject("signed");
        return user == null || !signed.has(s(user, "userId")) ? 0 : signed.get(s(user, "userId")).getAsInt();
    }

    /** 0 not reached, 1 taken, 2 to take. */
    private static int prizeStatus(Call call, JsonObject act, JsonObject user, JsonObject prize) {
        if (user != null && takenPrizes(user).contains(prize.get("id"))) {
            return 1;
        }
        return signedDays(act, user) >= Store.n(prize, "day") ? 2 : 0;
    }

    private static JsonArray takenPrizes(JsonObject user) {
        if (!user.has("signPrizes")) {
            user.add("signPrizes", new JsonArray());
        }
        return user.getAsJsonArray("signPrizes");
    }

    // ---- game accounts

    private static List<JsonObject> accountsOf(Call call, String gameId) {
        String userId = s(call.user(), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject xh : call.store.xiaohao) {
            if (userId.equals(s(xh, "userId")) && gameId.equals(s(xh, "gameId"))) {
                out.add(obj("id", Store.n(xh, "xhId"), "xhId", s(xh, "xhId"), "nickname", s(xh, "nickname"),
                        "roleInfo", xh.get("roleInfo").deepCopy()));
            }
        }
        return out;
    }

    private static JsonElement accounts(Call call, String gameId) {
        JsonArray list = new JsonArray();
        accountsOf(call, gameId).forEach(list::add);
        return obj("list", list, "lastLogin", list.isEmpty() ? null : list.get(0),
                "text", list.isEmpty() ? "请先下载游戏并登录，创建游戏小号" : null);
    }

    /** A game account named in "xhId" must be one of the caller's accounts in that game. */
    private static void checkAccount(Call call, String gameId) {
        String xhId = call.str("xhId");
        if (xhId != null && !"0".equals(xhId)
                && accountsOf(call, gameId).stream().noneMatch(xh -> xhId.equals(s(xh, "xhId")))) {
            throw fail("小号不存在");
        }
    }

    // ---- coupons

    /** The coupon centre: each game with coupons, their count and total value, and every coupon. */
    private static JsonElement couponCentre(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            List<JsonObject> own = coupons(call, s(game, "id"), null);
            int sum = 0;
            for (JsonObject c : own) {
                sum += Store.n(c, "money");
            }
            if (!own.isEmpty()) {
                list.add(obj("gameInfo", GameRoutes.listItem(game), "couponInfo", obj("count", own.size(), "sum_money", sum)));
            }
        }
        JsonArray all = new JsonArray();
        coupons(call, null, null).forEach(all::add);
        return obj("list", call.page(list, 20), "couponList", all);
    }

    /** The coupons of a game (or matching a keyword), with whether the caller has taken each. */
    static List<JsonObject> coupons(Call call, String gameId, String keyword) {
        JsonObject user = call.userOrNull();
        Set<String> taken = user == null ? Set.of() : call.store.couponsTaken.getOrDefault(s(user, "userId"), Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : call.store.coupons) {
            JsonObject game = call.store.game(s(coupon, "gameId"));
            if ((gameId == null || gameId.equals(s(coupon, "gameId")))
                    && (keyword == null || s(game, "title").contains(keyword))) {
                JsonObject c = coupon.deepCopy();
                c.addProperty("takeStatus", taken.contains(s(coupon, "id")));
                c.addProperty("getStatus", taken.contains(s(coupon, "id")));
                c.addProperty("remainPercent", 100 * Store.n(coupon, "remain") / Math.max(1, Store.n(coupon, "total")));
                c.addProperty("titlepic", s(game, "titlepic"));
                c.addProperty("classId", s(game, "classid"));
                c.addProperty("expireTimeText", java.time.Instant.ofEpochSecond(Store.n(coupon, "expireTime"))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate() + "到期");
                c.add("game", obj("id", s(game, "id"), "title", s(game, "title"), "titlepic", s(game, "titlepic"),
                        "packageName", s(game, "packageName"), "downA", s(game, "downA")));
                out.add(c);
            }
        }
        return out;
    }

    private static void takeCoupon(Call call, JsonObject user, JsonObject coupon) {
        Set<String> taken = call.store.couponsTaken.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
        if (taken.contains(s(coupon, "id"))) {
            throw fail("您已领取过该代金券");
        }
        if (Store.n(coupon, "remain") <= 0) {
            throw fail("代金券已领完");
        }
        coupon.addProperty("remain", Store.n(coupon, "remain") - 1);
        taken.add(s(coupon, "id"));
    }

    private static JsonElement takeAllCoupons(Call call) {
        JsonObject user = call.user();
        String gameId = GameRoutes.game(call, call.str("gameId")).get("id").getAsString();
        int number = 0;
        int got = 0;
        for (JsonObject coupon : call.store.coupons) {
            if (gameId.equals(s(coupon, "gameId"))) {
                number++;
                try {
                    takeCoupon(call, user, coupon);
                    got++;
                } catch (StandInServer.Fail alreadyOrGone) {
                    // counted as not taken
                }
            }
        }
        if (got == 0) {
            throw fail(number == 0 ? "该游戏暂无代金券" : "没有可领取的代金券");
        }
        call.message = "成功领取" + got + "张代金券";
        return obj("number", number, "getCount", got, "successCount", got, "conditionCount", 0);
    }

    /** The caller's coupons by state: 0 usable, 1 expired, 2 used (none is ever used here). */
    private static JsonElement myCoupons(Call call, String state) {
        JsonObject user = call.user();
        Set<String> taken = call.store.couponsTaken.getOrDefault(s(user, "userId"), Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : coupons(call, null, null)) {
            if (!taken.contains(s(coupon, "id"))) {
                continue;
            }
            boolean expired = Store.n(coupon, "expireTime") < call.store.now();
            if (("1".equals(state) && expired) || ((state == null || "0".equals(state)) && !expired)) {
                out.add(coupon);
            }
        }
        return obj("couponList", call.page(out, 20));
    }

    // ---- gifts

    /** A gift as BeanCard reads it, with the code when the caller has taken it. */
    static JsonObject card(Call call, JsonObject gift) {
        JsonObject card = gift.deepCopy();
        card.remove("codes");
        card.remove("total");
        JsonObject game = call.store.game(s(gift, "gameId"));
        card.add("game", GameRoutes.listItem(game));
        card.addProperty("titlegame", s(game, "title"));
        card.addProperty("game_title", s(game, "title"));
        card.addProperty("game_titlepic", s(game, "titlepic"));
        card.addProperty("titlepic", s(game, "titlepic"));
        card.addProperty("classid", s(game, "classid"));
        card.addProperty("cardIcon", call.server.baseUrl() + "img/gift-" + s(gift, "id") + ".png");
        int left = gift.getAsJsonArray("codes").size();
        card.addProperty("remain", 100 * left / Math.max(1, Store.n(gift, "total")));
        JsonObject user = call.userOrNull();
        String code = user == null ? null : call.store.giftsTaken.getOrDefault(s(user, "userId"), Map.of()).get(s(gift, "id"));
        card.addProperty("cardpass", code);
        return card;
    }

    private static JsonElement giftList(Call call) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject gift : call.store.gifts) {
            if (call.str("gameId") == null || call.str("gameId").equals(s(gift, "gameId"))) {
                cards.add(card(call, gift));
            }
        }
        return obj("list", call.page(cards, 20), "trueCount", cards.size());
    }

    /** Hands the caller the next code of the gift; once per user, while codes last. */
    private static String takeGift(Call call, JsonObject user, JsonObject gift) {
        Map<String, String> taken = call.store.giftsTaken.computeIfAbsent(s(user, "userId"), k -> new HashMap<>());
        if (taken.containsKey(s(gift, "id"))) {
            throw fail("您已领取过该礼包");
        }
        JsonArray codes = gift.getAsJsonArray("codes");
        if (codes.isEmpty()) {
            throw fail("礼包已领完");
        }
        String code = codes.remove(0).getAsString();
        taken.put(s(gift, "id"), code);
        return code;
    }

    private static JsonElement takeAllGifts(Call call) {
        JsonObject user = call.user();
        String gameId = GameRoutes.game(call, call.str("gameId")).get("id").getAsString();
        int number = 0;
        int got = 0;
        for (JsonObject gift : call.store.gifts) {
            if (gameId.equals(s(gift, "gameId"))) {
                number++;
                try {
                    takeGift(call, user, gift);
                    got++;
                } catch (StandInServer.Fail alreadyOrGone) {
                    // counted as not taken
                }
            }
        }
        if (got == 0) {
            throw fail(number == 0 ? "该游戏暂无礼包" : "没有可领取的礼包");
        }
        call.message = "成功领取" + got + "个礼包";
        return obj("number", number, "getCount", got, "successCount", got, "conditionCount", 0);
    }

    /** The gift centre: games with gifts whose title matches the keyword. */
    private static JsonElement giftGames(Call call) {
        String keyword = call.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject game : call.store.games) {
            JsonArray cards = new JsonArray();
            for (JsonObject gift : call.store.gifts) {
                if (s(game, "id").equals(s(gift, "gameId"))) {
                    cards.add(card(call, gift));
                }
            }
            if (!cards.isEmpty() && (keyword == null || s(game, "title").contains(keyword))) {
                JsonObject item = GameRoutes.listItem(game);
                item.add("cardList", cards);
                item.addProperty("cardContent", cards.size() + "个礼包");
                out.add(item);
            }
        }
        return call.page(out, 20);
    }

    // ---- paid games

    private static JsonArray payways() {
        JsonArray list = new JsonArray();
        list.add(obj("key", "zfb", "name", "支付宝", "is_priority", 1));
        list.add(obj("key", "wx", "name", "微信", "is_priority", 0));
        list.add(obj("key", "ptb", "name", "平台币", "is_priority", 0));
        return list;
    }

    private static JsonElement createOrder(Call call) {
        JsonObject user = call.user();
        JsonObject game = GameRoutes.game(call, call.str("game_id"));
        if (s(game, "price") == null) {
            throw fail("该游戏免费，无需购买");
        }
        String orderId = "GB" + call.store.now() + call.store.randomDigits(4);
        JsonObject order = obj("id", Integer.parseInt(call.store.newId()), "order_id", orderId, "game_id", Store.n(game, "id"),
                "mem_id", Store.n(user, "userId"), "amount", s(game, "price"), "original_price", s(game, "price"),
                "payway", call.str("payWay"), "status", 0, "closed", 0, "create_time", call.store.now(), "pay_time", 0);
        call.store.orders.put(orderId, order);
        StandInServer.log("order " + orderId + " created, unpaid");
        return obj("orderId", orderId, "orderType", 1, "orderInfo", order);
    }

    private static JsonObject order(Call call, String orderId) {
        JsonObject order = call.store.orders.get(orderId);
        if (order == null || !s(call.user(), "userId").equals(s(order, "mem_id"))) {
            throw fail("订单不存在");
        }
        return order;
    }

    /**
     * The pay page of an order: it says the order stays unpaid, whatever the way of paying; Alipay
     * gets the form that posts the order to it.
     */
    private static JsonElement payUrl(Call call) {
        JsonObject order = order(call, call.str("orderId"));
        String url = call.server.baseUrl() + "h5/pay?orderId=" + s(order, "order_id");
        String form = "<form action=\"" + call.server.baseUrl() + "h5/pay\" method=\"post\"><input type=\"hidden\" name=\"orderId\" value=\""
                + s(order, "order_id") + "\"></form><script>document.forms[0].submit();</script>";
        order.addProperty("payway", call.str("payWay"));
        return obj("url", url, "param_url", url, "alipay_url", "", "html", form, "qrCode", url);
    }
}
