package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The student's profile: read from the student's record and the data's "profiles" (address,
 * gender, batch), and changed by the app's edit screen. A changed mobile number or e-mail is
 * refused unless it is valid, and a mobile number another student has is refused too. Photos are
 * generated (a square in a colour of the student's id) and served under /photos/.
 */
class ProfileApi {

    private final Backend backend;

    ProfileApi(Backend backend) {
        this.backend = backend;
        backend.register("GetStudentProfile", this::profile);
        backend.register("UpdateStudentProfile", this::update);
        backend.serveRaw("/photos/", this::photo);
    }

    static boolean isEmail(String email) {
        return email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    private List<Map<String, Object>> profile(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonObject student = backend.student(studentId);
        if (student == null)
            return Collections.emptyList();
        JsonObject extra = extra(studentId);
        int batchId = extra.has("BatchId") ? extra.get("BatchId").getAsInt() : 0;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("STUDENTID", studentId);
        row.put("FullName", student.get("FullName").getAsString());
        row.put("Email", student.get("Email").getAsString());
        row.put("MobileNumber", student.get("MobileNumber").getAsString());
        row.put("Photo", "https://webapi.exam-service.example/photos/" + studentId + ".png");
        row.put("BatchId", batchId);
        row.put("BatchName", batchName(batchId));
        row.put("UniqueSudentId", "HP" + studentId);
        row.put("PartnerId", "YOUR_PARTNER_ID");
        row.put("STUDNETSTUS", student.has("Active") && student.get("Active").getAsBoolean() ? "Active" : "Inactive");
        row.put("Address", extra.has("Address") ? extra.get("Address").getAsString() : "");
        row.put("Gender", extra.has("Gender") ? extra.get("Gender").getAsString() : "");
        row.put("IsApproved", 1);
        return Collections.singletonList(row);
    }

    private List<Map<String, String>> update(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonObject student = backend.student(studentId);
        String name = query.getOrDefault("Name", "").trim();
        String mobile = query.getOrDefault("MobileNo", "").trim();
        String email = query.getOrDefault("Email", "").trim();
        String address = query.getOrDefault("Address", "").trim();
        if (student == null)
            return reply("0", "No student with this id");
        if (name.isEmpty() || !mobile.matches("\\d{10}") || !isEmail(email))
            return reply("0", "Please enter a valid name, mobile number and e-mail");
        JsonObject other = backend.studentByMobile(mobile);
        if (other != null && other != student)
            return reply("0", "This mobile number belongs to another student");
        student.addProperty("FullName", name);
        student.addProperty("MobileNumber", mobile);
        student.addProperty("Email", email);
        extra(studentId).addProperty("Address", address);
        Backend.log("profile of " + studentId + " updated");
        return reply("1", "Profile updated");
    }

    private JsonObject extra(String studentId) {
        JsonObject profiles = backend.data.getAsJsonObject("profiles");
        if (!profiles.has(studentId))
            profiles.add(studentId, new JsonObject());
        return profiles.getAsJsonObject(studentId);
    }

    private String batchName(int batchId) {
        for (JsonElement course : backend.data.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("Courseid").getAsInt() == batchId)
                return course.getAsJsonObject().get("CourseName").getAsString();
        }
        return "";
    }

    private void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        String studentId = name.endsWith(".png") ? name.substring(0, name.length() - 4) : "";
        int status = backend.student(studentId) == null ? 404 : 200;
        byte[] bytes = status == 200 ? png(studentId) : new byte[0];
        Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] png(String studentId) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Math.abs(studentId.hashCode()) & 0xFFFFFF));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static List<Map<String, String>> reply(String status, String message) {
        return Collections.singletonList(Map.of("Status", status, "Message", message));
    }
}
