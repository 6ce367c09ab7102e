/*
 * Answers two registered requests from data shared through Backend. The recent-material request
 * builds two JSON lists, one from the data's booklets (every content of every chapter) and one
 * from its videos. The query request appends a trimmed, non-empty question to a synchronized list
 * kept for each student. Both first check that the student id appears in the data's students
 * array, so an unknown id gets two empty lists or a Status 0 reply. Each entry's CreateDate comes
 * from its index in its list, so entry n (counting from 0) is dated n days before today at 09:30.
 * After withdrawStudy, only that student's booklet list is empty, and videos are still returned.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home dashboard: the recently assigned study material (the booklets' contents) and videos,
 * and the questions students send from the ask-me card (kept in memory; tests read them with
 * {@link Backend#askedQueries(String)}).
 */
class DashboardApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Assignment dates carry hundredths of a second, as the real server writes them. */
    private static final DateTimeFormatter CREATE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SS");
    private static final String NO_DATE = "0001-01-01T00:00:00";

    private final Backend backend;
    private final Map<String, List<String>> queries = new ConcurrentHashMap<>();
    private final Set<String> withoutStudy = ConcurrentHashMap.newKeySet();

    DashboardApi(Backend backend) {
        this.backend = backend;
        backend.register("GetRecentStudyMaterialByStudentID", this::recent);
        backend.register("SubmitStudentQuery", this::submitQuery);
    }

    List<String> askedQueries(String studentId) {
        return queries.getOrDefault(studentId, Collections.emptyList());
    }

    void withdrawStudy(String studentId) {
        withoutStudy.add(studentId);
    }

    /**
     * {recentlyStudyMaterialAssigneds: booklet contents, videoStudyMaterialAssigneds: videos},
     * each in data order, assigned one day apart from today backwards; no booklet contents for a
     * student whose study material is withdrawn.
     */
    private JsonObject recent(Map<String, String> query) {
        JsonArray study = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("recentlyStudyMaterialAssigneds", study);
        answer.add("videoStudyMaterialAssigneds", videos);
        if (!isStudent(query.get("StudentID")))
            return answer;
        LocalDateTime now = LocalDateTime.now();
        JsonArray booklets = withoutStudy.contains(query.get("StudentID")) ? new JsonArray() : backend.data.getAsJsonArray("booklets");
        for (JsonElement b : booklets)
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("chapters"))
                for (JsonElement element : c.getAsJsonObject().getAsJsonArray("contents")) {
                    JsonObject content = element.getAsJsonObject();
                    JsonObject item = item(content.get("ContentID").getAsInt(), content.get("ContentTitle").getAsString(),
                            String.valueOf(content.get("contenttypeid").getAsInt()), study.size());
                    item.add("Content", content.get("Content"));
                    item.add("ContentDescription", content.get("ContentDescription"));
                    item.add("FileNames", content.get("FileNames"));
                    item.add("ContentCoverImage", content.get("ContentCoverImage"));
                    item.add("ThumbnailPath", content.get("ThumbnailPath"));
                    study.add(item);
                }
        for (JsonElement element : backend.data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            JsonObject item = item(video.get("ContentID").getAsInt(), video.get("Title").getAsString(), "4", videos.size());
            item.add("Content", video.get("Content"));
            item.add("ContentDescription", video.get("Content"));
            item.add("FileNames", video.get("FileNames"));
            item.add("ContentCoverImage", video.get("contentCoverImage"));
            item.add("ThumbnailPath", video.get("contentCoverImage"));
            item.add("CoaID", video.get("CoaID"));
            item.add("VimeoId", video.get("VimeoId"));
            item.add("secret", video.get("secret"));
            item.add("AuthKey", video.get("AuthKey"));
            item.add("EOAURL", video.get("EOAURL"));
            item.add("IsLiveEvent", video.get("IsLiveEvent"));
            if (video.has("StartOffsetMinutes")) {
                item.addProperty("StartDateTime", now.plusMinutes(video.get("StartOffsetMinutes").getAsLong()).format(DATE_TIME));
                item.addProperty("EndDateTime", now.plusMinutes(video.get("EndOffsetMinutes").getAsLong()).format(DATE_TIME));
            } else {
                item.add("StartDateTime", video.get("StartDateTime"));
                item.add("EndDateTime", video.get("EndDateTime"));
            }
            videos.add(item);
        }
        return answer;
    }

    /** A content with the fields common to both lists, assigned daysAgo days before today. */
    private static JsonObject item(int contentId, String title, String contentType, int daysAgo) {
        JsonObject item = new JsonObject();
        item.addProperty("ContentID", contentId);
        item.addProperty("ContentTitle", title);
        item.addProperty("ContentType", contentType);
        item.addProperty("CreateDate", LocalDate.now().minusDays(daysAgo).atTime(LocalTime.of(9, 30)).format(CREATE_DATE));
        item.addProperty("CoaID", 0);
        item.addProperty("VimeoId", "");
        item.addProperty("secret", "");
        item.addProperty("AuthKey", "");
        item.addProperty("EOAURL", "");
        item.addProperty("IsLiveEvent", false);
        item.addProperty("IsplayliveRecord", false);
        item.addProperty("IsForAndroid", true);
        item.addProperty("EventshowIn", 0);
        item.addProperty("StartDateTime", NO_DATE);
        item.addProperty("EndDateTime", NO_DATE);
        item.addProperty("MeetingId", "");
        item.addProperty("meetingpass", "");
        item.addProperty("EnableChat", false);
        item.addProperty("GroupChat", false);
        item.addProperty("GroupChatmodes", 0);
        return item;
    }

    private List<Map<String, String>> submitQuery(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentID", "");
        String text = query.getOrDefault("Query", "").trim();
        if (text.isEmpty() || !isStudent(studentId))
            return Collections.singletonList(Map.of("Status", "0", "Message", "Invalid request"));
        queries.computeIfAbsent(studentId, k -> Collections.synchronizedList(new ArrayList<>())).add(text);
        Backend.log("student " + studentId + " asked: " + text);
        return Collections.singletonList(Map.of("Status", "1", "Message", "Your query has been sent"));
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }
}
