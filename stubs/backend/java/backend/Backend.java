package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers, which can't be had here: one small HTTP server on this
 * machine's loopback address that serves the app's endpoints by path (/api/Name), from the data
 * file stubs/backend/data.json, keeping what clients send and computing its answers from it.
 * Each area of the app registers its endpoints in a class of its own (see {@link LoginApi}).
 * <p>
 * Run alone: {@code java -cp <test class path> backend.Backend [port]}.
 */
public class Backend {

    public static final Path DATA_FILE = Paths.get("stubs", "backend", "data.json");

    /**
     * One endpoint: answers a request's query parameters with an object Gson writes as JSON.
     */
    public interface Endpoint {
        Object handle(Map<String, String> query);
    }

    final JsonObject data;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final LoginApi loginApi;
    private final VideoApi videoApi;
    private final StudyApi studyApi;
    private final NotificationApi notificationApi;
    private final QodApi qodApi;
    private final DashboardApi dashboardApi;
    /** Package-private so other areas can read results ({@link TestApi#results(String)}). */
    final TestApi testApi;
    /** Package-private so that results can take a subjective paper's marks from its checked copy. */
    final ResultApi resultApi;
    private final PackageApi packageApi;
    private final ProfileApi profileApi;
    private final AnswerKeyApi answerKeyApi;
    final QuestionBankApi questionBankApi;
    private final ForumApi forumApi;
    private final RealtimeApi realtimeApi;
    private final PushApi pushApi;
    private final ChatApi chatApi;

