package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The group chat's realtime database and file store, which the app reaches through the Firebase
 * stand-ins in stubs/java. The database is one JSON tree kept in memory, in the realtime
 * database's REST form: GET /rtdb/&lt;path&gt;.json reads a value (null when none), PUT replaces it
 * (null removes it) and PATCH replaces only the children it names (as a POST with
 * X-HTTP-Method-Override). The file store keeps what is PUT to /storage/&lt;path&gt; with its content
 * type and serves it back (HEAD tells whether it is there).
 */
class RealtimeApi {

    private final JsonObject root = new JsonObject();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> contentTypes = new ConcurrentHashMap<>();

    RealtimeApi(Backend backend) {
        backend.serveRaw("/rtdb/", this::database);
        backend.serveRaw("/storage/", this::storage);
    }

    /**
     * The value at the path ("a/b"), or null when there is none.
     */
    synchronized JsonElement value(String path) {
        JsonElement node = root;
        for (String name : path.split("/")) {
            if (name.isEmpty())
                continue;
            if (!node.isJsonObject() || !node.getAsJsonObject().has(name))
                return null;
            node = node.getAsJsonObject().get(name);
        }
        return node.deepCopy();
    }

    private void database(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/rtdb/".length());
        path = path.endsWith(".json") ? path.substring(0, path.length() - ".json".length()) : path;
        String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        method = method != null ? method : exchange.getRequestMethod();
        JsonElement answer;
        synchronized (this) {
            if (method.equals("GET")) {
                answer = value(path);
            } else {
                JsonElement body = JsonParser.parseString(new String(read(exchange), StandardCharsets.UTF_8));
                if (method.equals("PUT")) {
                    set(path, body);
                } else if (method.equals("PATCH") && body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> child : body.getAsJsonObject().entrySet())
                        set(path + "/" + child.getKey(), child.getValue());
                } else {
                    reply(exchange, 400, "text/plain", ("Unsupported: " + method).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = body;
            }
        }
        reply(exchange, 200, "application/json; charset=utf-8",
                String.valueOf(answer == null ? JsonNull.INSTANCE : answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Puts the value at the path, making the objects above it; null removes it.
     */
    private void set(String path, JsonElement value) {
        String[] names = path.split("/");
        JsonObject parent = root;
        String last = null;
        for (String name : names) {
            if (name.isEmpty())
                continue;
            if (last != null) {
                if (!parent.has(last) || !parent.get(last).isJsonObject())
                    parent.add(last, new JsonObject());
                parent = parent.getAsJsonObject(last);
            }
            last = name;
        }
        if (last == null)
            return;
        if (value == null || value.isJsonNull())
            parent.remove(last);
        else
            parent.add(last, value);
    }

    private void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (exchange.getRequestMethod()) {
            case "PUT":
                files.put(path, read(exchange));
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                contentTypes.put(path, type != null ? type : "application/octet-stream");
                reply(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                break;
            case "GET":
            case "HEAD":
                byte[] bytes = files.get(path);
                if (bytes == null)
                    reply(exchange, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
                else
                    reply(exchange, 200, contentTypes.get(path), bytes);
                break;
            default:
                reply(exchange, 405, "text/plain", new byte[0]);
        }
    }

    /**
     * The file stored under the path below /storage/ (decoded, e.g. "ChatImages/NA_5/a.jpg"), or
     * null.
     */
    byte[] file(String path) {
        return files.get("/storage/" + path);
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // The app reads the database it listens to several times a second: only changes are logged.
        if (!exchange.getRequestURI().getPath().startsWith("/rtdb/") || exchange.getRequestMethod().equals("POST"))
            Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head)
                out.write(body);
        }
    }
}
