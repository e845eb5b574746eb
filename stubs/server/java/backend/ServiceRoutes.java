/*
 * Part of the stand-in for the app's backend server (see StandInServer): the box's services around
 * games. Trial-play tasks (taken once per user while places last), closed betas (a user joins while
 * places last), game transfer (a player's transfer points buy a scheme of a game once; the
 * applications are listed as records), pick-ups (recycled sub-accounts the platform sells again; a
 * purchase is an unpaid order), the game detail's toolbox and the toolbox page, and the games'
 * recommended videos. Data under "services" in data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.n;
import static backend.Store.s;

class ServiceRoutes {

    static void register(StandInServer server) {
        // trial play
        server.on("api/trial_play/index", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : rows(call, "trials")) {
                JsonObject game = GameRoutes.game(call, s(t, "gameId"));
                list.add(obj("id", s(t, "id"), "gameTitle", s(game, "title"), "titlepic", s(game, "titlepic"),
                        "taskReward", s(t, "taskReward"), "taskTime", s(t, "taskTime"), "trialStatus", trialStatus(call, t)));
            }
            return call.page(list, 20);
        });
        server.on("api/trial_play/detail", call -> {
            JsonObject t = trial(call);
            JsonObject info = obj("id", s(t, "id"), "taskTime", s(t, "taskTime"), "taskContent", s(t, "taskContent"),
                    "taskReward", s(t, "taskReward"), "desc", s(t, "desc"), "takeTrialNum", "1", "trialStatus", trialStatus(call, t));
            return obj("game", GameRoutes.listItem(GameRoutes.game(call, s(t, "gameId"))), "trialInfo", info,
                    "taskNum", n(t, "stages"), "ruleDesc", s(call.store.services, "trialRule"));
        });
        server.on("api/trial_play/take", call -> {
            String userId = s(call.user(), "userId");
            JsonObject t = trial(call);
            JsonArray takers = t.getAsJsonArray("takers");
            if (takers.contains(new JsonPrimitive(userId))) {
                throw fail("您已领取过该任务");
            }
            if (takers.size() >= n(t, "limit")) {
                throw fail("任务人数已满");
            }
            takers.add(userId);
            call.message = "领取成功，请在任务时间内完成";
            return JsonNull.INSTANCE;
        });
        // closed beta
        server.on("api/internal_test/getList", call -> {
            JsonObject user = call.userOrNull();
            JsonArray list = new JsonArray();
            for (JsonObject b : rows(call, "closedBetas")) {
                JsonObject game = GameRoutes.game(call, s(b, "gameId"));
                list.add(obj("id", s(b, "id"), "gameId", s(b, "gameId"), "gameName", s(game, "title"),
                        "gameInfo", GameRoutes.listItem(game), "load", n(b, "load"), "testMemCount", members(b),
                        "test", user != null && b.getAsJsonArray("members").contains(new JsonPrimitive(s(user, "userId"))),
                        "privilege", s(b, "privilege"), "couponInfo", obj("sum", s(b, "couponSum"), "take", false),
                        "cardsInfo", new JsonArray()));
            }
            return list;
        });
        server.on("api/internal_test/participateTest", call -> {
            String userId = s(call.user(), "userId");
            JsonObject b = Store.find(rows(call, "closedBetas"), "id", call.need("id", "缺少内测id"));
            if (b == null) {
                throw fail("内测不存在");
            }
            if (b.getAsJsonArray("members").contains(new JsonPrimitive(userId))) {
                throw fail("您已是该游戏的内测员");
            }
            if (members(b) >= n(b, "load")) {
                throw fail("内测人数已满");
            }
            b.getAsJsonArray("members").add(userId);
            call.message = "加入成功，感谢参与内测";
            return JsonNull.INSTANCE;
        });
        // game transfer
        server.on("api/zhuanyou/gameList", call -> {
            List<JsonObject> games = new ArrayList<>();
            for (JsonElement id : transfer(call).getAsJsonArray("games")) {
                games.add(GameRoutes.listItem(GameRoutes.game(call, id.getAsString())));
            }
            return obj("list", call.page(games, 20));
        });
        server.on("api/zhuanyou/rules", call -> {
            JsonObject game = GameRoutes.game(call, call.str("gameId"));
            JsonArray list = new JsonArray();
            for (JsonObject r : rows(transfer(call), "rules")) {
                if (s(game, "id").equals(s(r, "gameId"))) {
                    list.add(obj("id", s(r, "id"), "zyd", n(r, "zyd"), "zydStr", s(r, "zyd"), "content", s(r, "content"),
                            "rmbStr", s(r, "rmb")));
                }
            }
            return obj("bal", balance(call), "describe", s(transfer(call), "describe"), "game", GameRoutes.listItem(game), "list", list);
        });
        server.on("api/zhuanyou/getBalance", call -> obj("bal", balance(call)));
        server.on("api/zhuanyou/submit", ServiceRoutes::submitTransfer);
        server.on("api/zhuanyou/record", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : rows(transfer(call), "records")) {
                if (userId.equals(s(r, "userId"))) {
                    mine.add(0, obj("id", s(r, "id"), "game", GameRoutes.listItem(GameRoutes.game(call, s(r, "gameId"))),
                            "status", obj("codeX", 1, "str", "审核中", "color", "#FF8A00")));
                }
            }
            return obj("list", call.page(mine, 20));
        });
        // pick-ups
        server.on("api/xiaohao/jianlouList", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : rows(call, "pickUps")) {
                if ((call.str("gameId") == null || call.str("gameId").equals(s(p, "gameId")))
                        && !s(p, "id").equals(call.str("recycleId")) && pickUpStatus(call, p) == 1) {
                    list.add(pickUp(call, p));
                }
            }
            return obj("list", call.page(list, 20));
        });
        server.on("api/xiaohao/jianlouItem", call -> {
            JsonObject p = pickUp(call, call.str("recycleId"));
            return obj("recycle", pickUp(call, p), "infoDetail", s(p, "infoDetail"), "servers", p.get("servers"),
                    "tradeList", new JsonArray(), "jlList", new JsonArray());
        });
        server.on("api/xiaohao/createOrderJL", call -> {
            JsonObject p = pickUp(call, call.str("recycleId"));
            if (pickUpStatus(call, p) != 1) {
                throw fail("该小号已被他人购买");
            }
            if (!s(p, "rmb").equals(call.str("rmb"))) {
                throw fail("价格已变动，请刷新后重试");
            }
            JsonObject order = TradeRoutes.newOrder(call, "jianlou", s(p, "id"),
                    s(GameRoutes.game(call, s(p, "gameId")), "title") + " 捡漏小号", s(p, "rmb"));
            p.addProperty("orderId", s(order, "order_id"));
            return obj("orderId", s(order, "order_id"), "memId", s(call.user(), "userId"), "ssId", s(p, "id"),
                    "payUrl", call.server.baseUrl() + "h5/pay?orderId=" + s(order, "order_id"));
        });
        // toolbox
        server.on("api/game/toolBox", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject tool : tools(call.store, call.str("id"))) {
                JsonObject out = tool.deepCopy();
                out.remove("gameIds");
                list.add(out);
            }
            return obj("toolBoxList", list);
        });
        server.on("cwb/online_game/getToolCate", call -> {
            JsonArray sections = new JsonArray();
            for (JsonObject section : rows(call, "toolbox")) {
                JsonArray games = new JsonArray();
                section.getAsJsonArray("gameIds").forEach(id -> games.add(GameRoutes.listItem(GameRoutes.game(call, id.getAsString()))));
                sections.add(obj("title", s(section, "title"), "game_list", games, "banner", new JsonArray()));
            }
            return sections;
        });
        // videos
        server.on("api/game/getVideoList", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : rows(call, "videos")) {
                JsonObject game = GameRoutes.listItem(GameRoutes.game(call, s(v, "gameId")));
                game.addProperty("videoUrl", s(v, "videoUrl"));
                game.addProperty("videoThumb", s(v, "videoThumb"));
                list.add(game);
            }
            return obj("list", call.page(list, 20));
        });
    }

    /** The tools the detail of this game lists in its toolbox tab. */
    static List<JsonObject> tools(Store store, String gameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.services.getAsJsonArray("tools")) {
            if (e.getAsJsonObject().getAsJsonArray("gameIds").contains(new JsonPrimitive(String.valueOf(gameId)))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject trial(Call call) {
        JsonObject t = Store.find(rows(call, "trials"), "id", call.need("trial_id", "缺少任务id"));
        if (t == null) {
            throw fail("任务不存在");
        }
        return t;
    }

    /** 0 open, 1 taken by the caller (under way), 3 full. */
    private static int trialStatus(Call call, JsonObject t) {
        JsonObject user = call.userOrNull();
        JsonArray takers = t.getAsJsonArray("takers");
        if (user != null && takers.contains(new JsonPrimitive(s(user, "userId")))) {
            return 1;
        }
        return takers.size() >= n(t, "limit") ? 3 : 0;
    }

    private static int members(JsonObject beta) {
        return n(beta, "memberCount") + beta.getAsJsonArray("members").size();
    }

    private static JsonObject transfer(Call call) {
        return call.store.services.getAsJsonObject("transfer");
    }

    /** The caller's transfer points. */
    private static int balance(Call call) {
        return n(transfer(call).getAsJsonObject("balances"), s(call.user(), "userId"));
    }

    /** Applies a scheme of a game for the caller's points; each game is applied for once. */
    private static JsonElement submitTransfer(Call call) {
        String userId = s(call.user(), "userId");
        JsonObject rule = Store.find(rows(transfer(call), "rules"), "id", call.need("ruleId", "请选择转游方案"));
        if (rule == null || !s(rule, "gameId").equals(call.str("gameId"))) {
            throw fail("转游方案不存在");
        }
        call.need("gameArea", "请填写区服");
        call.need("gameRoleName", "请填写角色名");
        call.need("contact", "请填写联系方式");
        for (JsonObject r : rows(transfer(call), "records")) {
            if (userId.equals(s(r, "userId")) && s(rule, "gameId").equals(s(r, "gameId"))) {
                throw fail("每款游戏只能申请一次转游");
            }
        }
        int bal = balance(call);
        if (bal < n(rule, "zyd")) {
            throw fail("转游点不足");
        }
        transfer(call).getAsJsonObject("balances").addProperty(userId, bal - n(rule, "zyd"));
        transfer(call).getAsJsonArray("records").add(obj("id", call.store.newId(), "userId", userId, "gameId", s(rule, "gameId"),
                "ruleId", s(rule, "id"), "gameArea", call.str("gameArea"), "gameRoleName", call.str("gameRoleName"),
                "gameRoleId", call.str("gameRoleId"), "contact", call.str("contact"), "createTime", call.store.now()));
        call.message = "申请已提交，请等待审核";
        return JsonNull.INSTANCE;
    }

    private static JsonObject pickUp(Call call, String id) {
        JsonObject p = Store.find(rows(call, "pickUps"), "id", id);
        if (p == null) {
            throw fail("该小号不存在");
        }
        return p;
    }

    /** 1 on sale, 3 in an unpaid order, 4 sold. */
    private static int pickUpStatus(Call call, JsonObject p) {
        String orderId = s(p, "orderId");
        if (orderId == null || n(call.store.orders.get(orderId), "closed") == 1) {
            return 1;
        }
        return call.store.isPaid(orderId) ? 4 : 3;
    }

    private static JsonObject pickUp(Call call, JsonObject p) {
        int status = pickUpStatus(call, p);
        return obj("id", n(p, "id"), "rmb", s(p, "rmb"), "game", GameRoutes.listItem(GameRoutes.game(call, s(p, "gameId"))),
                "platforms", p.get("platforms"), "statusInfoJl", obj("code", status,
                        "str", status == 1 ? "立即购买" : status == 3 ? "交易中" : "已出售", "color", status == 1 ? "#FF6A2E" : "#BBBBBB"));
    }

    private static List<JsonObject> rows(Call call, String name) {
        return rows(call.store.services, name);
    }

    private static List<JsonObject> rows(JsonObject data, String name) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }
}
