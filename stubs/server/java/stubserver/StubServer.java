/*
 * Stand-in for the app's backend (not available here): a small HTTP server on 127.0.0.1 that keeps
 * its data in memory, seeded from stubs/server/seed.json. The first path segment names the
 * endpoint (the Constants field of the same name), the rest are its path arguments. Each *Api
 * class registers the endpoints of one part of the app.
 *   run alone: java ... stubserver.StubServer <port> [seed file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        /** Returns a JSONObject or JSONArray (sent as JSON), a String (HTML when it starts with '<') or a byte[] (an image). */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        /** The path segments after the endpoint's name. */
        public List<String> args = new ArrayList<>();
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();

        /** A query or form param, matched without regard to case; "" when absent. */
        public String param(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return "";
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }
    }

    private final String seedFile;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    /** The whole store: the seed file's JSON, changed by the endpoints. */
    public JSONObject db;
    /** The base URL the app is to use, ending with "/". */
    public String baseUrl;

    public StubServer(String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        LaunchApi.register(this);
        InboxApi.register(this);
        IplApi.register(this);
        AuthApi.register(this);
        LocationApi.register(this);
        TicketsApi.register(this);
        SearchApi.register(this);
        DetailsApi.register(this);
        FeedApi.register(this);
    }

    /** Loads the seed data again, dropping every change. */
    public synchronized void reset() throws IOException {
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(seedFile + ": " + e.getMessage(), e);
        }
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json";
        String body;
        byte[] raw = null;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            for (String key : exchange.getRequestHeaders().keySet()) {
                request.headers.put(key.toLowerCase(), exchange.getRequestHeaders().getFirst(key));
            }
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            parseParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
            List<String> segments = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) segments.add(URLDecoder.decode(s, "UTF-8"));
            }
            Handler handler = segments.isEmpty() ? null : routes.get(segments.get(0));
            if (handler == null) {
                status = 404;
                body = "{\"status\":\"error\",\"msg\":\"no such endpoint\"}";
            } else {
                request.args = segments.subList(1, segments.size());
                Object result;
                synchronized (this) {
                    result = handler.handle(request);
                }
                body = String.valueOf(result);
                if (result instanceof byte[]) {
                    raw = (byte[]) result;
                    type = "image/jpeg";
                } else if (result instanceof String) {
                    type = body.startsWith("<") ? "text/html" : "text/plain";
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"status\":\"error\",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? type : type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- store helpers for the *Api classes ----

    /** The array under the given key of the store, created when missing. */
    public JSONArray table(String name) {
        JSONArray table = db.optJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            try {
                db.put(name, table);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return table;
    }

    /** The rows of a table whose field equals the value (as strings). */
    public List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (row != null && row.optString(field).equals(value)) rows.add(row);
        }
        return rows;
    }

    public JSONObject find(String table, String field, String value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The next free numeric id of a table. */
    public String nextId(String table, String field) {
        long max = 0;
        JSONArray all = table(table);
        for (int i = 0; i < all.length(); i++) {
            max = Math.max(max, all.optJSONObject(i).optLong(field, 0));
        }
        return String.valueOf(max + 1);
    }

    /** Now, as the app shows dates: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * Opens a conversation (an enquiry, a contact message or a private message) from one user to
     * another, with its first message, and returns it. The inbox endpoints read them.
     */
    public JSONObject startConversation(String fromUserID, String toUserID, String subject, String enquiryType,
                                        String message) throws JSONException {
        String id = nextId("conversations", "id");
        JSONObject conversation = json("id", id, "enquiryHash", "c" + id + "x" + Long.toHexString(System.nanoTime()),
                "fromUserID", fromUserID, "toUserID", toUserID, "subject", subject, "enquiryType", enquiryType,
                "messages", new JSONArray());
        table("conversations").put(conversation);
        addMessage(conversation, fromUserID, message);
        return conversation;
    }

    /** Adds a message to a conversation; it is unread for everyone but its writer. */
    public JSONObject addMessage(JSONObject conversation, String userID, String message) throws JSONException {
        JSONArray messages = conversation.getJSONArray("messages");
        JSONObject row = json("id", conversation.getString("id") + "-" + (messages.length() + 1), "userID", userID,
                "message", message, "dateTime", now(), "readBy", new JSONArray().put(userID));
        messages.put(row);
        return row;
    }

    /** Files a notification for a user; GetMyNotifications lists them. */
    public JSONObject addNotification(String userID, String type, String subType, String title, String description,
                                      String idInfo) throws JSONException {
        JSONObject row = json("id", nextId("notifications", "id"), "userID", userID, "type", type, "subType", subType,
                "title", title, "description", description, "idInfo", idInfo, "link", "", "keyword", "",
                "isRead", "0", "dateTime", now());
        table("notifications").put(row);
        return row;
    }

    public static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return o;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubServer server = new StubServer(seed).start(port);
        System.out.println("stand-in backend at " + server.baseUrl + " (" + Arrays.toString(args) + ")");
    }
}
