package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The push inbox: the pushes each student has been sent (1 test, 2 study material, 3 result,
 * 4 message, 6 live class, 1001 chat), listed newest first page by page
 * (GetPushNotificationList) and deleted one by one (DeletePushNotification). Seeded from the
 * data's "pushNotifications" (dated HoursAgo before start-up); kept in memory, where
 * {@link Backend#addPush} adds new ones.
 */
class PushApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Every push of every student, oldest first. */
    private final List<JsonObject> pushes = new ArrayList<>();
    private int lastNotiId;

    PushApi(Backend backend) {
        LocalDateTime now = LocalDateTime.now();
        for (Map.Entry<String, JsonElement> student : backend.data.getAsJsonObject("pushNotifications").entrySet()) {
            for (JsonElement element : student.getValue().getAsJsonArray()) {
                JsonObject seed = element.getAsJsonObject();
                JsonObject push = push(seed.get("NotiId").getAsInt(), student.getKey(),
                        seed.get("NotificationType").getAsInt(), seed.get("Id").getAsString(),
                        seed.get("Name").getAsString(), seed.get("Description").getAsString(),
                        now.minusHours(seed.get("HoursAgo").getAsInt()));
                push.addProperty("DependId", seed.get("DependId").getAsString());
                push.addProperty("Effect", seed.get("Effect").getAsString());
                push.addProperty("FilePath", seed.get("FilePath").getAsString());
                pushes.add(push);
                lastNotiId = Math.max(lastNotiId, push.get("NotiId").getAsInt());
            }
        }
        pushes.sort((a, b) -> a.get("Publishdate").getAsString().compareTo(b.get("Publishdate").getAsString()));
        backend.register("GetPushNotificationList", this::page);
        backend.register("DeletePushNotification", this::delete);
    }

    /**
     * Sends the student a new push dated now.
     */
    synchronized void add(String studentId, int notificationType, String id, String name, String description) {
        pushes.add(push(++lastNotiId, studentId, notificationType, id, name, description, LocalDateTime.now()));
        Backend.log("push " + lastNotiId + " (type " + notificationType + ") to student " + studentId + ": " + name);
    }

    /**
     * The NotiIds of the student's pushes, newest first.
     */
    synchronized List<Integer> ids(String studentId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject push : of(studentId))
            ids.add(push.get("NotiId").getAsInt());
        return ids;
    }

    private synchronized List<JsonObject> page(Map<String, String> query) {
        List<JsonObject> all = of(query.getOrDefault("StudentId", ""));
        int size = NotificationApi.positive(query.get("PageSize"), 50);
        int number = NotificationApi.positive(query.get("PageNumber"), 1);
        long from = (long) (number - 1) * size;
        List<JsonObject> page = new ArrayList<>();
        for (int i = (int) Math.min(from, all.size()); i < Math.min(all.size(), from + size); i++) {
            JsonObject row = all.get(i).deepCopy();
            row.remove("StudentId");
            page.add(row);
        }
        return page;
    }

    private synchronized List<Map<String, String>> delete(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        String notiId = query.getOrDefault("NotiId", "");
        for (JsonObject push : pushes) {
            if (push.get("StudentId").getAsString().equals(studentId)
                    && push.get("NotiId").getAsString().equals(notiId.trim())) {
                pushes.remove(push);
                return Collections.singletonList(Map.of("Status", "1", "Message", "Deleted"));
            }
        }
        return Collections.singletonList(Map.of("Status", "0", "Message", "No such notification"));
    }

    /** The student's pushes, newest first. */
    private List<JsonObject> of(String studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject push : pushes)
            if (push.get("StudentId").getAsString().equals(studentId))
                list.add(0, push);
        return list;
    }

    private static JsonObject push(int notiId, String studentId, int notificationType, String id, String name,
                                   String description, LocalDateTime date) {
        JsonObject push = new JsonObject();
        push.addProperty("NotiId", notiId);
        push.addProperty("StudentId", studentId);
        push.addProperty("NotificationType", notificationType);
        push.addProperty("Id", id);
        push.addProperty("DependId", "");
        push.addProperty("Effect", "");
        push.addProperty("Name", name);
        push.addProperty("Description", description);
        push.addProperty("FilePath", "");
        push.addProperty("FileName", "");
        push.addProperty("Publishdate", date.format(DATE_TIME));
        return push;
    }
}
