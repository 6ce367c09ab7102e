package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answer keys of submitted tests: the question analysis (each question of a section with the
 * student's answer from the submission {@link TestApi} accepted, and whether it was right), the
 * student's bookmarked questions (added, removed, listed with their analysis) and the solution
 * videos of a test (data file key "questionVideos").
 */
class AnswerKeyApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A question the student bookmarked. */
    private static class Bookmark {
        String testId;
        int questionId;
        String createdOn;
    }

    private final Backend backend;
    /** Per student: the bookmarks, oldest first. */
    private final Map<String, List<Bookmark>> bookmarks = new HashMap<>();

    AnswerKeyApi(Backend backend) {
        this.backend = backend;
        backend.register("GetQuestionAnalysis", this::analysis);
        backend.register("BookmarkQuestion", this::bookmark);
        backend.register("GetBookmarkQuestions", this::bookmarkList);
        backend.register("GetVideoListofTest", this::videos);
    }

    /**
     * The question ids the student has bookmarked, oldest first.
     */
    synchronized List<Integer> bookmarked(String studentId) {
        List<Integer> ids = new ArrayList<>();
        for (Bookmark bookmark : bookmarks.getOrDefault(studentId, new ArrayList<>()))
            ids.add(bookmark.questionId);
        return ids;
    }

    /**
     * GetQuestionAnalysis?TestID=&StudentId=&SectionId=: the section's questions as
     * GetTestQuestions gives them, with UserAnswer (the submitted "opt,opt" or text, "" when left),
     * AnswerStatus (0 unattempted, 1 correct, 2 incorrect, 3 partly correct: some right options of
     * a multiple-choice question and no wrong one) and each option's IsStudentAnswer. Nothing
     * before the test is submitted.
     */
    private JsonArray analysis(Map<String, String> query) {
        String answers = backend.submittedAnswers(query.get("StudentId"), query.get("TestID"));
        if (answers == null)
            return new JsonArray();
        Map<String, String> chosen = answers(answers);
        JsonArray questions = backend.testApi.questions(query);
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            String answer = chosen.getOrDefault(question.get("QuestionId").getAsString(), "");
            question.addProperty("UserAnswer", answer);
            question.addProperty("AnswerStatus", status(question, answer));
            Set<String> picked = split(answer);
            for (JsonElement option : question.getAsJsonArray("Options"))
                option.getAsJsonObject().addProperty("IsStudentAnswer",
                        picked.contains(option.getAsJsonObject().get("OptId").getAsString()));
        }
        return questions;
    }

    /**
     * BookmarkQuestion?RequestType=add|delete&StudentId=&TestId=&QuestionId= → {Status, Message};
     * Status "0" for an unknown question or a bookmark that isn't there.
     */
    private synchronized Map<String, String> bookmark(Map<String, String> query) {
        String studentId = query.get("StudentId");
        String testId = query.get("TestId");
        int questionId = Integer.parseInt(query.getOrDefault("QuestionId", "0").trim());
        if (question(testId, questionId) == null || !isStudent(studentId))
            return reply("0", "No such question");
        List<Bookmark> list = bookmarks.computeIfAbsent(studentId, k -> new ArrayList<>());
        Bookmark existing = null;
        for (Bookmark bookmark : list)
            if (bookmark.testId.equals(testId) && bookmark.questionId == questionId)
                existing = bookmark;
        if ("delete".equalsIgnoreCase(query.get("RequestType"))) {
            if (existing == null)
                return reply("0", "Question is not bookmarked");
            list.remove(existing);
            Backend.log("student " + studentId + " removed bookmark of question " + questionId);
            return reply("1", "Bookmark removed");
        }
        if (existing == null) {
            Bookmark bookmark = new Bookmark();
            bookmark.testId = testId;
            bookmark.questionId = questionId;
            bookmark.createdOn = LocalDateTime.now().format(DATE_TIME);
            list.add(bookmark);
            Backend.log("student " + studentId + " bookmarked question " + questionId);
        }
        return reply("1", "Question bookmarked");
    }

    /**
     * GetBookmarkQuestions?RequestType=&StudentId=&TestId=&PageNo=&PageSize=: the student's
     * bookmarked questions (of one test, or of all when TestId is empty or 0), oldest first, as
     * the analysis gives them plus TestId, TestName, SectionId and CreatedOn; PageNo counts from 1.
     */
    private synchronized JsonArray bookmarkList(Map<String, String> query) {
        String studentId = query.get("StudentId");
        String testId = query.getOrDefault("TestId", "");
        int pageNo = Math.max(1, Integer.parseInt(query.getOrDefault("PageNo", "1").trim()));
        int pageSize = Integer.parseInt(query.getOrDefault("PageSize", "0").trim());
        JsonArray list = new JsonArray();
        List<Bookmark> all = bookmarks.getOrDefault(studentId, new ArrayList<>());
        int index = 0;
        for (Bookmark bookmark : all) {
            if (!testId.isEmpty() && !testId.equals("0") && !testId.equals(bookmark.testId))
                continue;
            index++;
            if (pageSize > 0 && (index <= (pageNo - 1) * pageSize || index > pageNo * pageSize))
                continue;
            String sectionId = question(bookmark.testId, bookmark.questionId);
            Map<String, String> analysisQuery = new HashMap<>();
            analysisQuery.put("StudentId", studentId);
            analysisQuery.put("TestID", bookmark.testId);
            analysisQuery.put("SectionId", sectionId);
            JsonArray questions = analysis(analysisQuery);
            if (questions.size() == 0)
                questions = backend.testApi.questions(analysisQuery);
            for (JsonElement element : questions) {
                JsonObject question = element.getAsJsonObject();
                if (question.get("QuestionId").getAsInt() != bookmark.questionId)
                    continue;
                question.addProperty("TestId", Integer.parseInt(bookmark.testId));
                question.addProperty("TestName", backend.testApi.test(bookmark.testId).get("TestName").getAsString());
                question.addProperty("SectionId", Integer.parseInt(sectionId));
                question.addProperty("CreatedOn", bookmark.createdOn);
                list.add(question);
            }
        }
        return list;
    }

    /**
     * GetVideoListofTest?TestID=&StudentID= → the test's solution videos: [{Questionid, VideoLink,
     * VimeoId, COAID, SecretKey, AuthKey}].
     */
    private List<JsonObject> videos(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        if (!isStudent(query.get("StudentID")))
            return list;
        for (JsonElement element : backend.data.getAsJsonArray("questionVideos")) {
            JsonObject video = element.getAsJsonObject().deepCopy();
            if (video.remove("TestID").getAsString().equals(query.get("TestID")))
                list.add(video);
        }
        return list;
    }

    /** The id of the section holding the question, or null when the test has no such question. */
    private String question(String testId, int questionId) {
        JsonObject test = testId == null ? null : backend.testApi.test(testId);
        if (test == null)
            return null;
        for (JsonElement section : test.getAsJsonArray("sections"))
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions"))
                if (question.getAsJsonObject().get("QuestionId").getAsInt() == questionId)
                    return section.getAsJsonObject().get("ID").getAsString();
        return null;
    }

    private static int status(JsonObject question, String answer) {
        if (answer.isEmpty())
            return 0;
        if (TestApi.isCorrect(question, answer))
            return 1;
        if (question.get("IsMultiChoice").getAsBoolean()) {
            Set<String> right = new HashSet<>();
            for (JsonElement option : question.getAsJsonArray("Options"))
                if (option.getAsJsonObject().get("IsAnswer").getAsBoolean())
                    right.add(option.getAsJsonObject().get("OptId").getAsString());
            if (right.containsAll(split(answer)))
                return 3;
        }
        return 2;
    }

    /** FinalOptionId ("qid-opt,opt;qid-text;") by question id. */
    private static Map<String, String> answers(String finalOptionId) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (String answer : finalOptionId.split(";")) {
            int dash = answer.indexOf('-');
            if (dash > 0)
                answers.put(answer.substring(0, dash).trim(), answer.substring(dash + 1).trim());
        }
        return answers;
    }

    private static Set<String> split(String answer) {
        Set<String> set = new HashSet<>();
        for (String part : answer.split(","))
            if (!part.trim().isEmpty())
                set.add(part.trim());
        return set;
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }

    private static Map<String, String> reply(String status, String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("Status", status);
        reply.put("Message", message);
        return reply;
    }
}
