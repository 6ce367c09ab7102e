package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login by mobile number and its one-time code. A code is sent by SMS in the real service; here
 * it is written to the server's log (the SMS gateway is a device), and tests read it with
 * {@link Backend#lastCode(String)}.
 */
class LoginApi {

    private final JsonArray students;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    LoginApi(Backend backend) {
        students = backend.data.getAsJsonArray("students");
        backend.register("StudentLoginByMobile", this::login);
        backend.register("VerifyOTPAndActivateStudent", this::verify);
        backend.register("ResentVerifyOTP", this::resend);
    }

    /**
     * The code last sent to the student, or null when none is pending.
     */
    String codeFor(String studentId) {
        return codes.get(studentId);
    }

    private List<Map<String, String>> login(Map<String, String> query) {
        String mobile = query.getOrDefault("MobileNo", "").trim();
        if (!mobile.matches("\\d{10}"))
            return reply("0", "Please enter a valid mobile number", "");
        JsonObject student = find("MobileNumber", mobile);
        if (student == null)
            student = register(mobile);
        String studentId = student.get("StudentID").getAsString();
        sendCode(studentId, mobile);
        return reply("1", "OTP sent to " + mobile, studentId);
    }

    private List<Map<String, String>> verify(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonObject student = find("StudentID", studentId);
        String code = codes.get(studentId);
        if (student == null || code == null || !code.equals(query.getOrDefault("CODE", "").trim()))
            return Collections.singletonList(Map.of("Status", "0", "Message", "Invalid OTP, please try again",
                    "StudentID", studentId, "UserID", "", "Password", ""));
        codes.remove(studentId);
        student.addProperty("Active", true);
        return Collections.singletonList(Map.of("Status", "1", "Message", "Your account is verified",
                "StudentID", studentId,
                "UserID", student.get("UserID").getAsString(),
                "Password", student.get("Password").getAsString()));
    }

    private List<Map<String, String>> resend(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonObject student = find("StudentID", studentId);
        if (student == null)
            return Collections.singletonList(Map.of("Message", "No student with this id"));
        sendCode(studentId, student.get("MobileNumber").getAsString());
        return Collections.singletonList(Map.of("Message", "OTP sent again"));
    }

    synchronized JsonObject register(String mobile) {
        int next = 1001;
        for (JsonElement element : students)
            next = Math.max(next, element.getAsJsonObject().get("StudentID").getAsInt() + 1);
        JsonObject student = new JsonObject();
        student.addProperty("StudentID", String.valueOf(next));
        student.addProperty("MobileNumber", mobile);
        student.addProperty("FullName", "");
        student.addProperty("Email", "");
        student.addProperty("UserID", mobile);
        student.addProperty("Password", Integer.toString(100000 + random.nextInt(900000)));
        students.add(student);
        Backend.log("registered student " + next + " for " + mobile);
        return student;
    }

    void sendCode(String studentId, String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(studentId, code);
        Backend.log("SMS to " + mobile + ": your verification code is " + code);
    }

    JsonObject find(String key, String value) {
        for (JsonElement element : students) {
            JsonObject student = element.getAsJsonObject();
            if (student.get(key).getAsString().equals(value))
                return student;
        }
        return null;
    }

    private static List<Map<String, String>> reply(String status, String message, String studentId) {
        return Collections.singletonList(Map.of("Status", status, "Message", message, "StudentID", studentId));
    }
}
