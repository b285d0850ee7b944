/*
 * Stand-in for the app's cloud sync server, which can't be had.
 *
 * For local runs and tests only: it speaks the two endpoints the app's SyncApi calls
 * (POST /api/sync/push and GET /api/sync/pull?since=<millis>) and keeps everything in memory,
 * per X-User-Id. It is not a real server: no persistence, no TLS, and any non-blank bearer
 * token is accepted.
 *
 * Run: java -cp <moshi, okio-jvm, kotlin-stdlib jars> SyncServer.java [port]   (default 8787)
 */
package syncstub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SyncServer {

    /** A stored row plus the server change stamp it was written with (never sent to clients). */
    private record Entry(Map<String, Object> row, long stamp) {}

    /** Everything kept for one user id. */
    private static final class UserData {
        final Map<String, Entry> customMessages = new LinkedHashMap<>(); // by clientId
        final Map<String, Entry> favorites = new LinkedHashMap<>();      // by templateId
        final Map<String, Entry> history = new LinkedHashMap<>();        // by clientId
        Entry activeDelivery;
    }

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private final HttpServer server;
    private final Map<String, UserData> users = new HashMap<>();
    private long clock; // guarded by this

    private SyncServer(HttpServer server) {
        this.server = server;
    }

    public static SyncServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        SyncServer s = new SyncServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        SyncServer s = start(port);
        System.out.println("Sync server stand-in listening on " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7) || auth.substring(7).isBlank()) {
                send(ex, 401, error("missing or invalid bearer token"));
                return;
            }
            String userId = ex.getRequestHeaders().getFirst("X-User-Id");
            if (userId == null || userId.isBlank()) {
                send(ex, 400, error("missing X-User-Id"));
                return;
            }
            // The raw target is used because java.net.URI reads a leading "//api" as an authority.
            String path = ex.getRequestURI().toString().split("\\?", 2)[0].replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            if (path.endsWith("/api/sync/push")) {
                if (!method.equals("POST")) {
                    send(ex, 405, error("use POST"));
                    return;
                }
                Object body;
                try {
                    body = JSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException e) {
                    body = null;
                }
                if (!(body instanceof Map<?, ?> map)) {
                    send(ex, 400, error("body must be a JSON object"));
                    return;
                }
                send(ex, 200, push(userId, map));
            } else if (path.endsWith("/api/sync/pull")) {
                if (!method.equals("GET")) {
                    send(ex, 405, error("use GET"));
                    return;
                }
                send(ex, 200, pull(userId, since(ex.getRequestURI().getRawQuery())));
            } else {
                send(ex, 404, error("not found"));
            }
        }
    }

    private synchronized Map<String, Object> push(String userId, Map<?, ?> body) {
        UserData u = users.computeIfAbsent(userId, k -> new UserData());
        for (Map<String, Object> row : rows(body.get("customMessages"))) merge(u.customMessages, row, "clientId");
        for (Map<String, Object> row : rows(body.get("favoriteTemplates"))) merge(u.favorites, row, "templateId");
        for (Map<String, Object> row : rows(body.get("messageHistory"))) merge(u.history, row, "clientId");
        if (body.get("activeDelivery") instanceof Map<?, ?> a) {
            Map<String, Object> row = asRow(a);
            if (u.activeDelivery == null || updatedAt(row) >= updatedAt(u.activeDelivery.row())) {
                u.activeDelivery = new Entry(row, tick());
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ok", true);
        out.put("serverTime", clock);
        return out;
    }

    private synchronized Map<String, Object> pull(String userId, long since) {
        clock = Math.max(System.currentTimeMillis(), clock);
        UserData u = users.getOrDefault(userId, new UserData());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("serverTime", clock);
        out.put("customMessages", changed(u.customMessages, since));
        out.put("favoriteTemplates", changed(u.favorites, since));
        out.put("messageHistory", changed(u.history, since));
        out.put("activeDelivery", u.activeDelivery != null && u.activeDelivery.stamp() > since ? u.activeDelivery.row() : null);
        return out;
    }

    /** Keeps the newer row; on an updatedAt tie the incoming row wins, as in the app. */
    private void merge(Map<String, Entry> store, Map<String, Object> row, String keyField) {
        if (!(row.get(keyField) instanceof String key)) return; // a row without its key can't be stored
        Entry old = store.get(key);
        if (old == null || updatedAt(row) >= updatedAt(old.row())) {
            store.put(key, new Entry(row, tick()));
        }
    }

    /** Advances the server clock for a write and returns the new value as the change stamp. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private static List<Map<String, Object>> changed(Map<String, Entry> store, long since) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Entry e : store.values()) if (e.stamp() > since) out.add(e.row());
        return out;
    }

    private static List<Map<String, Object>> rows(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) out.add(asRow(m));
        return out;
    }

    private static Map<String, Object> asRow(Map<?, ?> m) {
        Map<String, Object> row = new LinkedHashMap<>();
        m.forEach((k, v) -> row.put(String.valueOf(k), integral(v)));
        return row;
    }

    /** Moshi reads every JSON number as Double; whole ones become Long so they are written back as integers. */
    private static Object integral(Object v) {
        if (v instanceof Double d && d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return d.longValue();
        if (v instanceof Map<?, ?> m) return asRow(m);
        if (v instanceof List<?> l) return l.stream().map(SyncServer::integral).toList();
        return v;
    }

    private static long updatedAt(Map<String, Object> row) {
        return row.get("updatedAt") instanceof Number n ? n.longValue() : 0L;
    }

    private static long since(String query) {
        if (query == null) return 0L;
        for (String pair : query.split("&")) {
            if (pair.startsWith("since=")) {
                try {
                    return Long.parseLong(pair.substring(6));
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }
        }
        return 0L;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", message);
        return out;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
