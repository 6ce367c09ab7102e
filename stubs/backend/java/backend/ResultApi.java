package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Results pages and subjective papers: the result page of a submitted test (/result, the tests'
 * MappedUrl), the answer sheets a student photographs during a subjective paper (uploaded, listed
 * for tests with {@link Backend#subjectiveAnswerQuestions(String, String)}, deleted) and the
 * checked copies of subjective tests. In the real service faculty check the sheets and upload the
 * marked copies; here the checked results come from the data file ("subjectiveResults") and their
 * sheets, like uploads without bytes, are generated images served under /subjective/.
 */
class ResultApi {

    private static final String FILE_URL = "https://webapi.exam-service.example/subjective/";

    /** An answer sheet a student uploaded. */
    private static class Answer {
        int id;
        int questionId;
        String name;
        byte[] bytes;
    }

    private final Backend backend;
    private final Gson gson = new Gson();
    /** Per student/test key: the uploaded sheets, in upload order. */
    private final Map<String, List<Answer>> answers = new LinkedHashMap<>();
    private int lastId = 0;

    ResultApi(Backend backend) {
        this.backend = backend;
        backend.register("GetSubjectiveCheckedCopies", this::checkedCopies);
        backend.register("DeleteSubjectiveAnswer", this::deleteAnswer);
        backend.serveRaw("/api/UploadSubjectiveAnswer", this::upload);
        backend.serveRaw("/subjective/", this::sheet);
        backend.serveRaw("/result", this::resultPage);
    }

    /**
     * The question ids of the student's kept answer sheets for the test, in upload order.
     */
    synchronized List<Integer> answerQuestions(String studentId, String testId) {
        List<Integer> list = new ArrayList<>();
        for (Answer answer : answers.getOrDefault(studentId + "/" + testId, Collections.emptyList()))
            list.add(answer.questionId);
        return list;
    }

    /**
     * {objSubjectiveTest, lstSubjectiveAnswer: [{AnswerFile, ReviewedFile}], lstSubjectiveQuestion:
     * [{Qindex, QuestionId, QuestionMarks, UserMark, Remarks, VideoLink, QuestionText}]}; both
     * lists are empty while the test is not checked (or not the student's).
     */
    private JsonObject checkedCopies(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        JsonArray sheets = new JsonArray();
        JsonArray questions = new JsonArray();
        JsonObject result = seeded(query.get("StudentID"), query.get("TestID"));
        if (result != null) {
            JsonObject test = new JsonObject();
            for (String key : new String[]{"TestId", "TestName", "MaximumMarks", "TotalQuestion", "TestDurationInMinutes"})
                test.add(key, result.get(key));
            test.addProperty("TestPaperId", "");
            test.addProperty("TestScheduleType", "4");
            test.addProperty("CreatedOn", "");
            test.addProperty("VideoLink", "");
            test.addProperty("DownloadQuesFile", "");
            test.addProperty("Checkedbyfaculty", "1");
            answer.add("objSubjectiveTest", test);
            for (JsonElement name : result.getAsJsonArray("sheets")) {
                JsonObject sheet = new JsonObject();
                sheet.addProperty("AnswerFile", FILE_URL + "answer_" + name.getAsString());
                sheet.addProperty("ReviewedFile", FILE_URL + name.getAsString());
                sheets.add(sheet);
            }
            for (JsonElement element : result.getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject().deepCopy();
                question.addProperty("VideoLink", "");
                questions.add(question);
            }
        }
        answer.add("lstSubjectiveAnswer", sheets);
        answer.add("lstSubjectiveQuestion", questions);
        return answer;
    }

    private synchronized List<Map<String, String>> deleteAnswer(Map<String, String> query) {
        List<Answer> list = answers.getOrDefault(query.get("StudentId") + "/" + query.get("TestId"), Collections.emptyList());
        for (Answer answer : list) {
            if (String.valueOf(answer.id).equals(query.get("FileId"))) {
                list.remove(answer);
                Backend.log("answer sheet " + answer.id + " of student " + query.get("StudentId") + " deleted");
                return Collections.singletonList(Map.of("Status", "1", "Message", "Deleted"));
            }
        }
        return Collections.singletonList(Map.of("Status", "0", "Message", "No such answer sheet"));
    }

    /**
     * POST ?StudentId=&TestId=&QuestionId=&FileName= with the image as the body →
     * [{Status, Message, Id, AnswerFile}].
     */
    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String studentId = query.getOrDefault("StudentId", "");
        String fileName = query.getOrDefault("FileName", "").replaceAll("[^A-Za-z0-9_.-]", "_");
        int questionId;
        try {
            questionId = Integer.parseInt(query.getOrDefault("QuestionId", ""));
        } catch (NumberFormatException e) {
            questionId = -1;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || bytes.length == 0 || !isStudent(studentId)
                || questionId < 0 || fileName.isEmpty()) {
            answer.put("Status", "0");
            answer.put("Message", "Invalid request");
        } else {
            Answer sheet = new Answer();
            synchronized (this) {
                sheet.id = ++lastId;
                sheet.questionId = questionId;
                sheet.name = sheet.id + "_" + fileName;
                sheet.bytes = bytes;
                answers.computeIfAbsent(studentId + "/" + query.get("TestId"), k -> new ArrayList<>()).add(sheet);
            }
            answer.put("Status", "1");
            answer.put("Message", "Uploaded");
            answer.put("Id", sheet.id);
            answer.put("AnswerFile", FILE_URL + sheet.name);
        }
        send(exchange, 200, "application/json; charset=utf-8",
                gson.toJson(Collections.singletonList(answer)).getBytes(StandardCharsets.UTF_8));
    }

    /** /subjective/name: an uploaded sheet as sent, or a generated page for a seeded sheet. */
    private void sheet(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/subjective/".length());
        byte[] body = null;
        synchronized (this) {
            for (List<Answer> list : answers.values())
                for (Answer answer : list)
                    if (answer.name.equals(name))
                        body = answer.bytes;
        }
        if (body == null && isSeededSheet(name))
            body = page(name.startsWith("answer_"));
        send(exchange, body == null ? 404 : 200, "image/png", body);
    }

    /** /result?TestID=&StudentID=: the student's result of the test as a small HTML page. */
    private void resultPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Map<String, Object> result = null;
        for (Map<String, Object> r : backend.testApi.results(query.get("StudentID")))
            if (r.get("TestID").equals(query.get("TestID")))
                result = r;
        String html;
        if (result == null) {
            html = "<html><body><h3>No result found</h3></body></html>";
        } else {
            html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                    + "<h2>" + escape(result.get("TestName")) + "</h2><table>"
                    + row("Marks", result.get("Marks") + " / " + result.get("MaximumMarks"))
                    + row("Rank", result.get("Rank"))
                    + row("Percentile", result.get("Percentile"))
                    + row("Correct", result.get("TotalCorrect"))
                    + row("Incorrect", result.get("TotalInCorrect"))
                    + row("Unattempted", result.get("UnAttempted"))
                    + "</table></body></html>";
        }
        send(exchange, result == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String row(String label, Object value) {
        return "<tr><th align=\"left\">" + label + "</th><td>" + escape(value) + "</td></tr>";
    }

    private static String escape(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The marks of the student's checked copy of the test, or null when it has none. */
    Double checkedMarks(String studentId, String testId) {
        JsonObject result = seeded(studentId, testId);
        if (result == null)
            return null;
        double marks = 0;
        for (JsonElement question : result.getAsJsonArray("questions"))
            marks += question.getAsJsonObject().get("UserMark").getAsDouble();
        return marks;
    }

    private JsonObject seeded(String studentId, String testId) {
        for (JsonElement element : backend.data.getAsJsonArray("subjectiveResults")) {
            JsonObject result = element.getAsJsonObject();
            if (result.get("StudentID").getAsString().equals(studentId) && result.get("TestId").getAsString().equals(testId))
                return result;
        }
        return null;
    }

    private boolean isSeededSheet(String name) {
        for (JsonElement element : backend.data.getAsJsonArray("subjectiveResults"))
            for (JsonElement sheet : element.getAsJsonObject().getAsJsonArray("sheets"))
                if (name.equals(sheet.getAsString()) || name.equals("answer_" + sheet.getAsString()))
                    return true;
        return false;
    }

    /** A ruled answer page, with a red tick in the margin when it is a checked copy. */
    private static byte[] page(boolean answerOnly) {
        int width = 300, height = 420;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, y > 30 && y % 24 == 0 ? 0x90A4D4 : x == 40 ? 0xE08080 : 0xFFFFFF);
        if (!answerOnly) {
            for (int i = 0; i < 12; i++) {
                for (int t = 0; t < 3; t++) {
                    image.setRGB(8 + i, 40 + i + t, 0xD32F2F);
                    image.setRGB(20 + i, 52 - 2 * i + t, 0xD32F2F);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        if (body != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null)
                out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }
}