    private Backend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        loginApi = new LoginApi(this);
        videoApi = new VideoApi(this);
        studyApi = new StudyApi(this);
        notificationApi = new NotificationApi(this);
        qodApi = new QodApi(this);
        dashboardApi = new DashboardApi(this);
        testApi = new TestApi(this);
        resultApi = new ResultApi(this);
        packageApi = new PackageApi(this);
        profileApi = new ProfileApi(this);
        answerKeyApi = new AnswerKeyApi(this);
        questionBankApi = new QuestionBankApi(this);
        forumApi = new ForumApi(this);
        realtimeApi = new RealtimeApi(this);
        pushApi = new PushApi(this);
        chatApi = new ChatApi(this);
        server.start();
        log("listening on " + url());
    }

    /**
     * Starts the server on the given port (0: any free one).
     */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The verification code last sent to the student, or null when none is pending.
     */
    public String lastCode(String studentId) {
        return loginApi.codeFor(studentId);
    }

    /**
     * Seconds the student has watched of the content, as reported by the app.
     */
    public long watchedSeconds(String studentId, int contentId) {
        return videoApi.watchedSeconds(studentId, contentId);
    }

    /**
     * Times the student has started watching the content (one per session that reported time).
     */
    public int viewCount(String studentId, int contentId) {
        return videoApi.viewCount(studentId, contentId);
    }

    /**
     * The file the server serves as /files/name, or null when there is none.
     */
    public byte[] fileBytes(String name) {
        return studyApi.fileBytes(name);
    }

    /**
     * The push token last registered for the student, or null when none is.
     */
    public String pushToken(String studentId) {
        return notificationApi.pushToken(studentId);
    }

    /**
     * Times the student has registered a push token.
     */
    public int pushRegistrations(String studentId) {
        return notificationApi.pushRegistrations(studentId);
    }

    /**
     * The attachment the server serves as /attachments/name, or null when there is none.
     */
    public byte[] attachmentBytes(String name) {
        return notificationApi.attachmentBytes(name);
    }

    /**
     * The FinalOptionId of the student's accepted submission of the test, or null when none.
     */
    public String submittedAnswers(String studentId, String testId) {
        return testApi.submittedAnswers(studentId, testId);
    }

    /**
     * The last TimeElapsed (seconds) the app synced for the student's test, 0 when none.
     */
    public long syncedSeconds(String studentId, String testId) {
        return testApi.syncedSeconds(studentId, testId);
    }

    /**
     * The option ids ("id,id") the student submitted as the question of the day's answer, or null.
     */
    public String qodResponse(String studentId, int questionId) {
        return qodApi.response(studentId, questionId);
    }

    /**
     * Sets the student's answer to the question of the day ("id,id"; null: none), as one sent
     * from another phone.
     */
    public void setQodResponse(String studentId, int questionId, String optionIds) {
        qodApi.setResponse(studentId, questionId, optionIds);
    }

    /**
     * The questions the student has sent from the dashboard's ask-me screen, oldest first.
     */
    public List<String> askedQueries(String studentId) {
        return dashboardApi.askedQueries(studentId);
    }

    /**
     * Withdraws the study material recently assigned to the student: the dashboard's recent list
     * of it comes back empty, the recent videos stay.
     */
    public void withdrawRecentStudyMaterial(String studentId) {
        dashboardApi.withdrawStudy(studentId);
    }

    /**
     * The question ids of the student's answer sheets kept for the subjective test, in upload order.
     */
    public List<Integer> subjectiveAnswerQuestions(String studentId, String testId) {
        return resultApi.answerQuestions(studentId, testId);
    }

    /**
     * Whether the student has bought the package (a paid checkout the app reported).
     */
    public boolean hasBought(String studentId, String packageId) {
        return packageApi.hasBought(studentId, packageId);
    }

    /**
     * The student's record (StudentID, MobileNumber, FullName, Email, ...), or null.
     */
    public JsonObject student(String studentId) {
        return loginApi.find("StudentID", studentId);
    }

    JsonObject studentByMobile(String mobile) {
        return loginApi.find("MobileNumber", mobile);
    }

    /**
     * Adds a student to the data's "students" as a login by an unknown number does.
     */
    JsonObject addStudent(String mobile) {
        return loginApi.register(mobile);
    }

    void sendCode(String studentId, String mobile) {
        loginApi.sendCode(studentId, mobile);
    }

    /**
     * The question ids the student has bookmarked, oldest first.
     */
    public List<Integer> bookmarkedQuestions(String studentId) {
        return answerKeyApi.bookmarked(studentId);
    }

    /**
     * The option the student first sent for a question-bank question, or null.
     */
    public String questionBankResponse(String studentId, int questionId) {
        return questionBankApi.response(studentId, String.valueOf(questionId));
    }

    /**
     * The titles of the forum threads in the group (-1: the open forum), newest first.
     */
    public List<String> forumThreadTitles(int groupId) {
        return forumApi.threadTitles(groupId);
    }

    /**
     * Sends the student a push (listed in the push inbox), dated now.
     */
    void addPush(String studentId, int notificationType, String id, String name, String description) {
        pushApi.add(studentId, notificationType, id, name, description);
    }

    /**
     * The NotiIds of the student's pushes, newest first.
     */
    public List<Integer> pushIds(String studentId) {
        return pushApi.ids(studentId);
    }

    /**
     * The JSON the chat's realtime database holds at the path ("a/b"), or "null".
     */
    public String realtimeValue(String path) {
        return String.valueOf(realtimeApi.value(path));
    }

    /**
     * The file the chat's file store holds at the path (e.g. "ChatImages/NA_5/a.jpg"), or null.
     */
    public byte[] storedFile(String path) {
        return realtimeApi.file(path);
    }

    /**
     * The ids of the students who posted to the chat group (UpdateChat), in post order.
     */
    public List<String> chatPosters(int groupId) {
        return chatApi.posters(groupId);
    }

    public void stop() {
        server.stop(0);
    }

    void register(String name, Endpoint endpoint) {
        endpoints.put("/api/" + name.toLowerCase(), endpoint);
    }

    /**
     * Serves paths under the prefix with a handler of its own (for answers that aren't JSON).
     */
    void serveRaw(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path.toLowerCase());
        int status = 200;
        String body;
        try {
            if (endpoint == null) {
                status = 404;
                body = "{\"Message\":\"No such endpoint: " + path + "\"}";
            } else {
                body = gson.toJson(endpoint.handle(query(exchange.getRequestURI().getRawQuery())));
            }
        } catch (SecurityException e) {
            status = 403;
            body = gson.toJson(Map.of("Message", String.valueOf(e.getMessage())));
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(Map.of("Message", String.valueOf(e.getMessage())));
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
}
