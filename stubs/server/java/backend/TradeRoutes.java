/*
 * Part of the stand-in for the app's backend server (see StandInServer): account trading and
 * payments. Users sell their game sub-accounts (xiaohao: put up for sale at no less than the
 * config's tradeMinPrice, reviewed, bargained over, bought), sell them back to the platform
 * (recycled for platform coins, redeemed) and manage them (rename); games sell opening accounts;
 * the SVIP and platform-coin pages are served here. Every purchase creates an order that stays
 * unpaid: no payment is possible here, only a run's own Store.markPaid pays one.
 */
package backend;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.n;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TradeRoutes {

    /** Trade status codes (BeanStatus.codeX) with their label and colour. */
    private static final Map<Integer, String[]> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put(0, new String[]{"审核中", "#FF9205"});
        STATUS.put(3, new String[]{"出售中", "#FE6600"});
        STATUS.put(4, new String[]{"已下架", "#A0A0A0"});
        STATUS.put(5, new String[]{"已取消", "#A0A0A0"});
        STATUS.put(7, new String[]{"已出售", "#47A83A"});
    }

    private TradeRoutes() {
    }

    static void register(StandInServer server) {
        // trades
        server.on("api/xiaohao/tradeList", TradeRoutes::tradeList);
        server.on("api/xiaohao/myTradeList", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : call.store.trades) {
                if (userId.equals(s(t, "memId")) && n(t, "status") != 100) {
                    mine.add(0, tradeView(call, t));
                }
            }
            return obj("list", call.page(mine, 10), "count", mine.size());
        });
        server.on("api/xiaohao/tradeItem", TradeRoutes::tradeItem);
        server.on("api/xiaohao/tradeStatus", call -> obj("statusInfo", status(n(trade(call, call.str("tradeId")), "status"))));
        server.on("api/xiaohao/createTrade", TradeRoutes::createTrade);
        server.on("api/resource/collStatus", call -> {
            boolean on = call.store.collected.getOrDefault(s(call.user(), "userId"), java.util.Set.of())
                    .contains(collectKey(call));
            return obj("status", on ? 1 : 0, "collectionStatus", on ? 1 : 0);
        });
        server.on("api/xiaohao/changeTradeStatus", TradeRoutes::changeTradeStatus);
        // bargains
        server.on("api/xiaohao/checkBargain", call -> {
            JsonObject t = trade(call, call.str("tradeId"));
            if (n(t, "status") != 3) {
                throw fail("该小号当前不可议价");
            }
            if (s(call.user(), "userId").equals(s(t, "memId"))) {
                throw fail("不能对自己出售的小号议价");
            }
            return JsonNull.INSTANCE;
        });
        server.on("api/xiaohao/submitBargain", TradeRoutes::submitBargain);
        server.on("api/xiaohao/bargainList", call -> bargains(trade(call, call.str("tradeId")), null));
        server.on("api/xiaohao/myBargain", TradeRoutes::myBargains);
        server.on("api/xiaohao/appointUser", call -> answerBargain(call, 1));
        server.on("api/xiaohao/cancelBargain", call -> answerBargain(call, 2));
        // buying a trade
        server.on("api/xiaohao/createOrder", TradeRoutes::createTradeOrder);
        server.on("api/xiaohao/payUrl", call -> obj("payUrl", payPage(call, order(call, call.str("orderId")))));
        server.on("api/xiaohao/changeOrderStatus", call -> {
            order(call, call.str("orderId")).addProperty("closed", 1);
            call.message = "订单已删除";
            return JsonNull.INSTANCE;
        });
        // the user's sub-accounts
        server.on("api/xiaohao/manage", TradeRoutes::manage);
        server.on("api/xiaohao/changeNickName", call -> {
            JsonObject xh = ownAccount(call, call.str("xhId"));
            String nickname = call.need("nickname", "昵称不能为空").trim();
            xh.addProperty("nickname", nickname);
            call.message = "修改成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/xiaohao/paySum", call -> {
            JsonObject xh = ownAccount(call, call.str("xhId"));
            return obj("paySum", n(xh, "paySum"), "recyclePtb", recyclePtb(xh), "recycleGold", n(xh, "paySum"));
        });
        // recycling
        server.on("api/xiaohao/allPayerList", TradeRoutes::recyclable);
        server.on("api/xiaohao/recycle", TradeRoutes::recycle);
        server.on("api/xiaohao/myRecycleList", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : call.store.recycles) {
                if (userId.equals(s(r, "userId")) && n(r, "status") != 100) {
                    JsonObject view = r.deepCopy();
                    view.remove("userId");
                    view.add("game", GameRoutes.listItem(call.store.game(s(r, "gameId"))));
                    mine.add(0, view);
                }
            }
            return obj("text1", "回收的小号在赎回前不会删除，可用平台币赎回", "list", call.page(mine, 10));
        });
        server.on("api/xiaohao/redeem", TradeRoutes::redeem);
        server.on("api/xiaohao/changeRecycleStatus", call -> {
            recycleRecord(call, call.str("recycleId")).addProperty("status", call.num("status", 100));
            return JsonNull.INSTANCE;
        });
        // opening accounts
        server.on("api/xiaohao/getOpeningAccountCate", TradeRoutes::openingCategories);
        server.on("api/xiaohao/getOpeningAccount", TradeRoutes::openingAccounts);
        server.on("api/xiaohao/purchaseOpeningAccount", TradeRoutes::purchaseOpeningAccount);
        server.on("api/xiaohao/getOpeningAccountLog", call -> {
            List<JsonObject> log = new ArrayList<>();
            for (JsonObject a : call.store.openingAccounts) {
                JsonObject order = a.has("orderId") ? call.store.orders.get(s(a, "orderId")) : null;
                if (s(a, "gameId").equals(call.str("id")) && order != null && n(order, "status") == 1) {
                    log.add(0, obj("amount", s(a, "currentPrice"), "area_text", s(a, "area"), "role_name", s(a, "roleName"),
                            "order_id", s(order, "order_id"), "create_time", s(order, "pay_time"),
                            "game_icon", s(call.store.game(s(a, "gameId")), "titlepic")));
                }
            }
            return call.page(log, 10);
        });
        // the user's orders of every kind: "status" 2 paid, 1 unpaid
        server.on("uapi/h5_sdk/payRecordList", TradeRoutes::payRecords);
        // the SVIP and platform-coin pages (ApiPaths.FloatUrls)
        server.onRaw("float.php/float/box", TradeRoutes::page);
    }

    // ---- trades

    private static JsonObject trade(Call call, String id) {
        JsonObject t = Store.find(call.store.trades, "id", id);
        if (t == null || n(t, "status") == 100) {
            throw fail("该交易不存在");
        }
        return t;
    }

    private static JsonObject status(int code) {
        String[] s = STATUS.getOrDefault(code, STATUS.get(0));
        return obj("codeX", code, "color", s[1], "image", "", "str", s[0]);
    }

    /** A trade as the app's BeanXiaoHaoTrade reads it. */
    private static JsonObject tradeView(Call call, JsonObject t) {
        JsonObject xh = Store.find(call.store.xiaohao, "xhId", s(t, "xhId"));
        JsonArray platforms = new JsonArray();
        for (JsonElement p : t.getAsJsonArray("platforms")) {
            platforms.add(obj("name", p.getAsString()));
        }
        return obj("id", n(t, "id"), "ssId", s(t, "id"), "xhId", n(t, "xhId"), "memId", s(t, "memId"),
                "title", s(t, "title"), "desc", s(t, "desc"), "price", t.get("price"), "gameArea", s(t, "gameArea"),
                "paySum", String.valueOf(n(xh, "paySum")), "platforms", platforms, "images", t.get("images"),
                "specifyMemId", n(t, "specifyMemId"), "showTime", n(t, "showTime"), "goldNum", 0, "videoUrl", "",
                "game", GameRoutes.listItem(call.store.game(s(t, "gameId"))));
    }

    /**
     * Trades on sale (sold ones with "isDone" 1), of one game ("gameId") but another trade than
     * "tradeId", on the platform "deviceFrom" (11 Android, 12 iOS), newest first or by "order"
     * (2 cheapest first, 3 dearest first).
     */
    private static JsonElement tradeList(Call call) {
        int wanted = "1".equals(call.str("isDone")) ? 7 : 3;
        String platform = "11".equals(call.str("deviceFrom")) ? "安卓" : "12".equals(call.str("deviceFrom")) ? "iOS" : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : call.store.trades) {
            if (n(t, "status") == wanted
                    && (call.str("gameId") == null || call.str("gameId").equals(s(t, "gameId")))
                    && !s(t, "id").equals(call.str("tradeId"))
                    && (platform == null || t.getAsJsonArray("platforms").toString().contains(platform))) {
                list.add(t);
            }
        }
        Comparator<JsonObject> order = Comparator.comparingLong(t -> -n(t, "showTime"));
        if ("2".equals(call.str("order"))) {
            order = Comparator.comparingDouble(t -> t.get("price").getAsDouble());
        } else if ("3".equals(call.str("order"))) {
            order = Comparator.comparingDouble(t -> -t.get("price").getAsDouble());
        }
        list.sort(order);
        List<JsonObject> views = new ArrayList<>();
        list.forEach(t -> views.add(tradeView(call, t)));
        return obj("list", call.page(views, 10), "count", views.size());
    }

    private static JsonElement tradeItem(Call call) {
        JsonObject t = trade(call, call.str("tradeId"));
        JsonObject xh = Store.find(call.store.xiaohao, "xhId", s(t, "xhId"));
        String info = "区服：" + s(t, "gameArea") + "<br>角色名：" + s(t, "roleName") + "<br>累计充值：" + n(xh, "paySum") + "元";
        return obj("trade", tradeView(call, t), "infoDetail", info, "servers", new JsonArray(),
                "bargainList", bargains(t, null), "tradeList", new JsonArray(), "jlList", new JsonArray());
    }

    /** Puts the caller's sub-account up for sale; it is on sale once reviewed. */
    private static JsonElement createTrade(Call call) {
        JsonObject user = call.user();
        JsonObject xh = ownAccount(call, call.str("xhId"));
        double price;
        try {
            price = Double.parseDouble(call.need("price", "请输入售价"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的售价");
        }
        int min = call.store.config.get("tradeMinPrice").getAsInt();
        if (price < min) {
            throw fail("出售价格不能低于" + min + "元");
        }
        if (activeTrade(call.store, s(xh, "xhId")) != null) {
            throw fail("该小号已在出售中");
        }
        JsonArray platforms = new JsonArray();
        platforms.add(call.str("playFrom") != null ? call.str("playFrom") : "安卓");
        JsonObject t = obj("id", Integer.parseInt(call.store.newId()), "xhId", s(xh, "xhId"), "memId", s(user, "userId"),
                "gameId", s(xh, "gameId"), "title", call.need("title", "请输入标题"), "desc", call.str("desc"),
                "price", price, "gameArea", call.str("gameArea"), "roleName", call.str("roleName"),
                "platforms", platforms, "status", 0, "showTime", call.store.now(), "images", new JsonArray());
        call.store.trades.add(t);
        call.message = "提交成功，请等待审核";
        return JsonNull.INSTANCE;
    }

    /** The sale of this sub-account that is under review, on sale or off the shelf, or null. */
    private static JsonObject activeTrade(Store store, String xhId) {
        for (JsonObject t : store.trades) {
            int status = n(t, "status");
            if (xhId.equals(s(t, "xhId")) && (status == 0 || status == 3 || status == 4)) {
                return t;
            }
        }
        return null;
    }

    /** The seller relists (3), takes down (4), cancels (5) or deletes (100) a sale. */
    private static JsonElement changeTradeStatus(Call call) {
        JsonObject t = trade(call, call.str("tradeId"));
        if (!s(call.user(), "userId").equals(s(t, "memId"))) {
            throw fail("只有卖家可以修改交易");
        }
        int status = call.num("status", -1);
        String[] done = {"已上架", "已下架", "已取消出售"};
        if (status < 3 || status > 5 && status != 100) {
            throw fail("交易状态不正确");
        }
        t.addProperty("status", status);
        call.message = status == 100 ? "已删除" : done[status - 3];
        return JsonNull.INSTANCE;
    }

    /** Trades ("classId" 5) are collected beside comments, under their own key. */
    private static String collectKey(Call call) {
        return ("5".equals(call.str("classId")) ? "trade:" : "") + call.str("sourceId");
    }

    static JsonElement collect(Call call) {
        trade(call, call.str("sourceId"));
        java.util.Set<String> mine = call.store.collected.computeIfAbsent(s(call.user(), "userId"), k -> new java.util.HashSet<>());
        boolean on = call.num("status", 1) > 0;
        if (on) {
            mine.add(collectKey(call));
        } else {
            mine.remove(collectKey(call));
        }
        call.message = on ? "收藏成功" : "已取消收藏";
        return obj("status", on ? 1 : 0, "collectionStatus", on ? 1 : 0);
    }

    // ---- bargains

    /** The bids on a trade (BeanBargain), all or one bidder's. */
    private static JsonArray bargains(JsonObject t, String userId) {
        JsonArray out = new JsonArray();
        if (t.has("bargains")) {
            for (JsonElement e : t.getAsJsonArray("bargains")) {
                if (userId == null || userId.equals(s(e.getAsJsonObject(), "memId"))) {
                    out.add(e.deepCopy());
                }
            }
        }
        return out;
    }

    private static JsonElement submitBargain(Call call) {
        JsonObject user = call.user();
        JsonObject t = trade(call, call.str("tradeId"));
        double amount;
        try {
            amount = Double.parseDouble(call.need("amount", "请输入议价金额"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的议价金额");
        }
        if (amount <= 0 || amount >= t.get("price").getAsDouble()) {
            throw fail("议价金额需低于售价");
        }
        if (!t.has("bargains")) {
            t.add("bargains", new JsonArray());
        }
        t.getAsJsonArray("bargains").add(obj("id", call.store.newId(), "memId", s(user, "userId"),
                "nickname", s(user, "nickname"), "createTime", call.store.now(), "amount", call.str("amount"), "status", 0));
        call.message = "议价已提交，等待卖家回复";
        return JsonNull.INSTANCE;
    }

    /** "type" 0: the trades the caller bid on, with the caller's bids; 1: the caller's trades that have bids. */
    private static JsonElement myBargains(Call call) {
        String userId = s(call.user(), "userId");
        boolean mine = call.num("type", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : call.store.trades) {
            JsonArray bids = bargains(t, mine ? null : userId);
            if (bids.size() > 0 && (!mine || userId.equals(s(t, "memId")))) {
                JsonObject game = call.store.game(s(t, "gameId"));
                out.add(obj("tradeId", s(t, "id"), "title", s(t, "title"), "mainTitle", s(game, "title"),
                        "subtitle", s(t, "title"), "titlePic", s(game, "titlepic"), "gameArea", s(t, "gameArea"),
                        "xhId", s(t, "xhId"), "tradeStatus", n(t, "status"), "list", bids));
            }
        }
        return call.page(out, 10);
    }

    /** The seller accepts (1: the trade is kept for the bidder at the bid) or rejects (2) a bid. */
    private static JsonElement answerBargain(Call call, int status) {
        JsonObject t = trade(call, call.str("tradeId"));
        if (!s(call.user(), "userId").equals(s(t, "memId"))) {
            throw fail("只有卖家可以处理议价");
        }
        JsonObject bid = null;
        for (JsonElement e : t.has("bargains") ? t.getAsJsonArray("bargains") : new JsonArray()) {
            if (s(e.getAsJsonObject(), "id").equals(call.str("bargainId"))) {
                bid = e.getAsJsonObject();
            }
        }
        if (bid == null) {
            throw fail("议价不存在");
        }
        bid.addProperty("status", status);
        if (status == 1) {
            t.addProperty("specifyMemId", n(bid, "memId"));
            t.addProperty("price", Double.parseDouble(s(bid, "amount")));
        }
        call.message = status == 1 ? "已同意议价" : "已拒绝议价";
        return JsonNull.INSTANCE;
    }

    // ---- orders

    static JsonObject newOrder(Call call, String kind, String itemId, String title, String amount) {
        String orderId = kind.substring(0, 2).toUpperCase() + call.store.now() + call.store.randomDigits(4);
        JsonObject order = obj("id", Integer.parseInt(call.store.newId()), "order_id", orderId, "kind", kind,
                "item_id", itemId, "title", title, "mem_id", s(call.user(), "userId"),
                "amount", String.format(Locale.ROOT, "%.2f", Double.parseDouble(amount)),
                "payway", "", "status", 0, "closed", 0, "create_time", call.store.now(), "pay_time", 0);
        call.store.orders.put(orderId, order);
        StandInServer.log("order " + orderId + " (" + kind + ") created, unpaid");
        return order;
    }

    /**
     * An order reported paid (Store.markPaid): one whose way the app left to the cashier is paid by
     * the cashier's first way, Alipay (WelfareRoutes payways); a bought trade is sold and its
     * sub-account is the buyer's.
     */
    static void paid(Store store, JsonObject order) {
        if (s(order, "payway") == null || s(order, "payway").isEmpty()) {
            order.addProperty("payway", "zfb");
        }
        if ("xiaohao".equals(s(order, "kind"))) {
            JsonObject t = Store.find(store.trades, "id", s(order, "item_id"));
            t.addProperty("status", 7);
            Store.find(store.xiaohao, "xhId", s(t, "xhId")).addProperty("userId", s(order, "mem_id"));
        }
    }

    private static JsonObject order(Call call, String orderId) {
        JsonObject order = call.store.orders.get(orderId);
        if (order == null || !s(call.user(), "userId").equals(s(order, "mem_id"))) {
            throw fail("订单不存在");
        }
        return order;
    }

    private static String payPage(Call call, JsonObject order) {
        return call.server.baseUrl() + "h5/pay?orderId=" + s(order, "order_id");
    }

    /** Buying a trade: an unpaid order for its price, paid on the pay page. */
    private static JsonElement createTradeOrder(Call call) {
        String userId = s(call.user(), "userId");
        JsonObject t = trade(call, call.str("ssId"));
        if (n(t, "status") != 3) {
            throw fail("该小号当前不可购买");
        }
        if (userId.equals(s(t, "memId"))) {
            throw fail("不能购买自己出售的小号");
        }
        if (n(t, "specifyMemId") != 0 && !String.valueOf(n(t, "specifyMemId")).equals(userId)) {
            throw fail("该小号仅出售给指定玩家");
        }
        JsonObject order = newOrder(call, "xiaohao", s(t, "id"), s(t, "title"), s(t, "price"));
        JsonObject snapshot = obj("tradeId", n(t, "id"), "title", s(t, "title"), "price", s(t, "price"),
                "gameArea", s(t, "gameArea"), "desc", s(t, "desc"), "images", t.get("images"), "showTime", n(t, "showTime"));
        return obj("orderId", s(order, "order_id"), "memId", userId, "ssId", s(t, "id"),
                "payUrl", payPage(call, order), "tradeSnapshot", snapshot);
    }

    /** The caller's orders, paid ("status" 2) or not (1), newest first, as BeanPayRecord. */
    private static JsonElement payRecords(Call call) {
        String userId = s(call.user(), "userId");
        int paid = call.num("status", 2) == 2 ? 1 : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : call.store.orders.values()) {
            if (userId.equals(s(o, "mem_id")) && n(o, "status") == paid) {
                String name = o.has("game_id") ? s(call.store.game(s(o, "game_id")), "title") : s(o, "title");
                out.add(obj("orderId", s(o, "order_id"), "payAmount", s(o, "amount"), "pw", payway(s(o, "payway")),
                        "gameName", name, "createTime", n(o, "create_time"), "status", paid == 1 ? 2 : 1,
                        "closed", n(o, "closed"), "id", n(o, "id")));
            }
        }
        out.sort(Comparator.comparingInt(o -> -n(o, "id")));
        return call.page(out, 10);
    }

    private static String payway(String key) {
        return key == null ? "" : key.equals("zfb") ? "支付宝" : key.equals("wx") ? "微信" : key.equals("ptb") ? "平台币" : "";
    }

    // ---- the user's sub-accounts

    /** The caller's sub-account "xhId" that is not recycled. */
    private static JsonObject ownAccount(Call call, String xhId) {
        JsonObject xh = Store.find(call.store.xiaohao, "xhId", xhId);
        if (xh == null || !s(call.user(), "userId").equals(s(xh, "userId")) || xh.has("recycled")) {
            throw fail("小号不存在");
        }
        return xh;
    }

    private static List<JsonObject> ownAccounts(Call call) {
        String userId = s(call.user(), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject xh : call.store.xiaohao) {
            if (userId.equals(s(xh, "userId")) && !xh.has("recycled")) {
                out.add(xh);
            }
        }
        return out;
    }

    private static int recyclePtb(JsonObject xh) {
        return n(xh, "paySum") / 2;
    }

    /** Without "appId" the games the caller has sub-accounts in, with their count; else those sub-accounts. */
    private static JsonElement manage(Call call) {
        String appId = call.str("appId");
        Map<String, JsonObject> games = new LinkedHashMap<>();
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject xh : ownAccounts(call)) {
            JsonObject game = call.store.game(s(xh, "gameId"));
            JsonObject item = obj("appId", s(game, "id"), "title", s(game, "title"), "subtitle", s(game, "subtitle"),
                    "gameIcon", s(game, "titlepic"), "titlepic", s(game, "titlepic"), "h5", false);
            if (appId == null) {
                JsonObject row = games.computeIfAbsent(s(game, "id"), k -> item);
                row.addProperty("xhCount", n(row, "xhCount") + 1);
            } else if (appId.equals(s(game, "id"))) {
                boolean onSale = activeTrade(call.store, s(xh, "xhId")) != null;
                item.addProperty("id", s(xh, "xhId"));
                item.addProperty("xhId", s(xh, "xhId"));
                item.addProperty("nickname", s(xh, "nickname"));
                item.addProperty("recycleStatus", onSale ? 0 : 1);
                item.addProperty("sellStatus", onSale ? 0 : 1);
                item.add("statusInfo", onSale ? status(3) : obj("codeX", 1, "color", "#47A83A", "image", "", "str", "正常"));
                accounts.add(item);
            }
        }
        return obj("list", call.page(appId == null ? new ArrayList<>(games.values()) : accounts, 20), "text2", "", "text3", "");
    }

    /** The caller's sub-accounts that can be recycled (not on sale), by nickname ("keyword"). */
    private static JsonElement recyclable(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject xh : ownAccounts(call)) {
            if (activeTrade(call.store, s(xh, "xhId")) != null
                    || call.str("keyword") != null && !s(xh, "nickname").contains(call.str("keyword"))) {
                continue;
            }
            JsonObject game = call.store.game(s(xh, "gameId"));
            out.add(obj("id", n(xh, "xhId"), "xhId", s(xh, "xhId"), "appId", s(game, "id"), "gameName", s(game, "title"),
                    "gameIcon", s(game, "titlepic"), "title", s(game, "title"), "subTitle", s(game, "subtitle"),
                    "nickname", s(xh, "nickname"), "status", 1, "viewType", 0,
                    "statusInfo", obj("codeX", 1, "color", "#47A83A", "image", "", "str", "可回收")));
        }
        return obj("list", call.page(out, 10));
    }

    /** Sells a sub-account back for platform coins; the code sent to the user's phone confirms it. */
    private static JsonElement recycle(Call call) {
        JsonObject user = call.user();
        JsonObject xh = ownAccount(call, call.str("xhId"));
        if (activeTrade(call.store, s(xh, "xhId")) != null) {
            throw fail("出售中的小号不能回收");
        }
        String code = call.need("smsCode", "请输入验证码");
        if (!code.equals(call.store.codes.get(s(user, "mobile")))) {
            throw fail("验证码错误");
        }
        int ptb = recyclePtb(xh);
        xh.addProperty("recycled", true);
        call.store.recycles.add(obj("id", call.store.newId(), "userId", s(user, "userId"), "xhId", s(xh, "xhId"),
                "gameId", s(xh, "gameId"), "nickname", s(xh, "nickname"), "paySum", n(xh, "paySum"),
                "recycleGold", n(xh, "paySum"), "redeemPrice", ptb, "redeemPriceGold", 0, "status", 1,
                "updateTime", call.store.now()));
        addPtb(user, ptb);
        call.message = "回收成功，获得" + ptb + "平台币";
        return JsonNull.INSTANCE;
    }

    private static JsonObject recycleRecord(Call call, String id) {
        JsonObject r = Store.find(call.store.recycles, "id", id);
        if (r == null || !s(call.user(), "userId").equals(s(r, "userId"))) {
            throw fail("回收记录不存在");
        }
        return r;
    }

    /** Buys a recycled sub-account back for the platform coins it brought. */
    private static JsonElement redeem(Call call) {
        JsonObject user = call.user();
        JsonObject r = recycleRecord(call, call.str("recycleId"));
        if (n(r, "status") != 1) {
            throw fail("该小号不可赎回");
        }
        if (Double.parseDouble(s(user, "ptb")) < n(r, "redeemPrice")) {
            throw fail("平台币不足");
        }
        addPtb(user, -n(r, "redeemPrice"));
        r.addProperty("status", 2);
        Store.find(call.store.xiaohao, "xhId", s(r, "xhId")).remove("recycled");
        call.message = "赎回成功";
        return JsonNull.INSTANCE;
    }

    private static void addPtb(JsonObject user, int ptb) {
        user.addProperty("ptb", String.format("%.2f", Double.parseDouble(s(user, "ptb")) + ptb));
    }

    // ---- opening accounts

    private static JsonElement openingCategories(Call call) {
        JsonObject info = call.store.config.getAsJsonObject("openingAccount");
        JsonArray cate = new JsonArray();
        JsonArray sub = new JsonArray();
        for (JsonElement e : info.getAsJsonArray("cate")) {
            ("0".equals(s(e.getAsJsonObject(), "pid")) ? cate : sub).add(e.deepCopy());
        }
        JsonArray areas = new JsonArray();
        for (JsonObject a : call.store.openingAccounts) {
            JsonObject area = obj("area_text", s(a, "area"));
            if (s(a, "gameId").equals(call.str("game_id")) && !areas.contains(area)) {
                areas.add(area);
            }
        }
        return obj("area_text", areas, "cate", cate, "sub_cate", sub, "rule_document", info.get("rule_document"));
    }

    /** The game's opening accounts not yet sold, of a category ("cate", "sub_cate") and a server ("area"). */
    private static JsonElement openingAccounts(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : call.store.openingAccounts) {
            if (s(a, "gameId").equals(call.str("game_id")) && !a.has("soldTo")
                    && matches(call.str("cate"), s(a, "cate")) && matches(call.str("sub_cate"), s(a, "subCate"))
                    && matches(call.str("area"), s(a, "area"))) {
                JsonObject game = call.store.game(s(a, "gameId"));
                out.add(obj("id", s(a, "id"), "area_text", s(a, "area"), "role_name", s(a, "roleName"),
                        "price", s(a, "price"), "current_price", s(a, "currentPrice"), "create_time", s(a, "createTime"),
                        "game_name", s(game, "title"), "game_icon", s(game, "titlepic"), "img", s(game, "titlepic"),
                        "is_first", out.isEmpty()));
            }
        }
        return call.page(out, 10);
    }

    /** No filter (absent, or the text "null" the app sends for none) keeps every value. */
    private static boolean matches(String filter, String value) {
        return filter == null || "null".equals(filter) || filter.equals(value);
    }

    /**
     * Buying an opening account: the first try makes the order, which stays unpaid like every
     * payment here; once the order is paid, the account is the buyer's and the game is answered.
     */
    private static JsonElement purchaseOpeningAccount(Call call) {
        String userId = s(call.user(), "userId");
        JsonObject a = Store.find(call.store.openingAccounts, "id", call.str("id"));
        if (a == null || a.has("soldTo")) {
            throw fail("该账号已售出");
        }
        JsonObject order = a.has("orderId") ? call.store.orders.get(s(a, "orderId")) : null;
        if (order == null || !userId.equals(s(order, "mem_id"))) {
            order = newOrder(call, "opening", s(a, "id"), "开局号-" + s(a, "roleName"), s(a, "currentPrice"));
            a.addProperty("orderId", s(order, "order_id"));
        }
        if (n(order, "status") != 1) {
            throw fail("订单" + s(order, "order_id") + "未支付");
        }
        a.addProperty("soldTo", userId);
        call.message = "购买成功，账号密码已发送至消息中心";
        return GameRoutes.listItem(call.store.game(s(a, "gameId")));
    }

    /** Whether the user has paid for the paid game (an order of WelfareRoutes' createOrder). */
    static boolean paidFor(Store store, String userId, String gameId) {
        for (JsonObject o : store.orders.values()) {
            if (userId.equals(s(o, "mem_id")) && gameId.equals(s(o, "game_id")) && n(o, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    // ---- pages

    /** The SVIP, platform-coin and platform-coin detail pages; they reach the app through its JS bridge ("android"). */
    private static byte[] page(Call call, String[] contentType) {
        contentType[0] = "text/html; charset=utf-8";
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        String title;
        String body;
        if (name.startsWith("svip")) {
            title = "开通SVIP";
            body = "<p>SVIP月卡 30元：每日领取金币，尊享12项特权</p><button onclick=\"pay('svip')\">立即开通</button>";
        } else if (name.startsWith("platcoin_detail")) {
            title = "平台币明细";
            body = "<p>平台币余额与收支明细</p>";
        } else {
            title = "平台币充值";
            body = "<p>1元=10平台币</p><button onclick=\"pay('ptb')\">立即充值</button>";
        }
        String script = "<script>function pay(type){var t=window.android?android.getToken():'';"
                + "location.href='" + call.server.baseUrl() + "h5/pay?type='+type+'&token='+t;}</script>";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "<a href=\"javascript:android.close()\">返回</a>" + script + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
