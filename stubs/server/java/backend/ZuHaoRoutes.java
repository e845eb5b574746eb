/*
 * Part of the stand-in for the app's backend server (see StandInServer): account rental (租号,
 * api/Zhmjb/*): the rental home and lists, an account's detail, collecting, searching, renting
 * (an order that stays unpaid until a run pays it) and the accounts a user has rented; and the
 * real-name check renting asks for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Call.obj;
import static backend.Store.n;
import static backend.Store.s;

class ZuHaoRoutes {

    /** The "orderType" of a rental order (pay/api/getPayUrl and web/game_pay/getOrderStatus take it back). */
    static final int ORDER_TYPE = 5;

    static void register(StandInServer server) {
        // every list style of the rental tab reads the same page (ZhHomeData), filled as a whole
        server.on("api/Zhmjb/index", ZuHaoRoutes::page);
        for (String style : new String[]{"two", "four", "five", "six", "seven"}) {
            server.on("api/Zhmjb/getGameAllList_" + style, ZuHaoRoutes::page);
        }
        server.on("api/Zhmjb/getGameAllList", call -> list(call, sorted(call, rentals(call))));
        server.on("api/Zhmjb/getCategoryGames", call -> {
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject item : rentals(call)) {
                if (call.str("typeid") == null || call.str("typeid").equals(s(item, "type"))) {
                    of.add(item);
                }
            }
            return list(call, of);
        });
        server.on("api/Zhmjb/getGameDetails", call -> obj("game", item(call, account(call, call.str("id")))));
        server.on("api/Zhmjb/search", call -> {
            String keyword = call.need("keyword", "请输入搜索内容");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : rentals(call)) {
                if (s(item, "title").contains(keyword) || s(item, "newstext").contains(keyword)) {
                    found.add(item);
                }
            }
            return obj("list", list(call, found));
        });
        server.on("api/Zhmjb/myCollect", call -> {
            Set<String> ids = collects(call, call.user());
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject item : rentals(call)) {
                if (ids.contains(s(item, "id"))) {
                    of.add(item);
                }
            }
            return obj("list", list(call, of));
        });
        server.on("api/Zhmjb/mjbitem", ZuHaoRoutes::rent);
        server.on("api/Zhmjb/getZuHaolList", ZuHaoRoutes::rented);
    }

    /** Collecting an account (api/user/favoriteGame with gameClassId 3). */
    static JsonElement collect(Call call) {
        String id = s(account(call, call.str("gameId")), "id");
        boolean add = !"1".equals(call.str("isDelete"));
        if (add) {
            collects(call, call.user()).add(id);
        } else {
            collects(call, call.user()).remove(id);
        }
        call.message = add ? "收藏成功" : "已取消收藏";
        return new JsonPrimitive(add);
    }

    private static Set<String> collects(Call call, JsonObject user) {
        return call.store.zhCollects.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
    }

    private static List<JsonObject> rentals(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : call.store.zuhao.getAsJsonArray("accounts")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject account(Call call, String id) {
        JsonObject item = Store.find(rentals(call), "id", id);
        if (item == null) {
            throw Call.fail("该账号已下架");
        }
        return item;
    }

    /** order_type 5: price rising, 4: price falling, else (6) the newest first. */
    private static List<JsonObject> sorted(Call call, List<JsonObject> items) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> Double.parseDouble(s(o, "price")));
        if ("5".equals(call.str("order_type"))) {
            items.sort(byPrice);
        } else if ("4".equals(call.str("order_type"))) {
            items.sort(byPrice.reversed());
        } else {
            items.sort(Comparator.comparingLong((JsonObject o) -> n(o, "create_time")).reversed());
        }
        return items;
    }

    private static JsonArray list(Call call, List<JsonObject> items) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject item : items) {
            shown.add(item(call, item));
        }
        return call.page(shown, 10);
    }

    /** The account as a list row: collected by the caller, rented out until its rental ends. */
    private static JsonObject item(Call call, JsonObject account) {
        JsonObject item = account.deepCopy();
        item.remove("account");
        item.remove("password");
        JsonObject user = call.userOrNull();
        item.addProperty("collected", user != null && collects(call, user).contains(s(account, "id")));
        JsonObject rental = activeRental(call, s(account, "id"));
        item.addProperty("rentStatus", rental == null ? "true" : "false");
        item.addProperty("endTime", rental == null ? 0 : n(rental, "end_time"));
        return item;
    }

    /** The paid rental of the account that has not ended yet, or null. */
    private static JsonObject activeRental(Call call, String accountId) {
        for (JsonObject order : call.store.orders.values()) {
            if (accountId.equals(s(order, "zh_id")) && n(order, "status") == 1 && endTime(call, order) > call.store.now()) {
                return order;
            }
        }
        return null;
    }

    /** A rental runs from its payment for the hours its amount buys at the account's hourly price. */
    private static long endTime(Call call, JsonObject order) {
        order.addProperty("end_time", n(order, "pay_time") + 3600L * n(order, "hours"));
        return n(order, "end_time");
    }

    private static JsonElement page(Call call) {
        List<JsonObject> all = sorted(call, rentals(call));
        JsonArray images = new JsonArray();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject item : all) {
            images.add(obj("id", s(item, "id"), "titleimg", s(item, "titleimg")));
            if (s(item, "hot") != null) {
                hot.add(item);
            }
        }
        JsonObject user = call.userOrNull();
        JsonElement current = JsonNull.INSTANCE;
        for (JsonObject order : user == null ? List.<JsonObject>of() : call.store.orders.values()) {
            if (s(user, "userId").equals(s(order, "mem_id")) && s(order, "zh_id") != null
                    && n(order, "status") == 1 && endTime(call, order) > call.store.now()) {
                current = item(call, account(call, s(order, "zh_id")));
                current.getAsJsonObject().addProperty("create_time", n(order, "end_time"));
            }
        }
        return obj("categories", call.store.zuhao.get("categories").deepCopy(), "gameImg", images,
                "gameList", list(call, all), "rmGame", list(call, hot), "tjGame", list(call, all), "zhOrder", current);
    }

    /** Renting: an order for the amount chosen, unpaid (this server pays nothing). */
    private static JsonElement rent(Call call) {
        JsonObject user = call.user();
        JsonObject account = account(call, call.str("game_id"));
        double amount;
        try {
            amount = Double.parseDouble(call.need("amount", "请选择租用时长"));
        } catch (NumberFormatException e) {
            throw Call.fail("金额不正确");
        }
        if (amount <= 0) {
            throw Call.fail("金额不正确");
        }
        if (activeRental(call, s(account, "id")) != null) {
            throw Call.fail("该账号租用中");
        }
        String orderId = "ZH" + call.store.now() + call.store.randomDigits(4);
        long hours = Math.max(1, Math.round(amount / Double.parseDouble(s(account, "price"))));
        JsonObject order = obj("id", Integer.parseInt(call.store.newId()), "order_id", orderId, "zh_id", s(account, "id"),
                "mem_id", Store.n(user, "userId"), "amount", String.format("%.2f", amount), "hours", hours,
                "payway", call.str("payWay"), "status", 0, "closed", 0, "create_time", call.store.now(), "pay_time", 0);
        call.store.orders.put(orderId, order);
        StandInServer.log("rental order " + orderId + " created, unpaid");
        return obj("code", 1, "msg", "下单成功", "data", obj("orderId", orderId, "orderType", ORDER_TYPE, "orderInfo", order));
    }

    /** The accounts the user has paid to rent, newest first, with their login. */
    private static JsonElement rented(Call call) {
        JsonObject user = call.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : call.store.orders.values()) {
            if (s(user, "userId").equals(s(order, "mem_id")) && s(order, "zh_id") != null && n(order, "status") == 1) {
                JsonObject account = account(call, s(order, "zh_id"));
                rows.add(obj("account", s(account, "account"), "password", s(account, "password"),
                        "create_time", endTime(call, order), "newstext", s(account, "newstext"), "price", s(order, "amount"),
                        "server", s(account, "server"), "time", String.valueOf(n(order, "hours")), "title", s(account, "title"),
                        "titlepic", s(account, "titlepic")));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> n(o, "create_time")).reversed());
        return call.page(rows, 10);
    }
}
