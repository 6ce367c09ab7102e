package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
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
 * Online tests: the assigned tests and packages, slot booking, the test papers (instructions,
 * sections, questions), the time synced while a test runs, submission and results. In the real
 * service tests are scheduled, marked and ranked by the exam service; here the schedule comes from
 * the data file as minute offsets from now, a submission is marked at once against the options'
 * IsAnswer, and ranks are taken among the submissions this server has received (tests read the
 * accepted answers with {@link Backend#submittedAnswers(String, String)}).
 */
class TestApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Fields of a question the seeded tests don't use, with their empty values. */
    private static final JsonObject UNUSED = JsonParser.parseString("{\"Title\":\"\",\"Description\":\"\","
            + "\"GroupId\":0,\"GroupText\":\"\",\"GroupTextHindi\":\"\",\"BodyTextHindi\":\"\",\"ExplHindi\":\"\","
            + "\"AnsText\":\"\",\"UserAnswer\":\"\",\"AnswerId\":\"\",\"AnswerStatus\":0,\"DisplayType\":\"\","
            + "\"ImageUrl\":\"\",\"QURL\":\"\",\"EmbededCode\":\"\",\"DownloadLink\":\"\",\"VedioURL\":\"\","
            + "\"VimeoId\":\"\",\"SecretKey\":\"\",\"AuthKey\":\"\",\"COAID\":0,\"SubjectId\":0,\"ModuleId\":0,"
            + "\"ModuleName\":\"\",\"SubModuleId\":0,\"SubModuleName\":\"\",\"ExamId\":0,\"ExamName\":\"\","
            + "\"QODId\":0,\"QodResponseDate\":\"\",\"SubjectiveANS\":\"\"}").getAsJsonObject();
    private static final JsonObject UNUSED_OPTION = JsonParser.parseString(
            "{\"OptionTextHindi\":\"\",\"IsStudentAnswer\":false,\"ColumnNumber\":0}").getAsJsonObject();

    /** A submission the server accepted, marked. */
    private static class Submission {
        String answers;
        int marks, correct, incorrect, unattempted, order;
        LocalDateTime date;
    }

    private final Backend backend;
    /** Per student/test key: the booked slot id. */
    private final Map<String, Integer> slots = new HashMap<>();
    /** Per student/test key: the last TimeElapsed synced, in seconds. */
    private final Map<String, Long> synced = new HashMap<>();
    /** Per student/test key. */
    private final Map<String, Submission> submissions = new HashMap<>();

    TestApi(Backend backend) {
        this.backend = backend;
        backend.register("GetTestListByStudentID", this::tests);
        backend.register("GetTestPackageListByStudentID", this::packages);
        backend.register("GetTestSlotList", this::slotList);
        backend.register("SubmitTestSlot", this::bookSlot);
        backend.register("GetTestInstruction", this::instruction);
        backend.register("GetTestSection", this::sections);
        backend.register("GetImageUrlBySectionId", q -> new ArrayList<>());
        backend.register("GetTestQuestions", this::questions);
        backend.register("GetSubjectiveFileSync", q -> isStudent(q.get("StudentId"))
                ? Collections.singletonList(Map.of("Message", "Data Not Available")) : new ArrayList<>());
        backend.register("SyncTestResponseTime", this::syncTime);
        backend.register("SubmitTest", this::submit);
        backend.register("GetResultListByStudentID", q -> results(q.get("StudentID")));
        backend.register("GetRecentTestSummaryByStudentID", this::summary);
    }

    synchronized String submittedAnswers(String studentId, String testId) {
        Submission s = submissions.get(studentId + "/" + testId);
        return s == null ? null : s.answers;
    }

    synchronized long syncedSeconds(String studentId, String testId) {
        return synced.getOrDefault(studentId + "/" + testId, 0L);
    }

    /**
     * The student's results, one per submitted test, newest first (as GetResultListByStudentID
     * answers them).
     */
    synchronized List<Map<String, Object>> results(String studentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!isStudent(studentId))
            return list;
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject test : tests())
            if (submissions.containsKey(studentId + "/" + id(test)))
                done.add(test);
        done.sort((a, b) -> submissions.get(studentId + "/" + id(b)).order - submissions.get(studentId + "/" + id(a)).order);
        for (JsonObject test : done) {
            Submission s = submissions.get(studentId + "/" + id(test));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("TestID", id(test));
            result.put("TestName", test.get("TestName").getAsString());
            double marks = marks(studentId + "/" + id(test));
            result.put("Marks", BigDecimal.valueOf(marks).stripTrailingZeros().toPlainString());
            result.put("Rank", String.valueOf(rank(id(test), marks)));
            result.put("Percentile", percentile(id(test), marks));
            result.put("TotalCorrect", String.valueOf(s.correct));
            result.put("TotalInCorrect", String.valueOf(s.incorrect));
            result.put("UnAttempted", String.valueOf(s.unattempted));
            result.put("MaximumMarks", String.valueOf(maximumMarks(test)));
            result.put("MappedUrl", test.get("MappedUrl").getAsString());
            result.put("ShowSummary", true);
            result.put("ShowTopicAnalysis", true);
            result.put("ShowQuestionAnalysis", true);
            result.put("IsSubjective", test.get("IsSubjective").getAsBoolean());
            result.put("ResultInProgess", 0);
            list.add(result);
        }
        return list;
    }

    private synchronized List<Map<String, Object>> tests(Map<String, String> query) {
        String studentId = query.get("StudentID");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!isStudent(studentId))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject test : tests()) {
            if (submissions.containsKey(studentId + "/" + id(test)))
                continue;
            Map<String, Object> item = testRow(studentId, test, now, "TestID", "TestDurationMinutes");
            item.put("AllotedSetId", test.get("AllotedSetId").getAsString());
            item.put("MappedUrl", test.get("MappedUrl").getAsString());
            item.put("CreatedDateTime", at(now, test.get("CreatedOffsetMinutes")).format(DATE_TIME));
            list.add(item);
        }
        return list;
    }

    /** The fields a test row shares in the test list and a package's children, whose id and duration keys differ. */
    private Map<String, Object> testRow(String studentId, JsonObject test, LocalDateTime now, String idKey, String durationKey) {
        LocalDateTime[] window = window(studentId, test, now);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idKey, id(test));
        row.put("TestName", test.get("TestName").getAsString());
        row.put(durationKey, test.get("TestDurationMinutes").getAsString());
        row.put("MaximumMarks", String.valueOf(maximumMarks(test)));
        row.put("TotalQuestion", String.valueOf(questions(test).size()));
        row.put("ScheduleTypeId", test.get("ScheduleTypeId").getAsInt());
        row.put("ScheduleStartDateTime", window[0].format(DATE_TIME));
        row.put("ScheduleEndDateTime", window[1].format(DATE_TIME));
        row.put("SelectedSlotId", slotId(studentId, test));
        row.put("TestVersion", test.get("TestVersion").getAsInt());
        row.put("IsSubjective", test.get("IsSubjective").getAsBoolean());
        return row;
    }

    private synchronized List<Map<String, Object>> packages(Map<String, String> query) {
        String studentId = query.get("StudentID");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!isStudent(studentId))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : backend.data.getAsJsonArray("testPackages")) {
            JsonObject pack = element.getAsJsonObject();
            int packageId = pack.get("TestPackageId").getAsInt();
            List<Map<String, Object>> children = new ArrayList<>();
            for (JsonElement testId : pack.getAsJsonArray("tests")) {
                JsonObject test = test(testId.getAsString());
                Map<String, Object> child = testRow(studentId, test, now, "TestId", "Duration");
                child.put("testPackageId", packageId);
                children.add(child);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("TestPackageId", packageId);
            item.put("ExamGroupId", pack.get("ExamGroupId").getAsInt());
            item.put("PackageName", pack.get("PackageName").getAsString());
            item.put("Description", pack.get("Description").getAsString());
            item.put("ExamGroupName", pack.get("ExamGroupName").getAsString());
            item.put("childitems", children);
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> slotList(Map<String, String> query) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject test = test(query.get("TestID"));
        if (!isStudent(query.get("StudentID")) || test == null || !test.has("slots"))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : test.getAsJsonArray("slots")) {
            JsonObject slot = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("SlotId", slot.get("SlotId").getAsInt());
            item.put("SlotName", slot.get("SlotName").getAsString());
            item.put("StartDateTime", at(now, slot.get("StartOffsetMinutes")).format(DATE_TIME));
            item.put("EndDateTime", at(now, slot.get("EndOffsetMinutes")).format(DATE_TIME));
            list.add(item);
        }
        return list;
    }

    private synchronized List<Map<String, String>> bookSlot(Map<String, String> query) {
        String studentId = query.get("StudentID");
        if (!isStudent(studentId))
            return new ArrayList<>();
        JsonObject test = test(query.get("TestID"));
        JsonObject slot = test == null ? null : slot(test, query.getOrDefault("SlotId", ""));
        if (slot == null)
            return reply("0", "No such slot");
        slots.put(studentId + "/" + id(test), slot.get("SlotId").getAsInt());
        Backend.log("student " + studentId + " booked slot " + slot.get("SlotId").getAsInt() + " of test " + id(test));
        return reply("1", "Slot booked");
    }

    private List<Map<String, Object>> instruction(Map<String, String> query) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject test = test(query.get("TestID"));
        if (!isStudent(query.get("StudentId")) || test == null)
            return list;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("TestId", id(test));
        item.put("TestName", test.get("TestName").getAsString());
        item.put("Instruction", test.get("Instruction").getAsString());
        item.put("TestDurationInMinutes", test.get("TestDurationMinutes").getAsInt());
        item.put("EnableSecTime", test.get("EnableSecTime").getAsBoolean());
        item.put("IsTimerEnableInBg", test.get("IsTimerEnableInBg").getAsBoolean());
        list.add(item);
        return list;
    }

    private JsonArray sections(Map<String, String> query) {
        JsonArray list = new JsonArray();
        JsonObject test = test(query.get("TestID"));
        if (!isStudent(query.get("StudentId")) || test == null)
            return list;
        for (JsonElement element : test.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject().deepCopy();
            section.remove("questions");
            list.add(section);
        }
        return list;
    }

    JsonArray questions(Map<String, String> query) {
        JsonArray list = new JsonArray();
        JsonObject test = test(query.get("TestID"));
        if (!isStudent(query.get("StudentId")) || test == null)
            return list;
        for (JsonElement s : test.getAsJsonArray("sections")) {
            if (!s.getAsJsonObject().get("ID").getAsString().equals(query.get("SectionId")))
                continue;
            for (JsonElement element : s.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject().deepCopy();
                question.remove("Marks");
                for (Map.Entry<String, JsonElement> unused : UNUSED.entrySet())
                    if (!question.has(unused.getKey()))
                        question.add(unused.getKey(), unused.getValue());
                for (JsonElement option : question.getAsJsonArray("Options"))
                    for (Map.Entry<String, JsonElement> unused : UNUSED_OPTION.entrySet())
                        if (!option.getAsJsonObject().has(unused.getKey()))
                            option.getAsJsonObject().add(unused.getKey(), unused.getValue());
                list.add(question);
            }
        }
        return list;
    }

    private synchronized List<Map<String, String>> syncTime(Map<String, String> query) {
        String studentId = query.get("StudentId");
        if (!isStudent(studentId))
            return new ArrayList<>();
        JsonObject test = test(query.get("TestId"));
        if (test == null)
            return reply("0", "No such test");
        long seconds = Long.parseLong(query.getOrDefault("TimeElapsed", "0").trim());
        synced.put(studentId + "/" + id(test), seconds);
        Backend.log("student " + studentId + " test " + id(test) + ": " + seconds + " s elapsed ("
                + query.getOrDefault("Reason", "") + ")");
        return reply("1", "Saved");
    }

    private synchronized List<Map<String, String>> submit(Map<String, String> query) {
        String studentId = query.get("StudentId");
        if (!isStudent(studentId))
            return new ArrayList<>();
        JsonObject test = test(query.get("TestId"));
        if (test == null)
            return reply("0", "No such test");
        String key = studentId + "/" + id(test);
        if (submissions.containsKey(key))
            return reply("0", "Test already submitted");
        Map<String, String> answers = new HashMap<>();
        for (String answer : query.getOrDefault("FinalOptionId", "").split(";")) {
            int dash = answer.indexOf('-');
            if (dash > 0)
                answers.put(answer.substring(0, dash).trim(), answer.substring(dash + 1).trim());
        }
        Submission s = new Submission();
        for (JsonObject question : questions(test)) {
            String answer = answers.get(question.get("QuestionId").getAsString());
            if (answer == null || answer.isEmpty())
                s.unattempted++;
            else if (isCorrect(question, answer)) {
                s.correct++;
                s.marks += question.get("Marks").getAsInt();
            } else
                s.incorrect++;
        }
        s.answers = query.getOrDefault("FinalOptionId", "");
        s.order = submissions.size() + 1;
        s.date = LocalDateTime.now();
        submissions.put(key, s);
        Backend.log("student " + studentId + " submitted test " + id(test) + ": " + s.marks + " marks, "
                + s.correct + " correct, " + s.incorrect + " incorrect, " + s.unattempted + " unattempted");
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("Status", "1");
        answer.put("Message", "Test submitted successfully");
        answer.put("Marks", String.valueOf(s.marks));
        answer.put("TotalCorrect", String.valueOf(s.correct));
        answer.put("TotalInCorrect", String.valueOf(s.incorrect));
        answer.put("UnAttempted", String.valueOf(s.unattempted));
        return Collections.singletonList(answer);
    }

    private synchronized List<Map<String, Object>> summary(Map<String, String> query) {
        String studentId = query.get("StudentID");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!isStudent(studentId))
            return list;
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject test : tests()) {
            Submission s = submissions.get(studentId + "/" + id(test));
            LocalDateTime[] window = window(studentId, test, now);
            int maximum = maximumMarks(test);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("PackageId", packageOf(id(test)));
            item.put("TestId", id(test));
            item.put("TestName", test.get("TestName").getAsString());
            item.put("TotalQuestion", String.valueOf(questions(test).size()));
            item.put("MaximumMarks", String.valueOf(maximum));
            item.put("TestDurationMinutes", test.get("TestDurationMinutes").getAsString());
            double marks = s == null ? 0 : marks(studentId + "/" + id(test));
            item.put("TestStatus", s == null ? 0 : 1);
            item.put("Rank", s == null ? "" : String.valueOf(rank(id(test), marks)));
            item.put("Percentile", s == null ? "" : percentile(id(test), marks));
            item.put("TotalCorrect", s == null ? "" : String.valueOf(s.correct));
            item.put("TotalInCorrect", s == null ? "" : String.valueOf(s.incorrect));
            item.put("UnAttempted", s == null ? "" : String.valueOf(s.unattempted));
            item.put("TestAttemptDate", s == null ? "" : s.date.format(DATE_TIME));
            item.put("Score", s == null ? "" : BigDecimal.valueOf(marks).stripTrailingZeros().toPlainString());
            item.put("Percentage", s == null ? "" : String.format(Locale.US, "%.2f", 100.0 * marks / maximum));
            item.put("ShowSummary", true);
            item.put("ShowTopicAnalysis", true);
            item.put("ShowQuestionAnalysis", true);
            item.put("IsSubjective", test.get("IsSubjective").getAsBoolean());
            item.put("ResultInProgess", 0);
            item.put("ScheduleTypeId", test.get("ScheduleTypeId").getAsInt());
            item.put("SelectedSlotId", slotId(studentId, test));
            item.put("ScheduleStartDateTime", window[0].format(DATE_TIME));
            item.put("ScheduleEndDateTime", window[1].format(DATE_TIME));
            item.put("AllotedSetId", test.get("AllotedSetId").getAsString());
            item.put("AllotmentDate", at(now, test.get("CreatedOffsetMinutes")).format(DATE_TIME));
            list.add(item);
        }
        return list;
    }

    /**
     * A question is right when the chosen options are exactly its IsAnswer ones (a fill-in
     * question, type 2: when the text equals AnsText, ignoring case; a matrix, type 3, answered
     * "(row:col,col),(row:col)": when the ticked row/column pairs are exactly its
     * objMatrixCorrectAnswer ones).
     */
    static boolean isCorrect(JsonObject question, String answer) {
        if (question.get("QuestionType").getAsInt() == 2)
            return question.has("AnsText") && answer.equalsIgnoreCase(question.get("AnsText").getAsString().trim());
        if (question.get("QuestionType").getAsInt() == 3) {
            Set<String> ticked = new HashSet<>();
            Matcher row = Pattern.compile("\\((\\d+):([\\d,]+)\\)").matcher(answer);
            while (row.find())
                for (String col : row.group(2).split(","))
                    ticked.add(row.group(1) + ":" + col);
            Set<String> pairs = new HashSet<>();
            for (JsonElement pair : question.getAsJsonArray("objMatrixCorrectAnswer"))
                pairs.add(pair.getAsJsonObject().get("ColumnOne").getAsString() + ":" + pair.getAsJsonObject().get("ColumnTwo").getAsString());
            return ticked.equals(pairs);
        }
        Set<String> chosen = new HashSet<>();
        for (String opt : answer.split(","))
            if (!opt.trim().isEmpty())
                chosen.add(opt.trim());
        Set<String> right = new HashSet<>();
        for (JsonElement option : question.getAsJsonArray("Options"))
            if (option.getAsJsonObject().get("IsAnswer").getAsBoolean())
                right.add(option.getAsJsonObject().get("OptId").getAsString());
        return chosen.equals(right);
    }

    /**
     * The marks of the student/test submission: a subjective paper's from its checked copy, as
     * its answers are uploaded sheets; any other's as it was scored.
     */
    private double marks(String key) {
        String[] studentAndTest = key.split("/");
        Double checked = backend.resultApi.checkedMarks(studentAndTest[0], studentAndTest[1]);
        return checked != null ? checked : submissions.get(key).marks;
    }

    /** 1 + the number of submissions of the test with more marks. */
    private int rank(String testId, double marks) {
        int rank = 1;
        for (String key : submissions.keySet())
            if (key.endsWith("/" + testId) && marks(key) > marks)
                rank++;
        return rank;
    }

    /** Percent of the test's submissions with at most these marks. */
    private String percentile(String testId, double marks) {
        int all = 0, below = 0;
        for (String key : submissions.keySet()) {
            if (!key.endsWith("/" + testId))
                continue;
            all++;
            if (marks(key) <= marks)
                below++;
        }
        return String.format(Locale.US, "%.2f", 100.0 * below / all);
    }

    /**
     * The test's window: a slot test's booked slot once one is booked, else the test's own.
     */
    private LocalDateTime[] window(String studentId, JsonObject test, LocalDateTime now) {
        JsonObject slot = test.has("slots") ? slot(test, slotId(studentId, test)) : null;
        JsonObject from = slot != null ? slot : test;
        return new LocalDateTime[]{at(now, from.get("StartOffsetMinutes")), at(now, from.get("EndOffsetMinutes"))};
    }

    /** The booked slot's id, "" when none is booked. */
    private String slotId(String studentId, JsonObject test) {
        Integer slot = slots.get(studentId + "/" + id(test));
        return slot == null ? "" : String.valueOf(slot);
    }

    private static JsonObject slot(JsonObject test, String slotId) {
        if (test.has("slots"))
            for (JsonElement element : test.getAsJsonArray("slots"))
                if (element.getAsJsonObject().get("SlotId").getAsString().equals(slotId))
                    return element.getAsJsonObject();
        return null;
    }

    private int packageOf(String testId) {
        for (JsonElement element : backend.data.getAsJsonArray("testPackages"))
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("tests"))
                if (id.getAsString().equals(testId))
                    return element.getAsJsonObject().get("TestPackageId").getAsInt();
        return 0;
    }

    private static int maximumMarks(JsonObject test) {
        int marks = 0;
        for (JsonObject question : questions(test))
            marks += question.get("Marks").getAsInt();
        return marks;
    }

    private static List<JsonObject> questions(JsonObject test) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement section : test.getAsJsonArray("sections"))
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions"))
                all.add(question.getAsJsonObject());
        return all;
    }

    private List<JsonObject> tests() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("tests"))
            all.add(element.getAsJsonObject());
        return all;
    }

    JsonObject test(String testId) {
        for (JsonObject test : tests())
            if (id(test).equals(testId))
                return test;
        return backend.questionBankApi.test(testId);
    }

    private static String id(JsonObject test) {
        return test.get("TestID").getAsString();
    }

    private static LocalDateTime at(LocalDateTime now, JsonElement offsetMinutes) {
        return now.plusMinutes(offsetMinutes.getAsLong());
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }

    private static List<Map<String, String>> reply(String status, String message) {
        return Collections.singletonList(Map.of("Status", status, "Message", message));
    }
}
