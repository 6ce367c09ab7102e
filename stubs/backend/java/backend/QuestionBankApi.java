package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Question bank: the practice packages (data key "questionBank": packages of exam group 569 and
 * their tests, in the shape of "tests"; the papers themselves are served by {@link TestApi}'s
 * download endpoints through {@link #test(String)}), a package's tests, and the responses
 * students send while practising. Each question keeps every student's first response; the share
 * of students who got it right is computed from those (seeded ones included).
 */
class QuestionBankApi {

    private final Backend backend;
    /** Per question id: student id → option id of the student's first response. */
    private final Map<String, Map<String, String>> responses = new LinkedHashMap<>();

    QuestionBankApi(Backend backend) {
        this.backend = backend;
        for (JsonElement element : data().getAsJsonArray("responses")) {
            JsonObject r = element.getAsJsonObject();
            responses.computeIfAbsent(r.get("QuestionId").getAsString(), k -> new LinkedHashMap<>())
                    .put(r.get("StudentId").getAsString(), r.get("OptionId").getAsString());
        }
        backend.register("GetQuestionBankPackageListByStudentID", q -> packages(q.get("StudentID")));
        backend.register("GetTestNamedetailbyTestpackageIdForAndroid", q -> isStudent(q.get("StudentId"))
                ? tests(q.get("TestPackageId")) : new ArrayList<>());
        backend.register("SyncQuestionBankResponse", this::response);
    }

    /** The option the student first picked for the question, or null. */
    synchronized String response(String studentId, String questionId) {
        Map<String, String> byStudent = responses.get(questionId);
        return byStudent == null ? null : byStudent.get(studentId);
    }

    /** A question-bank test (as "tests" holds them), or null. */
    JsonObject test(String testId) {
        for (JsonElement element : data().getAsJsonArray("tests"))
            if (element.getAsJsonObject().get("TestID").getAsString().equals(testId))
                return element.getAsJsonObject();
        return null;
    }

    private JsonObject data() {
        return backend.data.getAsJsonObject("questionBank");
    }

    private List<Map<String, Object>> packages(String studentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!isStudent(studentId))
            return list;
        for (JsonElement element : data().getAsJsonArray("packages")) {
            JsonObject pack = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("TestPackageId", pack.get("TestPackageId").getAsInt());
            item.put("ExamGroupId", pack.get("ExamGroupId").getAsInt());
            item.put("PackageName", pack.get("PackageName").getAsString());
            item.put("Description", pack.get("Description").getAsString());
            item.put("ExamGroupName", pack.get("ExamGroupName").getAsString());
            item.put("childitems", tests(pack.get("TestPackageId").getAsString()));
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> tests(String packageId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("packages")) {
            JsonObject pack = element.getAsJsonObject();
            if (!pack.get("TestPackageId").getAsString().equals(packageId))
                continue;
            for (JsonElement id : pack.getAsJsonArray("tests")) {
                JsonObject test = test(id.getAsString());
                int questions = 0, marks = 0;
                for (JsonElement section : test.getAsJsonArray("sections"))
                    for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                        questions++;
                        marks += question.getAsJsonObject().get("Marks").getAsInt();
                    }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("TestId", test.get("TestID").getAsString());
                item.put("TestName", test.get("TestName").getAsString());
                item.put("Duration", test.get("TestDurationMinutes").getAsString());
                item.put("MaximumMarks", String.valueOf(marks));
                item.put("TotalQuestion", String.valueOf(questions));
                item.put("ScheduleTypeId", test.get("ScheduleTypeId").getAsInt());
                item.put("ScheduleStartDateTime", "");
                item.put("ScheduleEndDateTime", "");
                item.put("SelectedSlotId", "");
                item.put("TestVersion", test.get("TestVersion").getAsInt());
                item.put("IsSubjective", test.get("IsSubjective").getAsBoolean());
                item.put("testPackageId", pack.get("TestPackageId").getAsInt());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Keeps the student's first response to a question and answers the share of the students who
     * responded that picked a right option (rounded down).
     */
    private synchronized List<Map<String, String>> response(Map<String, String> query) {
        List<Map<String, String>> list = new ArrayList<>();
        String studentId = query.get("StudentId");
        String questionId = query.get("QuestionId");
        Set<String> right = rightOptions(query.get("TestId"), questionId);
        if (!isStudent(studentId) || right == null || query.get("OptionId") == null)
            return list;
        Map<String, String> byStudent = responses.computeIfAbsent(questionId, k -> new LinkedHashMap<>());
        byStudent.putIfAbsent(studentId, query.get("OptionId"));
        int correct = 0;
        for (String option : byStudent.values())
            if (right.contains(option))
                correct++;
        Map<String, String> item = new LinkedHashMap<>();
        item.put("Status", "1");
        item.put("Message", "Saved");
        item.put("CorrectPercent", String.valueOf(correct * 100 / byStudent.size()));
        list.add(item);
        return list;
    }

    private Set<String> rightOptions(String testId, String questionId) {
        JsonObject test = testId == null ? null : test(testId.trim());
        if (test == null)
            return null;
        for (JsonElement section : test.getAsJsonArray("sections"))
            for (JsonElement element : section.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject();
                if (!question.get("QuestionId").getAsString().equals(questionId))
                    continue;
                Set<String> right = new HashSet<>();
                for (JsonElement option : question.getAsJsonArray("Options"))
                    if (option.getAsJsonObject().get("IsAnswer").getAsBoolean())
                        right.add(option.getAsJsonObject().get("OptId").getAsString());
                return right;
            }
        return null;
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }
}
