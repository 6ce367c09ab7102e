package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Question of the day: today's tabs (one question each), their questions with options, the
 * student's answer (kept, one per student and question; a second one is refused) and the earlier
 * days' questions with the student's answers. Each question of the data file carries its day as
 * an offset from today and its open hours as minutes from now, so today's are open whenever the
 * server runs; times are "H.mm", as the app compares them with its clock.
 */
class QodApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int LAST_MINUTE = 23 * 60 + 59;

    private final Backend backend;
    /** Chosen option ids ("id,id") by student id + "/" + question id. */
    private final Map<String, String> responses = new ConcurrentHashMap<>();

    QodApi(Backend backend) {
        this.backend = backend;
        for (JsonElement element : data().getAsJsonArray("responses")) {
            JsonObject response = element.getAsJsonObject();
            responses.put(key(response.get("StudentId").getAsString(), response.get("QuestionId").getAsInt()),
                    response.get("OptionId").getAsString());
        }
        backend.register("GetListOfQODTabsByStudentID", this::tabs);
        backend.register("GetGetQODQuestionClass", this::questions);
        backend.register("InsertQODResponce", this::respond);
        backend.register("GetPreviousQODByStudentID", this::previous);
    }

    /**
     * The option ids the student submitted for the question, or null when there are none.
     */
    String response(String studentId, int questionId) {
        return responses.get(key(studentId, questionId));
    }

    void setResponse(String studentId, int questionId, String optionIds) {
        if (optionIds == null)
            responses.remove(key(studentId, questionId));
        else
            responses.put(key(studentId, questionId), optionIds);
    }

    private List<JsonObject> tabs(Map<String, String> query) {
        List<JsonObject> tabs = new ArrayList<>();
        if (!isStudent(query.get("StudentID")))
            return tabs;
        LocalDate today = LocalDate.now();
        int now = LocalTime.now().toSecondOfDay() / 60;
        for (JsonObject q : all()) {
            if (q.get("DayOffset").getAsInt() != 0)
                continue;
            JsonObject tab = new JsonObject();
            tab.addProperty("QuestionOfDayId", q.get("QuestionOfDayId").getAsInt());
            tab.addProperty("TabName", q.get("TabName").getAsString());
            tab.addProperty("QPID", 0);
            tab.addProperty("QPName", "");
            tab.addProperty("StartDate", today.atStartOfDay().format(DATE_TIME));
            tab.addProperty("StartTime", time(now + q.get("StartMinutes").getAsInt()));
            tab.addProperty("EndTime", time(now + q.get("EndMinutes").getAsInt()));
            tab.addProperty("AnswerDisplayTime", q.get("AnswerDisplayTime").getAsString());
            tab.addProperty("ExplDisplayTime", q.get("ExplDisplayTime").getAsString());
            tab.addProperty("Active", "True");
            tab.addProperty("LastChangeDate", today.atStartOfDay().format(DATE_TIME));
            tabs.add(tab);
        }
        return tabs;
    }

    /** The questions of the tabs in TabID, in that order, with the student's answer ("0": none). */
    private List<JsonObject> questions(Map<String, String> query) {
        List<JsonObject> questions = new ArrayList<>();
        String studentId = query.get("StudentId");
        if (!isStudent(studentId))
            return questions;
        for (String tabId : query.getOrDefault("TabID", "").split(",")) {
            for (JsonObject q : all())
                if (String.valueOf(q.get("QuestionOfDayId").getAsInt()).equals(tabId.trim()))
                    questions.add(question(q, studentId));
        }
        return questions;
    }

    private List<Map<String, String>> respond(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonObject q = find(query.get("QID"));
        Set<String> chosen = new HashSet<>();
        for (String id : query.getOrDefault("OptionId", "").split(","))
            if (!id.trim().isEmpty())
                chosen.add(id.trim());
        if (!isStudent(studentId) || q == null || chosen.isEmpty()
                || !String.valueOf(q.get("QuestionOfDayId").getAsInt()).equals(query.get("TabID"))
                || !optionIds(q).containsAll(chosen)
                || (!q.get("IsMultiChoice").getAsBoolean() && chosen.size() > 1))
            return List.of(Map.of("Status", "0", "Message", "Invalid request"));
        String answer = String.join(",", query.get("OptionId").trim().split("\\s*,\\s*"));
        if (responses.putIfAbsent(key(studentId, q.get("QuestionId").getAsInt()), answer) != null)
            return List.of(Map.of("Status", "0", "Message", "Response already submitted"));
        Backend.log("QOD answer of student " + studentId + " to question " + q.get("QuestionId").getAsInt() + ": " + answer);
        return List.of(Map.of("Status", "1", "Message", "Response saved"));
    }

    /** The questions of the days before today, newest first, with the student's answers. */
    private List<JsonObject> previous(Map<String, String> query) {
        List<JsonObject> questions = new ArrayList<>();
        String studentId = query.get("StudentID");
        if (!isStudent(studentId))
            return questions;
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject q : all())
            if (q.get("DayOffset").getAsInt() < 0)
                earlier.add(q);
        earlier.sort(Comparator.comparingInt((JsonObject q) -> q.get("DayOffset").getAsInt()).reversed());
        for (JsonObject q : earlier)
            questions.add(question(q, studentId));
        return questions;
    }

    private JsonObject question(JsonObject q, String studentId) {
        JsonObject question = new JsonObject();
        question.addProperty("QuestionId", q.get("QuestionId").getAsInt());
        question.addProperty("QODId", q.get("QuestionOfDayId").getAsInt());
        question.addProperty("QuestionType", 1);
        question.addProperty("IsMultiChoice", q.get("IsMultiChoice").getAsBoolean());
        question.addProperty("BodyText", q.get("BodyText").getAsString());
        question.addProperty("GroupText", "");
        question.addProperty("Expl", q.get("Expl").getAsString());
        String answer = response(studentId, q.get("QuestionId").getAsInt());
        question.addProperty("AnswerId", answer == null ? "0" : answer);
        question.addProperty("UserAnswer", "");
        question.addProperty("date", LocalDate.now().plusDays(q.get("DayOffset").getAsInt()).atStartOfDay().format(DATE_TIME));
        question.add("Options", q.getAsJsonArray("Options").deepCopy());
        return question;
    }

    private JsonObject find(String questionId) {
        for (JsonObject q : all())
            if (String.valueOf(q.get("QuestionId").getAsInt()).equals(questionId))
                return q;
        return null;
    }

    private static Set<String> optionIds(JsonObject q) {
        Set<String> ids = new HashSet<>();
        for (JsonElement option : q.getAsJsonArray("Options"))
            ids.add(String.valueOf(option.getAsJsonObject().get("OptId").getAsInt()));
        return ids;
    }

    /** Minutes of today (kept within the day) as "H.mm". */
    private static String time(int minutes) {
        int m = Math.max(0, Math.min(LAST_MINUTE, minutes));
        return String.format("%d.%02d", m / 60, m % 60);
    }

    private static String key(String studentId, int questionId) {
        return studentId + "/" + questionId;
    }

    private JsonObject data() {
        return backend.data.getAsJsonObject("qod");
    }

    private List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("questions"))
            all.add(element.getAsJsonObject());
        return all;
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }
}
