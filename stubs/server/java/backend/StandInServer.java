/*
 * Stand-in for the app's own backend server, the host behind app.api.ApiConfig and
 * app.api2.ApiConfig.baseUrl. It is a small HTTP server on 127.0.0.1 that answers the paths
 * app.api.GameApi calls (GET query or POST form) with the envelope the app's beans read
 * ({"code", "msg", "data"}; a code above 0 is success, -100 a token error), computing each answer
 * from the request and its in-memory state, seeded from data.json. Never part of the app's classes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** The system property the app reads its base URL from (app.api.ApiConfig.PROPERTY_BASE_URL). */
    public static final String PROPERTY_BASE_URL = "yzb.baseUrl";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One path's answer: the "data" of the envelope, or a {@link Fail}. */
    public interface Route {
        JsonElement answer(Call call);
    }

    /** A path answered with its own content type (pages, images) instead of the envelope. */
    public interface RawRoute {
        byte[] answer(Call call, String[] contentType);
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();

    private StandInServer(int port, String data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(data.replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        StartRoutes.register(this);
        UserRoutes.register(this);
        GameRoutes.register(this);
        CatalogueRoutes.register(this);
        CommentRoutes.register(this);
        ShareRoutes.register(this);
        WelfareRoutes.register(this);
        TradeRoutes.register(this);
        RewardRoutes.register(this);
        PlayRoutes.register(this);
        SimulatorRoutes.register(this);
        FeedbackRoutes.register(this);
        ZuHaoRoutes.register(this);
        ServiceRoutes.register(this);
        SjwRoutes.register(this);
        VestRoutes.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts on {@code port} (0: a free one) with the data file on the classpath (server/data.json). */
    public static StandInServer start(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) {
                throw new IOException("server/data.json is not on the classpath");
            }
            return new StandInServer(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts on a free port and points the app's base URL setting at it. */
    public static StandInServer startForApp() throws IOException {
        StandInServer server = start(0);
        System.setProperty(PROPERTY_BASE_URL, server.baseUrl());
        return server;
    }

    /** Usage: StandInServer port [data.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = args.length > 1
                ? new StandInServer(port, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : start(port);
        log("listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void onRaw(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    static void log(String line) {
        System.err.println("[stand-in server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(this, path, params, files);
        call.body = new String(body, StandardCharsets.UTF_8);
        String[] contentType = {"application/json; charset=utf-8"};
        byte[] out;
        RawRoute raw = findRaw(path);
        if (raw != null) {
            synchronized (store) {
                out = raw.answer(call, contentType);
            }
        } else {
            out = GSON.toJson(answer(call)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType[0]);
        // a file asked for from an offset ("Range: bytes=N-", a download continued) is sent from there
        String range = raw == null ? null : exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > 0 && from < out.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
            exchange.sendResponseHeaders(206, out.length - from);
        } else {
            from = 0;
            exchange.sendResponseHeaders(200, out.length);
        }
        // a game's package comes at about 200 KB/s, as from a download host, so its progress shows
        boolean paced = contentType[0].equals("application/vnd.android.package-archive");
        try (OutputStream os = exchange.getResponseBody()) {
            for (int at = from; at < out.length; at += 16 * 1024) {
                os.write(out, at, Math.min(16 * 1024, out.length - at));
                if (paced) {
                    os.flush();
                    Thread.sleep(80);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the app stopped reading (a paused download)
        }
    }

    private RawRoute findRaw(String path) {
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            if (path.equals(e.getKey()) || path.startsWith(e.getKey() + "/")) {
                return e.getValue();
            }
        }
        return null;
    }

    private JsonObject answer(Call call) {
        JsonObject reply = new JsonObject();
        Route route = routes.get(call.path);
        try {
            if (route == null) {
                throw new Fail(-1, "接口不存在: " + call.path);
            }
            checkSign(call.params);
            JsonElement data;
            synchronized (store) {
                data = route.answer(call);
            }
            reply.addProperty("code", 1);
            reply.addProperty("msg", call.message);
            reply.add("data", data);
            for (Map.Entry<String, JsonElement> e : call.extra.entrySet()) {
                reply.add(e.getKey(), e.getValue());
            }
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            log(call.path + " " + call.params.keySet() + " failed: " + e); // the app sees a dropped connection
            throw e;
        }
        log(call.path + " " + call.params.keySet() + " -> " + reply.get("code") + " " + reply.get("msg"));
        return reply;
    }

    /**
     * A signed request ("sign" present) must carry the md5 the app computes: its non-null
     * parameters sorted by name as name=value joined by "&", then "&key=" and the app key.
     */
    private void checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(store.config.get("signKey").getAsString());
        if (!sign.equalsIgnoreCase(md5(sb.toString()))) {
            throw new Fail(0, "签名错误");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** name=value pairs; a name without "=" has a null value (the app sends null parameters so). */
    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(name, eq < 0 ? null : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A failed answer: the envelope's code (0 for a refused request, -100 for a token error) and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The text fields of a multipart/form-data body; a file part is kept as an uploaded file. */
    static class Multipart {
        static void parse(byte[] body, String type, Map<String, String> into, Map<String, byte[]> files) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !m.find()) {
                    continue;
                }
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                if (part.substring(0, head).contains("filename=")) {
                    into.put(m.group(1), "upload:" + value.length());
                    files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
