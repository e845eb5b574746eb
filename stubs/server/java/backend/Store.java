/*
 * Part of the stand-in for the app's backend server (see StandInServer): its in-memory state,
 * seeded from data.json (config, home pages and banners, categories, games with tags, screenshots,
 * gifts and coupons, users with their game accounts, comments, news, game questions, sub-accounts
 * on sale, opening accounts, orders, uploaded (UP) resources with their tabs and categories, game
 * collections) and changed
 * by the requests (accounts, tokens, SMS codes, comments, likes, clock-ins, coupons and gift codes
 * taken, games subscribed to and downloaded, news read, uploaded files, uploaders followed,
 * collections collected).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Store {

    final JsonObject config;
    final JsonObject pages;
    final JsonArray homeTabs;
    final List<JsonObject> categories;
    final List<JsonObject> games;
    final List<JsonObject> gifts;
    final List<JsonObject> coupons;
    /** per-game sign-in activities, with the days each user has signed in (the game signs them in) */
    final List<JsonObject> gameSignIns;
    /** 648 recharge cards, taken like gift codes */
    final List<JsonObject> cards648;
    final List<JsonObject> users;
    final List<JsonObject> comments;
    final List<JsonObject> xiaohao;
    /** sub-accounts put up for sale (trades) and the opening accounts of games on sale */
    final List<JsonObject> trades;
    final List<JsonObject> openingAccounts;
    final JsonArray mineActions;
    final List<JsonObject> banners;
    final List<JsonObject> news;
    final List<JsonObject> questions;
    /** a game's servers, each opening "openInHours" after the store was made */
    final List<JsonObject> servers;
    /** gold wheel, gold exchange, earn-gold games, gold records, rebates and badges (RewardRoutes) */
    final JsonObject rewards;
    /** The play hubs' data (cloud devices, mini games), changed in place by PlayRoutes. */
    final JsonObject play;
    final JsonArray upTabs;
    final List<JsonObject> upCates;
    final List<JsonObject> upResources;
    final List<JsonObject> upCollections;
    /** account rental: its categories and the accounts let out */
    final JsonObject zuhao;
    /** trial tasks, closed betas, game transfer, pick-ups, toolboxes and videos (ServiceRoutes) */
    final JsonObject services;
    /** the sjw build's chosen page: its row of buttons */
    final JsonObject sjw;
    /** the tab build's articles, followed-strategy games, welfare tasks and props (VestRoutes) */
    final JsonObject vest;

    /** banner id -> taps on it */
    final Map<String, Integer> bannerClicks = new HashMap<>();
    /** token -> userId */
    final Map<String, String> tokens = new HashMap<>();
    /** phone or email -> the last code sent there */
    final Map<String, String> codes = new HashMap<>();
    /** commentId -> ids of the users who like it */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** userId -> days clocked in */
    final Map<String, TreeSet<LocalDate>> clockIns = new HashMap<>();
    /** userId -> ids of the coupons taken */
    final Map<String, Set<String>> couponsTaken = new HashMap<>();
    /** userId -> gift (card) id -> the code handed out */
    final Map<String, Map<String, String>> giftsTaken = new HashMap<>();
    /** userId -> ids of the comments collected */
    final Map<String, Set<String>> collected = new HashMap<>();
    /** userId -> ids of favourite games */
    final Map<String, Set<String>> favorites = new HashMap<>();
    /** userId -> ids of the servers the user is reminded of */
    final Map<String, Set<String>> serverReminders = new HashMap<>();
    /** userId -> ids of the rental accounts collected */
    final Map<String, Set<String>> zhCollects = new HashMap<>();
    /** userId -> ids of the games whose detail the user opened (footprints), the latest last */
    final Map<String, java.util.LinkedHashSet<String>> footprints = new HashMap<>();
    /** userId -> ids of the games subscribed to */
    final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** userId -> ids of the uploaders (UP) followed */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** userId -> ids of the game collections collected */
    final Map<String, Set<String>> collectionsCollected = new HashMap<>();
    /** comment drafts, each with its userId */
    final List<JsonObject> drafts = new ArrayList<>();
    /** order id -> order (of a paid game, a sub-account, an opening account, ...); unpaid until a run pays it */
    final Map<String, JsonObject> orders = new HashMap<>();
    /** sub-accounts sold back (recycled), each with its userId */
    final List<JsonObject> recycles = new ArrayList<>();
    /** feedback sent by users, each with its userId and type */
    final List<JsonObject> feedback = new ArrayList<>();
    /** uploaded file's name ("type/id") -> its bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** ad popups put up by a run, each with its "box_position" (none is seeded: no start shows one) */
    final List<JsonObject> popups = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;
    private Clock clock = Clock.systemDefaultZone();

    Store(String json) {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        config = data.getAsJsonObject("config");
        pages = data.getAsJsonObject("pages");
        homeTabs = data.getAsJsonArray("homeTabs");
        mineActions = data.getAsJsonArray("mineActions");
        categories = list(data, "categories");
        games = list(data, "games");
        gifts = list(data, "gifts");
        coupons = list(data, "coupons");
        gameSignIns = list(data, "gameSignIns");
        cards648 = list(data, "cards648");
        users = list(data, "users");
        comments = list(data, "comments");
        xiaohao = list(data, "xiaohao");
        trades = list(data, "trades");
        openingAccounts = list(data, "openingAccounts");
        for (JsonObject order : list(data, "orders")) {
            orders.put(s(order, "order_id"), order);
        }
        banners = list(data, "banners");
        news = list(data, "news");
        questions = list(data, "questions");
        servers = list(data, "servers");
        for (JsonObject server : servers) {
            server.addProperty("newstime", clock.millis() / 1000 + n(server, "openInHours") * 3600L);
        }
        rewards = data.getAsJsonObject("rewards");
        play = data.getAsJsonObject("play");
        upTabs = data.getAsJsonArray("upTabs");
        upCates = list(data, "upCates");
        upResources = list(data, "upResources");
        upCollections = list(data, "upCollections");
        zuhao = data.getAsJsonObject("zuhao");
        services = data.getAsJsonObject("services");
        sjw = data.getAsJsonObject("sjw");
        vest = data.getAsJsonObject("vest");
    }

    private static List<JsonObject> list(JsonObject data, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The last code the server sent to this phone number or e-mail address (it is also logged). */
    public synchronized String lastCode(String to) {
        return codes.get(to);
    }

    /** Copies of the feedback the users sent, oldest first. */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feedback) {
            out.add(f.deepCopy());
        }
        return out;
    }

    /** A copy of the user whose field (username, mobile, ...) has this value, or null. */
    public synchronized JsonObject user(String field, String value) {
        JsonObject user = find(users, field, value);
        return user == null ? null : user.deepCopy();
    }

    /**
     * Marks an order paid, as the billing service would report it once the user has paid; nothing
     * in the server pays an order, so only a run's own call does.
     */
    public synchronized void markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.addProperty("status", 1);
        order.addProperty("pay_time", now());
        TradeRoutes.paid(this, order);
    }

    /** The id of the user's newest order, or null. */
    public synchronized String lastOrderId(String userId) {
        JsonObject last = null;
        for (JsonObject order : orders.values()) {
            if (userId.equals(s(order, "mem_id")) && (last == null || n(order, "id") > n(last, "id"))) {
                last = order;
            }
        }
        return s(last, "order_id");
    }

    public synchronized boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && n(orders.get(orderId), "status") == 1;
    }

    /** The ids of the games this user keeps as favourites. */
    public synchronized Set<String> favourites(String userId) {
        return new TreeSet<>(favorites.getOrDefault(userId, Set.of()));
    }

    /** The ids of the servers whose opening this user is reminded of. */
    public synchronized Set<String> serverReminders(String userId) {
        return new TreeSet<>(serverReminders.getOrDefault(userId, Set.of()));
    }

    /** A game as the server keeps it (with its counters). */
    public synchronized JsonObject gameState(String id) {
        JsonObject game = game(id);
        return game == null ? null : game.deepCopy();
    }

    /** A cloud hang-up device as the server keeps it (its owner, name, the game on it). */
    public synchronized JsonObject cloudDevice(String id) {
        for (JsonElement e : play.getAsJsonArray("devices")) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The sections of an index page (data.json pages), as the server keeps them: a run may change them. */
    public synchronized JsonArray page(String id) {
        return pages.getAsJsonArray(id);
    }

    /** Logs the user in elsewhere (a partner game's SDK) and returns the token that login gets. */
    public synchronized String logInElsewhere(String userId) {
        return newToken(find(users, "userId", userId));
    }

    /** Sets a field of the start-up config's "configs" (flavor, styleData, ...), as the backend's operator does. */
    public synchronized void setConfig(String field, JsonElement value) {
        config.getAsJsonObject("extra").getAsJsonObject("configs").add(field, value);
    }

    /** Sets a field of the start-up config's data itself (hw, smsLogin, ...). */
    public synchronized void setExtra(String field, JsonElement value) {
        config.getAsJsonObject("extra").add(field, value);
    }

    /** Puts up an ad popup (its "box_position" and the fields of BeanAdConfig), as the backend's operator does. */
    public synchronized void addPopup(JsonObject popup) {
        popups.add(popup.deepCopy());
    }

    /** Lets a run move the server's day, e.g. to clock in again tomorrow. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    long now() {
        return clock.millis() / 1000;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String newToken(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        tokens.put(sb.toString(), s(user, "userId"));
        return sb.toString();
    }

    JsonObject userByToken(String token) {
        return token == null ? null : find(users, "userId", tokens.get(token));
    }

    static JsonObject find(List<JsonObject> list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** The game of the catalogue with this id (its live data), or null. */
    public JsonObject game(String id) {
        return find(games, "id", id);
    }

    /** The value as a string, or null when absent or JSON null. */
    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String field) {
        String v = s(o, field);
        return v == null ? 0 : (int) Double.parseDouble(v);
    }
}
