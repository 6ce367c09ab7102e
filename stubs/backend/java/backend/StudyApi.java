package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Study material: booklets, their chapters and the chapters' contents (HTML pages, files and
 * videos). In the real service files are kept on a file host; here each file is generated from its
 * content's title (a one-page PDF or a text file) and served under /files/, except those marked
 * "missing" in the data, which answer 404.
 */
class StudyApi {

    private static final Pattern FILE = Pattern.compile("/files/([A-Za-z0-9_.-]+)");
    /**
     * Fields of a content that study material doesn't use, with their empty values; an unset date
     * is the server's empty date-time.
     */
    private static final JsonObject UNUSED = JsonParser.parseString("{\"EOAURL\":\"\",\"VimeoId\":\"\","
            + "\"secret\":\"\",\"AuthKey\":\"\",\"CoaID\":0,\"IsLiveEvent\":false,\"IsplayliveRecord\":false,"
            + "\"IsForAndroid\":true,\"EventshowIn\":0,\"StartDateTime\":\"0001-01-01T00:00:00\",\"EndDateTime\":\"0001-01-01T00:00:00\","
            + "\"EnableChat\":false,\"GroupChat\":false,\"GroupChatmodes\":0,\"MeetingId\":\"\",\"meetingpass\":\"\"}")
            .getAsJsonObject();

    private final Backend backend;

    StudyApi(Backend backend) {
        this.backend = backend;
        backend.register("GetBookletListByStudentID", this::booklets);
        backend.register("GetChapterListByBookletID", this::chapters);
        backend.register("GetChapterContentByChapterID", this::contents);
        backend.register("GetContentByContentID", this::page);
        backend.serveRaw("/files/", this::files);
    }

    /**
     * The file served as /files/name, or null when there is none.
     */
    byte[] fileBytes(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+"))
            return null;
        for (JsonObject content : allContents()) {
            if (content.get("FileNames").getAsString().endsWith("/files/" + name) && !content.has("missing")) {
                String title = content.get("ContentTitle").getAsString();
                return name.endsWith(".pdf") ? pdf(title) : notes(title);
            }
        }
        return null;
    }

    private JsonArray booklets(Map<String, String> query) {
        JsonArray list = new JsonArray();
        if (!isStudent(query.get("StudentID")))
            return list;
        for (JsonElement element : backend.data.getAsJsonArray("booklets")) {
            JsonObject booklet = element.getAsJsonObject().deepCopy();
            JsonArray chapters = booklet.remove("chapters").getAsJsonArray();
            int[] counts = new int[5];
            for (JsonElement chapter : chapters)
                count(chapter.getAsJsonObject(), counts);
            booklet.addProperty("TotalChapterCount", String.valueOf(chapters.size()));
            booklet.addProperty("EbookletTotalChapters", String.valueOf(chapters.size()));
            booklet.addProperty("EbookletTotalHtml", String.valueOf(counts[1]));
            booklet.addProperty("EbookletTotalFile", String.valueOf(counts[2]));
            booklet.addProperty("EbookletTotalVideo", String.valueOf(counts[4]));
            list.add(booklet);
        }
        return list;
    }

    private JsonArray chapters(Map<String, String> query) {
        JsonArray list = new JsonArray();
        if (!isStudent(query.get("StudentID")))
            return list;
        for (JsonElement element : backend.data.getAsJsonArray("booklets")) {
            JsonObject booklet = element.getAsJsonObject();
            if (!booklet.get("EBookletId").getAsString().equals(query.get("EBookletId")))
                continue;
            for (JsonElement c : booklet.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject().deepCopy();
                int[] counts = new int[5];
                count(chapter, counts);
                chapter.addProperty("bookletId", booklet.get("EBookletId").getAsString());
                chapter.addProperty("ChapterTotalHtml", counts[1]);
                chapter.addProperty("ChapterTotalFile", counts[2]);
                chapter.addProperty("ChapterTotalVideo", counts[4]);
                chapter.addProperty("TotalChapterContentCount", String.valueOf(chapter.remove("contents").getAsJsonArray().size()));
                list.add(chapter);
            }
        }
        return list;
    }

    private JsonArray contents(Map<String, String> query) {
        JsonArray list = new JsonArray();
        if (!isStudent(query.get("StudentID")))
            return list;
        for (JsonElement b : backend.data.getAsJsonArray("booklets")) {
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                if (!chapter.get("ChapterID").getAsString().equals(query.get("ChapterID")))
                    continue;
                for (JsonElement element : chapter.getAsJsonArray("contents")) {
                    JsonObject content = element.getAsJsonObject().deepCopy();
                    content.remove("html");
                    content.remove("missing");
                    content.add("ChapterID", chapter.get("ChapterID"));
                    content.add("ChapterName", chapter.get("ChapterName"));
                    content.add("EbookName", b.getAsJsonObject().get("BookletName"));
                    for (Map.Entry<String, JsonElement> unused : UNUSED.entrySet())
                        if (!content.has(unused.getKey()))
                            content.add(unused.getKey(), unused.getValue());
                    list.add(content);
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> page(Map<String, String> query) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject content : allContents())
            if (content.get("ContentID").getAsString().equals(query.get("ContentID")) && content.has("html"))
                list.add(Map.of("ContentID", content.get("ContentID").getAsInt(), "Content", content.get("html").getAsString()));
        return list;
    }

    private void files(HttpExchange exchange) throws IOException {
        Matcher m = FILE.matcher(exchange.getRequestURI().getPath());
        byte[] body = m.matches() ? fileBytes(m.group(1)) : null;
        int status = body == null ? 404 : 200;
        Backend.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        if (body != null)
            exchange.getResponseHeaders().set("Content-Type",
                    m.group(1).endsWith(".pdf") ? "application/pdf" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null)
                out.write(body);
        }
    }

    private List<JsonObject> allContents() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement b : backend.data.getAsJsonArray("booklets"))
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("chapters"))
                for (JsonElement content : c.getAsJsonObject().getAsJsonArray("contents"))
                    all.add(content.getAsJsonObject());
        return all;
    }

    /** Adds the chapter's contents to counts, indexed by contenttypeid (1 HTML, 2 file, 4 video). */
    private static void count(JsonObject chapter, int[] counts) {
        for (JsonElement content : chapter.getAsJsonArray("contents"))
            counts[content.getAsJsonObject().get("contenttypeid").getAsInt()]++;
    }

    private boolean isStudent(String studentId) {
        for (JsonElement element : backend.data.getAsJsonArray("students"))
            if (element.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
                return true;
        return false;
    }

    /** "Notes: title" lines, about 4 KB of them. */
    private static byte[] notes(String title) {
        String line = "Notes: " + title + "\n";
        return line.repeat(Math.max(1, 4096 / line.length())).getBytes(StandardCharsets.UTF_8);
    }

    /** A one-page PDF showing the title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 700 Td (" + title.replaceAll("[()\\\\]", "\\\\$0") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
