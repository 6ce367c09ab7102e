/*
 * Registers handlers on the backend for videos, live events, watch limits and play links, and
 * serves the tone file under /media/. Video and event times are the current clock shifted by
 * seeded minute offsets. Each GetVideoLimitTime call issues a new session. UpdateVideoLimitTime
 * adds its seconds to the student, partner and per-content totals only when that session was
 * issued for the same student and content. It counts one view per session.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Videos, live events and the watching-time limits. In the real service videos are played from a
 * video host (Vimeo) and live events from a streaming service; here every video and event is a
 * short generated WAV tone served under /media/, and the time watched, as the app reports it, is
 * kept in memory (tests read it with {@link Backend#watchedSeconds(String, int)}).
 */
class VideoApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final Pattern MEDIA = Pattern.compile("/media/[A-Za-z0-9_-]+\\.wav");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static final byte[] WAV = tone(8000, 3, 440);

    private final Backend backend;
    private final JsonObject limits;
    private long partnerConsumed;
    private final Map<String, Long> studentConsumed = new HashMap<>();
    /** Per student/content key: {seconds watched, views}. */
    private final Map<String, long[]> usage = new HashMap<>();
    /** Issued session → its student/content key. */
    private final Map<Integer, String> sessions = new HashMap<>();
    /** Sessions that have counted their view. */
    private final Set<Integer> counted = new HashSet<>();
    private int nextSession = 1;

    VideoApi(Backend backend) {
        this.backend = backend;
        limits = backend.data.getAsJsonObject("videoLimits");
        partnerConsumed = limits.getAsJsonObject("partner").get("Consumed").getAsLong();
        backend.register("GetCurrentDateTime", q -> Map.of("dateTime", LocalDateTime.now().format(DATE_TIME)));
        backend.register("GetVideoListByStudentID", this::videos);
        backend.register("GetLiveEventsByStudentID", this::liveEvents);
        backend.register("GetVideoLimitTime", this::limitTime);
        backend.register("UpdateVideoLimitTime", this::updateTime);
        backend.register("GetVideoPlayUrl", this::playUrl);
        backend.serveRaw("/media/", this::media);
    }

    synchronized long watchedSeconds(String studentId, int contentId) {
        return usage(studentId, String.valueOf(contentId))[0];
    }

    synchronized int viewCount(String studentId, int contentId) {
        return (int) usage(studentId, String.valueOf(contentId))[1];
    }

    private JsonArray videos(Map<String, String> query) {
        JsonArray list = new JsonArray();
        if (!isStudent(query.get("StudentID")))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : backend.data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject().deepCopy();
            if (video.has("StartOffsetMinutes")) {
                video.addProperty("StartDateTime", at(now, video.remove("StartOffsetMinutes")).format(DATE_TIME));
                video.addProperty("EndDateTime", at(now, video.remove("EndOffsetMinutes")).format(DATE_TIME));
            }
            list.add(video);
        }
        return list;
    }

    private JsonArray liveEvents(Map<String, String> query) {
        JsonArray list = new JsonArray();
        if (!isStudent(query.get("StudentID")))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : backend.data.getAsJsonArray("liveEvents")) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            LocalDateTime start = at(now, event.remove("StartOffsetMinutes"));
            LocalDateTime end = at(now, event.remove("EndOffsetMinutes"));
            event.addProperty("StartDate", start.format(DATE_TIME));
            event.addProperty("EndDate", end.format(DATE_TIME));
            event.addProperty("StartTime", start.format(TIME));
            event.addProperty("EndTime", end.format(TIME));
            list.add(event);
        }
        return list;
    }

    private synchronized List<Map<String, Object>> limitTime(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentID", "");
        String contentId = query.getOrDefault("ContentID", "");
        if (!isStudent(studentId))
            return new ArrayList<>();
        JsonObject content = limits.getAsJsonObject("contents").getAsJsonObject(contentId);
        long[] used = usage(studentId, contentId);
        int session = nextSession++;
        sessions.put(session, studentId + "/" + contentId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("PartnerAssigned", limits.getAsJsonObject("partner").get("Assigned").getAsLong());
        answer.put("PartnerConsumed", partnerConsumed);
        answer.put("StudentAssigned", limits.getAsJsonObject("student").get("Assigned").getAsLong());
        answer.put("StudentConsumed", studentConsumed.getOrDefault(studentId, 0L));
        answer.put("TimeLimit", content == null ? -1L : content.get("TimeLimit").getAsLong());
        answer.put("ViewTime", used[0]);
        answer.put("ViewLimit", content == null ? -1L : content.get("ViewLimit").getAsLong());
        answer.put("ViewCount", used[1]);
        answer.put("SessionId", session);
        return Collections.singletonList(answer);
    }

    private synchronized List<Map<String, String>> updateTime(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentID", "");
        String contentId = query.getOrDefault("ContentID", "");
        String key = studentId + "/" + contentId;
        int session;
        try {
            session = Integer.parseInt(query.getOrDefault("SessionId", ""));
        } catch (NumberFormatException e) {
            session = 0;
        }
        if (!key.equals(sessions.get(session)))
            return Collections.singletonList(Map.of("Status", "0", "Message", "Unknown session"));
        long seconds = Long.parseLong(query.getOrDefault("ViewTime", "0"));
        long[] used = usage(studentId, contentId);
        used[0] += seconds;
        if (counted.add(session))
            used[1]++;
        studentConsumed.merge(studentId, seconds, Long::sum);
        partnerConsumed += seconds;
        Backend.log("student " + studentId + " watched content " + contentId + " for " + seconds
                + " s more (session " + session + "): " + used[0] + " s, " + used[1] + " views");
        return Collections.singletonList(Map.of("Status", "1", "Message", "Time updated"));
    }

    private Map<String, String> playUrl(Map<String, String> query) {
        for (JsonElement element : backend.data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String vimeoId = video.get("VimeoId").getAsString();
            if (!vimeoId.isEmpty() && vimeoId.equals(query.get("VimeoId"))
                    && video.get("secret").getAsString().equals(query.get("Secret"))
                    && video.get("AuthKey").getAsString().equals(query.get("AuthKey")))
                return Map.of("url", backend.url() + "/media/" + vimeoId + ".wav");
        }
        throw new SecurityException("Video not found or not authorised");
    }

    private void media(HttpExchange exchange) throws IOException {
        int status = 404;
        int from = 0;
        if (MEDIA.matcher(exchange.getRequestURI().getPath()).matches()) {
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches()) {
                long start = Long.parseLong(m.group(1));
                status = start < WAV.length ? 206 : 416;
                from = (int) Math.min(start, WAV.length);
                exchange.getResponseHeaders().set("Content-Range", status == 206
                        ? "bytes " + from + "-" + (WAV.length - 1) + "/" + WAV.length : "bytes */" + WAV.length);
            }
        }
        Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        int length = status == 404 || status == 416 ? 0 : WAV.length - from;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(WAV, from, length);
        }
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }

    /** The student's {seconds watched, views} of the content, starting from the seeded values. */
    private long[] usage(String studentId, String contentId) {
        return usage.computeIfAbsent(studentId + "/" + contentId, k -> {
            JsonObject content = limits.getAsJsonObject("contents").getAsJsonObject(contentId);
            return new long[]{
                    content != null && content.has("ViewTime") ? content.get("ViewTime").getAsLong() : 0,
                    content != null && content.has("ViewCount") ? content.get("ViewCount").getAsLong() : 0};
        });
    }

    private static LocalDateTime at(LocalDateTime now, JsonElement offsetMinutes) {
        return now.plusMinutes(offsetMinutes.getAsLong());
    }

    /** A 16-bit mono PCM WAV file of a sine tone. */
    private static byte[] tone(int rate, int seconds, int hertz) {
        int samples = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++)
            wav.putShort((short) (Math.sin(2 * Math.PI * hertz * i / rate) * 8000));
        return wav.array();
    }
}
