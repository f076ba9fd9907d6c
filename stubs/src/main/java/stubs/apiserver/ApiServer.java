// Stand-in for the app's HTTP API server (the hosts written in RetrofitHelper, FormHttpManager and the
// screens). Not the real service: a small in-memory server on the JDK's com.sun.net.httpserver that
// answers the paths the app calls, with data seeded from stubs/data/api-server-seed.json.
package stubs.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in API server. {@code start(port)} binds 127.0.0.1 (port 0 picks a free one) and returns the
 * bound port; {@link #baseUrl()} is the value for the app's {@code change_url} preference.
 * Replies use the envelope HttpResult reads: {@code error}, {@code code}, {@code message}, {@code res}.
 */
public class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route: reads the request, returns a reply. */
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private int port;

    public ApiServer() {
        this(Store.seeded());
    }

    public ApiServer(Store store) {
        this.store = store;
        AccountRoutes.register(this, store);
        ContentRoutes.register(this, store);
        SearchRoutes.register(this, store);
        MineRoutes.register(this, store);
        ProjectRoutes.register(this, store);
        WebPages.register(this, store);
        AnalysisRoutes.register(this);
        OldApiRoutes.register(this, store);
        OldSubscribeRoutes.register(this, store);
        OldDataRoutes.register(this, store);
        MarketRoutes.register(this, store);
        FavoriteFootprintRoutes.register(this, store);
        OldSettingRoutes.register(this, store);
        TaskRoutes.register(this, store);
        TeamworkRoutes.register(this, store);
        OldRqdRoutes.register(this, store);
        ImDetailRoutes.register(this, store);
        OldContactRoutes.register(this, store);
        OldInviteRoutes.register(this, store);
        OldShopRoutes.register(this, store);
        OldTaskTipRoutes.register(this, store);
        OldFileRoutes.register(this, store);
    }

    /** Binds 127.0.0.1 on the given port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return port;
    }

    /** Base URL of this server, ending in "/": the value for the app's change_url preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public Store store() {
        return store;
    }

    /** The store of the server whose thread is handling a request (each server has its own threads). */
    private static final ThreadLocal<Store> CURRENT = new ThreadLocal<>();

    static Store current() {
        return CURRENT.get();
    }

    void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    /** Path without leading/trailing "/" and without the search host's "v1/api/" prefix. */
    static String normalize(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.startsWith("v1/api/")) p = p.substring("v1/api/".length());
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        CURRENT.set(store);
        try {
            Req req = new Req(ex, store, baseUrl());
            Handler h = routes.get(normalize(req.path));
            if (h == null) h = WebPages.fallback(req.path);
            if (h == null) {
                reply = Reply.status(404, "no such path: " + req.path);
            } else {
                reply = h.handle(req);
            }
            // the session rides in the jfh-jwt cookie too, so the app's calls without a token header are the user's;
            // an empty or unknown token header (logged out) ends it
            String sent = req.tokenHeader();
            if (sent != null && !sent.equals(req.cookies.getOrDefault("jfh-jwt", ""))) {
                boolean valid = store.userByToken(sent) != null;
                ex.getResponseHeaders().add("Set-Cookie", "jfh-jwt=" + (valid ? sent : "") + "; Path=/" + (valid ? "" : "; Max-Age=0"));
            }
        } catch (Unauthorized u) {
            reply = Reply.status(401, "未登录或登录已失效");
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        System.out.println("[api-stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        byte[] body = reply.body;
        if (reply.contentType.startsWith("application/json") || reply.contentType.startsWith("text/html")) {
            // seed data writes its own links as {base}files/..., {base}pages/...
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Thrown by {@link Req#user()} when the request carries no valid access token. */
    static class Unauthorized extends RuntimeException {
    }

    /** One reply: status, content type, body. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object o) {
            String s = o instanceof String ? (String) o : GSON.toJson(o);
            return new Reply(200, "application/json;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** HttpResult success: res holds the payload. */
        static Reply ok(Object res) {
            JsonObject o = new JsonObject();
            o.addProperty("error", false);
            o.addProperty("code", "0");
            o.addProperty("message", "success");
            o.add("res", res == null ? JsonNull.INSTANCE : GSON.toJsonTree(res));
            return json(o);
        }

        /** HttpResult failure: error set, code and message explain it (HTTP 200, as the app reads it). */
        static Reply fail(String code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", true);
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.addProperty("notes", message);
            o.add("res", JsonNull.INSTANCE);
            return json(o);
        }

        static Reply status(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", true);
            o.addProperty("code", String.valueOf(status));
            o.addProperty("message", message);
            return new Reply(status, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String contentType, byte[] data) {
            return new Reply(200, contentType, data);
        }
    }

    /** One request: query, form and JSON body fields read alike through {@link #p(String)}. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Multipart.Part> files = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        JsonElement json;
        final byte[] body;
        final HttpExchange ex;
        final Store store;
        final String base;

        Req(HttpExchange ex, Store store, String base) throws IOException {
            this.ex = ex;
            this.store = store;
            this.base = base;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            this.body = readAll(ex.getRequestBody());
            String ct = header("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (ct.startsWith("multipart/")) {
                for (Multipart.Part part : Multipart.parse(ct, body)) {
                    if (part.filename != null) files.put(part.name, part);
                    else form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            } else if (ct.contains("x-www-form-urlencoded") || (!text.trim().startsWith("{") && !text.trim().startsWith("[") && text.contains("="))) {
                // FormHttpManager posts form bodies under an "application/json" content-type header.
                parseForm(text, form);
            } else if (!text.trim().isEmpty()) {
                try {
                    json = JsonParser.parseString(text);
                } catch (Exception ignored) {
                    json = null;
                }
            }
            for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String kv : c.split(";")) {
                    int i = kv.indexOf('=');
                    if (i > 0) cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                }
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** A field from the query, the form or the top level of the JSON body; "" when absent. */
        String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return "";
        }

        /** First non-empty of the given fields. */
        String any(String... names) {
            for (String n : names) {
                String v = p(n);
                if (!v.isEmpty()) return v;
            }
            return "";
        }

        int num(String def, String... names) {
            String v = any(names);
            try {
                return v.isEmpty() ? Integer.parseInt(def) : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return Integer.parseInt(def);
            }
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** The access token the app sends: jfh-jwt or JWT header, else the jfh-jwt cookie. */
        String token() {
            return tokenHeader() != null ? tokenHeader() : cookies.getOrDefault("jfh-jwt", "");
        }

        /** The jfh-jwt or JWT header, the first one sent that is not empty; null when neither is sent. */
        String tokenHeader() {
            for (String name : new String[]{"jfh-jwt", "JWT"}) {
                if (!header(name).isEmpty()) return header(name);
            }
            return ex.getRequestHeaders().containsKey("jfh-jwt") || ex.getRequestHeaders().containsKey("JWT") ? "" : null;
        }

        /** The logged-in account, or null. */
        JsonObject userOrNull() {
            return store.userByToken(token());
        }

        /** The logged-in account; a request without a valid token is answered 401. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Unauthorized();
            return u;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** Starts the stand-in: {@code ApiServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int want = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer();
        s.start(want);
        System.out.println("API stand-in listening on " + s.baseUrl()
                + " -- set the app's change_url preference to this URL to point the app at it.");
        Thread.currentThread().join();
    }
}
