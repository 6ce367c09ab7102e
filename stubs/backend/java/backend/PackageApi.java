package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Packages: the ones on sale, the student's own (free ones and bought ones), a product's contents,
 * and the record of a paid checkout. Also the courses a new student registers for, and the
 * registration itself (a student added as {@link LoginApi} adds one, then the code sent).
 * The payment itself happens at the billing service; the app reports a paid checkout here.
 */
class PackageApi {

    private final Backend backend;
    private final Map<String, Set<String>> bought = new ConcurrentHashMap<>();

    PackageApi(Backend backend) {
        this.backend = backend;
        backend.register("GetBuyPackageList", this::onSale);
        backend.register("GetMyPackageByStudentID", this::mine);
        backend.register("GetProductContent", this::contents);
        backend.register("PurchasePackage", this::purchase);
        backend.register("GetCourseList", query -> backend.data.getAsJsonArray("courses"));
        backend.register("RegisterStudent", this::registerStudent);
    }

    /**
     * Whether the student has bought the package.
     */
    boolean hasBought(String studentId, String packageId) {
        return bought.getOrDefault(studentId, Collections.emptySet()).contains(packageId);
    }

    private JsonArray onSale(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonArray list = new JsonArray();
        if (backend.student(studentId) == null)
            return list;
        for (JsonObject pack : packages()) {
            if (pack.get("isFree").getAsInt() == 1)
                continue;
            JsonObject row = withoutProducts(pack);
            row.addProperty("IsBuy", hasBought(studentId, pack.get("packageID").getAsString()) ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    /**
     * The student's packages, free ones first, each with its products.
     */
    private JsonArray mine(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        JsonArray list = new JsonArray();
        if (backend.student(studentId) == null)
            return list;
        for (JsonObject pack : packages()) {
            if (pack.get("isFree").getAsInt() == 1)
                list.add(owned(pack));
        }
        for (JsonObject pack : packages()) {
            if (pack.get("isFree").getAsInt() == 0 && hasBought(studentId, pack.get("packageID").getAsString()))
                list.add(owned(pack));
        }
        return list;
    }

    private JsonArray contents(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        String productId = query.getOrDefault("ProductID", "");
        for (JsonObject pack : packages()) {
            boolean owns = pack.get("isFree").getAsInt() == 1 || hasBought(studentId, pack.get("packageID").getAsString());
            for (JsonElement product : pack.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("productID").getAsString().equals(productId)) {
                    if (!owns)
                        throw new SecurityException("The package of this product is not bought");
                    JsonArray list = new JsonArray();
                    for (JsonElement item : product.getAsJsonObject().getAsJsonArray("contents")) {
                        JsonObject row = item.getAsJsonObject().deepCopy();
                        row.addProperty("productID", Integer.parseInt(productId));
                        list.add(row);
                    }
                    return list;
                }
            }
        }
        return new JsonArray();
    }

    /**
     * Records a checkout the billing service reported paid, with its transaction id, and answers
     * the package now owned (with its products) as Package.
     */
    private List<Map<String, Object>> purchase(Map<String, String> query) {
        String studentId = query.getOrDefault("StudentId", "");
        String packageId = query.getOrDefault("PackageId", "");
        String transaction = query.getOrDefault("TxnId", "");
        JsonObject pack = find(packageId);
        if (backend.student(studentId) == null || pack == null || transaction.isEmpty())
            return Collections.singletonList(Map.of("Status", "0", "Message", "The purchase could not be recorded"));
        bought.computeIfAbsent(studentId, k -> ConcurrentHashMap.newKeySet()).add(packageId);
        Backend.log("student " + studentId + " bought " + packageId + " (" + transaction + ")");
        return Collections.singletonList(Map.of("Status", "1", "Message", "Package purchased successfully",
                "Package", owned(pack)));
    }

    private List<Map<String, String>> registerStudent(Map<String, String> query) {
        String name = query.getOrDefault("Name", "").trim();
        String mobile = query.getOrDefault("MobileNo", "").trim();
        String email = query.getOrDefault("Email", "").trim();
        String courseId = query.getOrDefault("CourseId", "");
        JsonObject course = null;
        for (JsonElement element : backend.data.getAsJsonArray("courses")) {
            if (element.getAsJsonObject().get("Courseid").getAsString().equals(courseId))
                course = element.getAsJsonObject();
        }
        if (name.isEmpty() || !mobile.matches("\\d{10}") || !ProfileApi.isEmail(email) || course == null)
            return reply("0", "Please fill in a valid name, mobile number, e-mail and batch", "");
        if (backend.studentByMobile(mobile) != null)
            return reply("0", "This mobile number is already registered, please login", "");
        JsonObject student = backend.addStudent(mobile);
        student.addProperty("FullName", name);
        student.addProperty("Email", email);
        JsonObject profile = new JsonObject();
        profile.addProperty("BatchId", course.get("Courseid").getAsInt());
        backend.data.getAsJsonObject("profiles").add(student.get("StudentID").getAsString(), profile);
        String studentId = student.get("StudentID").getAsString();
        backend.sendCode(studentId, mobile);
        return reply("1", "Registered, OTP sent to " + mobile, studentId);
    }

    private static List<Map<String, String>> reply(String status, String message, String studentId) {
        return Collections.singletonList(Map.of("Status", status, "Message", message, "StudentID", studentId));
    }

    private JsonObject owned(JsonObject pack) {
        JsonObject row = pack.deepCopy();
        for (JsonElement product : row.getAsJsonArray("products")) {
            product.getAsJsonObject().remove("contents");
            product.getAsJsonObject().addProperty("packageID", pack.get("packageID").getAsString());
        }
        return row;
    }

    private static JsonObject withoutProducts(JsonObject pack) {
        JsonObject row = pack.deepCopy();
        row.remove("products");
        return row;
    }

    private JsonObject find(String packageId) {
        for (JsonObject pack : packages()) {
            if (pack.get("packageID").getAsString().equals(packageId))
                return pack;
        }
        return null;
    }

    private List<JsonObject> packages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("packages"))
            list.add(element.getAsJsonObject());
        return list;
    }
}
