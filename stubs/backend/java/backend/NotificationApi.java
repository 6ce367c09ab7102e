package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Push notifications and their list. In the real service notifications are pushed through
 * Firebase Cloud Messaging; here the push token the app registers is only kept (tests read it with
 * {@link Backend#pushToken(String)}), and the notifications, dated relative to today, are listed
 * from the data file. Attachments are generated from their notification's name (a one-page PDF
 * or a text file) and served under /attachments/.
 */
class NotificationApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Time of day of every notification; today's are at 00:05 so they are never in the future. */
    private static final LocalTime TIME = LocalTime.of(9, 30);
    private static final LocalTime TODAY_TIME = LocalTime.of(0, 5);

    private final Backend backend;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> registrations = new ConcurrentHashMap<>();

    NotificationApi(Backend backend) {
        this.backend = backend;
        backend.register("StudentFCMAuthentication", this::registerToken);
        backend.register("GetNotificationCategoryByStudentID", this::categories);
        backend.register("GetAllNotificationByStudentID", this::page);
        backend.register("GetNotificationByCategoryID", this::byCategory);
        backend.serveRaw("/attachments/", this::attachments);
    }

    String pushToken(String studentId) {
        return tokens.get(studentId);
    }

    int pushRegistrations(String studentId) {
        return registrations.getOrDefault(studentId, 0);
    }

    /**
     * The attachment served as /attachments/name, or null when there is none.
     */
    byte[] attachmentBytes(String name) {
        for (JsonObject notification : notifications()) {
            String fileName = notification.get("FileName").getAsString();
            if (!fileName.isEmpty() && fileName.equals(name)) {
                String title = notification.get("Name").getAsString();
                return name.endsWith(".pdf") ? StudyApi.pdf(title)
                        : (title + "\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private List<Map<String, String>> registerToken(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        String token = query.getOrDefault("FCMAuthorizationKey", "").trim();
        if (token.isEmpty() || !isStudent(studentId))
            return Collections.singletonList(Map.of("Status", "0", "Message", "Invalid request"));
        tokens.put(studentId, token);
        int count = registrations.merge(studentId, 1, Integer::sum);
        Backend.log("push token of student " + studentId + " registered (" + count + "): " + token);
        return Collections.singletonList(Map.of("Status", "1", "Message", "successfully"));
    }

    private JsonArray categories(Map<String, String> query) {
        if (!isStudent(query.get("StudentID")))
            return new JsonArray();
        return backend.data.getAsJsonArray("notificationCategories").deepCopy();
    }

    private List<JsonObject> page(Map<String, String> query) {
        if (!isStudent(query.get("StudentID")))
            return new ArrayList<>();
        int size = positive(query.get("PageSize"), 50);
        int number = positive(query.get("PageNumber"), 1);
        List<JsonObject> all = notifications();
        long from = (long) (number - 1) * size;
        return from >= all.size() ? new ArrayList<>()
                : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private List<JsonObject> byCategory(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        if (!isStudent(query.get("StudentID")))
            return list;
        for (JsonObject notification : notifications())
            if (notification.get("notificationType").getAsString().equals(query.get("CategoryId")))
                list.add(notification);
        return list;
    }

    private void attachments(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = attachmentBytes(path.substring("/attachments/".length()));
        int status = body == null ? 404 : 200;
        Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        if (body != null)
            exchange.getResponseHeaders().set("Content-Type",
                    path.endsWith(".pdf") ? "application/pdf" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null)
                out.write(body);
        }
    }

    /** Every notification, seeded then bulk news, dated from today, newest first. */
    private List<JsonObject> notifications() {
        LocalDate today = LocalDate.now();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("notifications")) {
            JsonObject n = element.getAsJsonObject();
            all.add(notification(n.get("Id").getAsString(), n.get("Name").getAsString(),
                    n.get("Description").getAsString(), n.get("FilePath").getAsString(),
                    n.get("FileName").getAsString(), n.get("CategoryId").getAsInt(), today, n.get("DayOffset").getAsInt()));
        }
        JsonObject bulk = backend.data.getAsJsonObject("bulkNews");
        for (int i = 1; i <= bulk.get("count").getAsInt(); i++)
            all.add(notification("B" + i, "News item " + i, "<p>News item " + i + ".</p>", "", "",
                    bulk.get("category").getAsInt(), today, bulk.get("firstDayOffset").getAsInt() - (i - 1)));
        all.sort(Comparator.comparing((JsonObject n) -> n.get("Publishdate").getAsString()).reversed());
        return all;
    }

    private static JsonObject notification(String id, String name, String description, String filePath,
                                           String fileName, int category, LocalDate today, int dayOffset) {
        String date = today.plusDays(dayOffset).atTime(dayOffset == 0 ? TODAY_TIME : TIME).format(DATE_TIME);
        JsonObject n = new JsonObject();
        n.addProperty("Id", id);
        n.addProperty("Name", name);
        n.addProperty("Description", description);
        n.addProperty("FilePath", filePath);
        n.addProperty("FileName", fileName);
        n.addProperty("notificationType", String.valueOf(category));
        n.addProperty("NotificationTypeID", category);
        n.addProperty("Publishdate", date);
        n.addProperty("ConcernDate", date);
        return n;
    }

    /** The value as a positive number, else the fallback (PushApi pages with it too). */
    static int positive(String value, int fallback) {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }
}
