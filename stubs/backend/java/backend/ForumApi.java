/*
 * Serves the forum requests from state built once in the constructor. Each seeded thread, with its
 * posts and replies, becomes an in-memory Thread, while categories, groups and faculty are read
 * from the data's forum object on every call. The registered handlers share the threads list and
 * two counters: lastThreadId starts at the highest seeded id and lastPostId counts seeded posts
 * too, so new threads and posts take the next number, and every handler that reads or changes
 * threads is synchronized on this object. Handlers that need a registered student look up the name
 * through backend.student and, when it is null, refuse, throw or return an empty list. A forwarded
 * copy keeps the origin of the first thread, which is how a second forward of it, or of any of its
 * copies, into the same group is refused. Uploaded images are kept in a map under a sanitized file
 * name prefixed with a running count and are served back by the raw image handler.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The discussion forum: sign-in (AuthenticateForumUser), categories (GetForumCategories), the
 * student's groups (GetForumGroupList), thread lists (GetForumThreadList: 3 my doubts, 2 open
 * forum, 1 a group's), posting a thread (SubmitForumThread, with images from UploadForumImage,
 * served under /forum-images/), a thread's detail (GetForumThreadDetails), replies
 * (SubmitForumPost), likes (LikeForumThread), forwarding into a group (ForwardForumThread, refused
 * a second time for the same group) and tagging faculty (GetForumFacultyForTagging,
 * TagForumFaculty, for the thread's author only). Seeded from the data's "forum"; kept in memory.
 * The forum id of a student is the student id; BatchId -1 is the open forum.
 */
class ForumApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final String IMAGE_URL = "https://webapi.exam-service.example/forum-images/";

    private final Backend backend;
    private final JsonObject forum;
    private final List<Thread> threads = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private int lastThreadId, lastPostId;

    /** A thread: its fields as listed, its posts (top-level, each with replies) and its state. */
    private static class Thread {
        int id, origin, categoryId, subCategoryId, batchId;
        String title, content, createdBy, imageName, createdDate;
        final List<JsonObject> posts = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> tagged = new LinkedHashSet<>();
    }

    ForumApi(Backend backend) {
        this.backend = backend;
        this.forum = backend.data.getAsJsonObject("forum");
        for (JsonElement element : forum.getAsJsonArray("threads")) {
            JsonObject seed = element.getAsJsonObject();
            Thread thread = new Thread();
            thread.id = seed.get("ThreadId").getAsInt();
            thread.origin = thread.id;
            thread.title = seed.get("Title").getAsString();
            thread.content = seed.get("Content").getAsString();
            thread.categoryId = seed.get("CategoryId").getAsInt();
            thread.subCategoryId = seed.get("SubCategoryId").getAsInt();
            thread.batchId = seed.get("BatchId").getAsInt();
            thread.createdBy = seed.get("CreatedBy").getAsString();
            thread.imageName = "";
            thread.createdDate = LocalDateTime.now().minusHours(seed.get("HoursAgo").getAsInt()).format(DATE_TIME);
            for (JsonElement p : seed.getAsJsonArray("Posts")) {
                JsonObject post = p.getAsJsonObject();
                JsonObject top = post(thread, 0, post.get("PostedBy").getAsString(), post.get("PostText").getAsString());
                for (JsonElement r : post.getAsJsonArray("Replies")) {
                    JsonObject reply = r.getAsJsonObject();
                    top.getAsJsonArray("lstChildPostReply").add(post(thread, top.get("ID").getAsInt(),
                            reply.get("PostedBy").getAsString(), reply.get("PostText").getAsString()));
                }
                thread.posts.add(top);
            }
            lastThreadId = Math.max(lastThreadId, thread.id);
            threads.add(thread);
        }
        backend.register("AuthenticateForumUser", this::authenticate);
        backend.register("GetForumCategories", this::categories);
        backend.register("GetForumGroupList", this::groups);
        backend.register("GetForumThreadList", this::threadList);
        backend.register("SubmitForumThread", this::submitThread);
        backend.register("GetForumThreadDetails", this::details);
        backend.register("SubmitForumPost", this::submitPost);
        backend.register("LikeForumThread", this::like);
        backend.register("ForwardForumThread", this::forward);
        backend.register("GetForumFacultyForTagging", this::faculty);
        backend.register("TagForumFaculty", this::tag);
        backend.serveRaw("/api/UploadForumImage", this::upload);
        backend.serveRaw("/forum-images/", this::image);
    }

    /**
     * The titles of the threads in the group (-1: the open forum), newest first.
     */
    synchronized List<String> threadTitles(int groupId) {
        List<String> titles = new ArrayList<>();
        for (int i = threads.size() - 1; i >= 0; i--)
            if (threads.get(i).batchId == groupId)
                titles.add(threads.get(i).title);
        return titles;
    }

    /** {Status 1, AddaStudentID, CategoryIds, SubCategoryIds, PartnerId} or {Status 0, Message}. */
    private JsonObject authenticate(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String studentId = query.getOrDefault("StudentID", "");
        if (name(studentId) == null) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", "You are not registered for the forum.");
            return answer;
        }
        List<String> categories = new ArrayList<>();
        List<String> subCategories = new ArrayList<>();
        for (JsonElement c : forum.getAsJsonArray("categories")) {
            categories.add(c.getAsJsonObject().get("CategoryId").getAsString());
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("lstSubCategory"))
                subCategories.add(s.getAsJsonObject().get("SubCategoryId").getAsString());
        }
        answer.addProperty("Status", 1);
        answer.addProperty("AddaStudentID", studentId);
        answer.addProperty("CategoryIds", String.join(",", categories));
        answer.addProperty("SubCategoryIds", String.join(",", subCategories));
        answer.addProperty("PartnerId", forum.get("PartnerId").getAsString());
        answer.addProperty("Message", "Welcome to the forum");
        return answer;
    }

    /** The categories in CategoryIds (all when empty), each with its subcategories in SubCategoryIds. */
    private JsonArray categories(Map<String, String> query) {
        Set<String> categoryIds = ids(query.get("CategoryIds"));
        Set<String> subCategoryIds = ids(query.get("SubCategoryIds"));
        JsonArray list = new JsonArray();
        for (JsonElement c : forum.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            if (!categoryIds.isEmpty() && !categoryIds.contains(category.get("CategoryId").getAsString()))
                continue;
            JsonArray subs = new JsonArray();
            for (JsonElement s : category.getAsJsonArray("lstSubCategory"))
                if (subCategoryIds.isEmpty() || subCategoryIds.contains(s.getAsJsonObject().get("SubCategoryId").getAsString()))
                    subs.add(s);
            category.add("lstSubCategory", subs);
            list.add(category);
        }
        return list;
    }

    /** The student's forum groups (GroupType 1) or chat rooms (GroupType 0). */
    private JsonArray groups(Map<String, String> query) {
        String studentId = query.getOrDefault("AddaStudentID", "");
        boolean chat = "0".equals(query.get("GroupType"));
        JsonArray list = new JsonArray();
        for (JsonElement g : forum.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (!isMember(group, studentId) || chat != group.get("ChatRoom").getAsBoolean())
                continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"GroupID", "Title", "Groupdesc", "AlwaysOpen", "OnlyForAdmin"})
                item.add(key, group.get(key));
            list.add(item);
        }
        return list;
    }

    /**
     * One page (PageNo, MaxCount) of the threads of ThreadType 3 (the student's own; GroupId 0 any
     * group, -1 the open forum, else that group), 2 (the open forum) or 1 (the group GroupId, for
     * its members), newest first, filtered by CategoryIds, SubCategoryIds, ReplyFilter (1 replied,
     * 0 not replied) and Tagged (1: faculty tagged).
     */
    private synchronized List<JsonObject> threadList(Map<String, String> query) {
        String studentId = query.getOrDefault("AddaStudentID", "");
        int type = number(query.get("ThreadType"), 0);
        int groupId = number(query.get("GroupId"), 0);
        int replyFilter = number(query.get("ReplyFilter"), -1);
        int tagged = number(query.get("Tagged"), -1);
        int page = Math.max(0, number(query.get("PageNo"), 0));
        int max = Math.max(1, number(query.get("MaxCount"), 20));
        Set<String> categoryIds = ids(query.get("CategoryIds"));
        Set<String> subCategoryIds = ids(query.get("SubCategoryIds"));
        List<JsonObject> list = new ArrayList<>();
        if (name(studentId) == null)
            return list;
        for (int i = threads.size() - 1; i >= 0; i--) {
            Thread t = threads.get(i);
            boolean listed;
            if (type == 3)
                listed = t.createdBy.equals(studentId) && (groupId == 0 || t.batchId == groupId);
            else if (type == 2)
                listed = t.batchId == -1;
            else
                listed = type == 1 && t.batchId == groupId && isMember(group(groupId), studentId);
            if (!listed || (!categoryIds.isEmpty() && !categoryIds.contains(String.valueOf(t.categoryId)))
                    || (!subCategoryIds.isEmpty() && !subCategoryIds.contains(String.valueOf(t.subCategoryId)))
                    || (replyFilter == 1 && t.posts.isEmpty()) || (replyFilter == 0 && !t.posts.isEmpty())
                    || (tagged == 1 && t.tagged.isEmpty()))
                continue;
            list.add(row(t, studentId, type));
        }
        int from = Math.min(list.size(), page * max);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + max)));
    }

    /** Posts a thread (Title, Content, CategoryId, SubCategoryId, CreatedBy, BatchId, ImagePath). */
    private synchronized JsonObject submitThread(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String studentId = query.getOrDefault("CreatedBy", "");
        int categoryId = number(query.get("CategoryId"), 0);
        int subCategoryId = number(query.get("SubCategoryId"), 0);
        int batchId = number(query.get("BatchId"), -1);
        String title = query.getOrDefault("Title", "").trim();
        String message = null;
        if (name(studentId) == null)
            message = "You are not registered for the forum.";
        else if (title.isEmpty())
            message = "Title is required.";
        else if (!subCategoryOf(categoryId, subCategoryId))
            message = "Select a valid category and subcategory.";
        else if (batchId != -1 && !isMember(group(batchId), studentId))
            message = "You are not a member of this group.";
        if (message != null) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", message);
            return answer;
        }
        Thread thread = new Thread();
        thread.id = ++lastThreadId;
        thread.origin = thread.id;
        thread.title = title;
        thread.content = query.getOrDefault("Content", "");
        thread.categoryId = categoryId;
        thread.subCategoryId = subCategoryId;
        thread.batchId = batchId;
        thread.createdBy = studentId;
        thread.imageName = query.getOrDefault("ImagePath", "");
        thread.createdDate = LocalDateTime.now().format(DATE_TIME);
        threads.add(thread);
        Backend.log("forum thread " + thread.id + " by " + studentId + ": " + title);
        answer.addProperty("Status", 1);
        answer.addProperty("ThreadId", thread.id);
        answer.addProperty("Message", "Thread posted successfully.");
        return answer;
    }

    /** {Thread: header, Posts: [post with lstChildPostReply], TaggedPersonName}. */
    private synchronized JsonObject details(Map<String, String> query) {
        Thread t = thread(number(query.get("ThreadId"), 0));
        if (t == null)
            throw new IllegalArgumentException("No such thread");
        String studentId = query.getOrDefault("AddaStudentID", "");
        JsonObject header = row(t, studentId, 0);
        header.addProperty("CreatedBy", number(t.createdBy, 0));
        header.addProperty("BatchId", String.valueOf(t.batchId));
        JsonArray posts = new JsonArray();
        t.posts.forEach(posts::add);
        List<String> names = new ArrayList<>();
        for (JsonElement f : forum.getAsJsonArray("faculty"))
            if (t.tagged.contains(f.getAsJsonObject().get("UserId").getAsString()))
                names.add(f.getAsJsonObject().get("FullName").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("Thread", header);
        answer.add("Posts", posts);
        answer.addProperty("TaggedPersonName", String.join(", ", names));
        return answer;
    }

    /** A reply to the thread (ParentID 0) or to one of its posts (a reply to a reply joins that post). */
    private synchronized JsonObject submitPost(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        Thread t = thread(number(query.get("ThreadId"), 0));
        String studentId = query.getOrDefault("AddaStudentID", "");
        String text = query.getOrDefault("PostText", "").trim();
        int parentId = number(query.get("ParentID"), 0);
        JsonObject parent = null;
        if (t != null && parentId != 0)
            for (JsonObject top : t.posts) {
                if (top.get("ID").getAsInt() == parentId)
                    parent = top;
                for (JsonElement child : top.getAsJsonArray("lstChildPostReply"))
                    if (child.getAsJsonObject().get("ID").getAsInt() == parentId)
                        parent = top;
            }
        if (t == null || name(studentId) == null || text.isEmpty() || (parentId != 0 && parent == null)) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", "Reply not posted.");
            return answer;
        }
        if (parent == null)
            t.posts.add(post(t, 0, studentId, text));
        else
            parent.getAsJsonArray("lstChildPostReply").add(post(t, parent.get("ID").getAsInt(), studentId, text));
        answer.addProperty("Status", 1);
        answer.addProperty("Message", "Reply posted successfully.");
        return answer;
    }

    /** Likes the thread for the student, or takes the like back: {Like, CountLike}. */
    private synchronized JsonObject like(Map<String, String> query) {
        Thread t = thread(number(query.get("ThreadId"), 0));
        String studentId = query.getOrDefault("AddaStudentID", "");
        if (t == null || name(studentId) == null)
            throw new IllegalArgumentException("No such thread");
        if (!t.likes.remove(studentId))
            t.likes.add(studentId);
        JsonObject answer = new JsonObject();
        answer.addProperty("Like", t.likes.contains(studentId) ? 1 : 0);
        answer.addProperty("CountLike", t.likes.size());
        return answer;
    }

    /**
     * Copies the thread into the group GroupId (-1: the open forum) as a new thread:
     * {ThreadId: the copy's id}; {ThreadId: 0, Message} when the thread (or the one it was
     * forwarded from) is already in that group or the student is not a member.
     */
    private synchronized JsonObject forward(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        Thread t = thread(number(query.get("ThreadId"), 0));
        int groupId = number(query.get("GroupId"), -1);
        String studentId = query.getOrDefault("AddaStudentID", "");
        answer.addProperty("ThreadId", 0);
        if (t == null || name(studentId) == null || (groupId != -1 && !isMember(group(groupId), studentId))) {
            answer.addProperty("Message", "Thread can't be forwarded to this group.");
            return answer;
        }
        for (Thread other : threads)
            if (other.origin == t.origin && other.batchId == groupId) {
                answer.addProperty("Message", "Thread is already forwarded in this group.");
                return answer;
            }
        Thread copy = new Thread();
        copy.id = ++lastThreadId;
        copy.origin = t.origin;
        copy.title = t.title;
        copy.content = t.content;
        copy.categoryId = t.categoryId;
        copy.subCategoryId = t.subCategoryId;
        copy.batchId = groupId;
        copy.createdBy = t.createdBy;
        copy.imageName = t.imageName;
        copy.createdDate = LocalDateTime.now().format(DATE_TIME);
        threads.add(copy);
        Backend.log("forum thread " + t.id + " forwarded to group " + groupId + " as " + copy.id);
        answer.addProperty("ThreadId", copy.id);
        return answer;
    }

    /** The faculty the thread's author may tag, IsTagged for those tagged; empty for others. */
    private synchronized JsonArray faculty(Map<String, String> query) {
        Thread t = thread(number(query.get("ThreadId"), 0));
        JsonArray list = new JsonArray();
        if (t == null || !t.createdBy.equals(query.get("AddaStudentID")))
            return list;
        for (JsonElement f : forum.getAsJsonArray("faculty")) {
            JsonObject person = f.getAsJsonObject().deepCopy();
            person.addProperty("IsTagged", t.tagged.contains(person.get("UserId").getAsString()));
            list.add(person);
        }
        return list;
    }

    /** Tags the faculty UserIds ("id1, id2") on the thread, for its author: {Status}. */
    private synchronized JsonObject tag(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        Thread t = thread(number(query.get("ThreadId"), 0));
        Set<String> known = new LinkedHashSet<>();
        for (JsonElement f : forum.getAsJsonArray("faculty"))
            known.add(f.getAsJsonObject().get("UserId").getAsString());
        Set<String> userIds = ids(query.get("UserIds"));
        boolean ok = t != null && t.createdBy.equals(query.get("AddaStudentID")) && known.containsAll(userIds);
        if (ok) {
            t.tagged.clear();
            t.tagged.addAll(userIds);
        }
        answer.addProperty("Status", ok ? 1 : 0);
        return answer;
    }

    /** POST of an image's bytes: {ImagePath: its URL}, or 400. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod()) || bytes.length == 0) {
            send(exchange, 400, "application/json", "{\"Message\":\"No image\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String raw = exchange.getRequestURI().getRawQuery();
        String fileName = "image.jpg";
        if (raw != null)
            for (String pair : raw.split("&"))
                if (pair.startsWith("FileName="))
                    fileName = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_.-]", "_");
        String name;
        synchronized (this) {
            name = (images.size() + 1) + "_" + fileName;
        }
        images.put(name, bytes);
        send(exchange, 200, "application/json", ("{\"ImagePath\":\"" + IMAGE_URL + name + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] bytes = images.get(exchange.getRequestURI().getPath().substring("/forum-images/".length()));
        if (bytes == null)
            send(exchange, 404, null, null);
        else
            send(exchange, 200, "image/jpeg", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null)
                out.write(body);
        }
    }

    private JsonObject row(Thread t, String studentId, int type) {
        JsonObject category = category(t.categoryId);
        JsonObject group = group(t.batchId);
        int replies = 0;
        for (JsonObject post : t.posts)
            replies += 1 + post.getAsJsonArray("lstChildPostReply").size();
        JsonObject row = new JsonObject();
        row.addProperty("ThreadId", t.id);
        row.addProperty("Title", t.title);
        row.addProperty("Content", t.content);
        row.addProperty("ImageName", t.imageName);
        row.addProperty("CategoryId", t.categoryId);
        row.addProperty("CategoryName", category.get("CategoryName").getAsString());
        row.addProperty("SubCategoryId", t.subCategoryId);
        row.addProperty("SubCategoryName", subCategoryName(category, t.subCategoryId));
        row.addProperty("FullName", name(t.createdBy));
        row.addProperty("CreatedBy", t.createdBy);
        row.addProperty("CreatedDate", t.createdDate);
        row.addProperty("TotalPost", t.posts.size());
        row.addProperty("TotalReplyPost", replies);
        row.addProperty("Like", t.likes.contains(studentId) ? 1 : 0);
        row.addProperty("CountLike", t.likes.size());
        row.addProperty("BatchId", t.batchId);
        row.addProperty("GroupName", group == null ? "" : group.get("Title").getAsString());
        row.addProperty("THREADTYPE", type);
        row.addProperty("Active", true);
        return row;
    }

    private JsonObject post(Thread thread, int parentId, String postedBy, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("ID", ++lastPostId);
        post.addProperty("ParentID", parentId);
        post.addProperty("ThreadID", thread.id);
        post.addProperty("PostedBy", number(postedBy, 0));
        post.addProperty("PostText", text);
        post.addProperty("FullName", name(postedBy));
        post.addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        post.addProperty("ImageName", "");
        post.addProperty("ProfileImage", "");
        post.addProperty("Active", true);
        post.add("lstChildPostReply", new JsonArray());
        return post;
    }

    private Thread thread(int id) {
        for (Thread t : threads)
            if (t.id == id)
                return t;
        return null;
    }

    private JsonObject group(int id) {
        for (JsonElement g : forum.getAsJsonArray("groups"))
            if (g.getAsJsonObject().get("GroupID").getAsInt() == id)
                return g.getAsJsonObject();
        return null;
    }

    private static boolean isMember(JsonObject group, String studentId) {
        if (group == null)
            return false;
        for (JsonElement m : group.getAsJsonArray("Members"))
            if (m.getAsString().equals(studentId))
                return true;
        return false;
    }

    private JsonObject category(int id) {
        for (JsonElement c : forum.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("CategoryId").getAsInt() == id)
                return c.getAsJsonObject();
        return null;
    }

    private boolean subCategoryOf(int categoryId, int subCategoryId) {
        JsonObject category = category(categoryId);
        return category != null && subCategoryName(category, subCategoryId) != null;
    }

    private static String subCategoryName(JsonObject category, int subCategoryId) {
        for (JsonElement s : category.getAsJsonArray("lstSubCategory"))
            if (s.getAsJsonObject().get("SubCategoryId").getAsInt() == subCategoryId)
                return s.getAsJsonObject().get("SubCategoryName").getAsString();
        return null;
    }

    /** The student's full name, or null when there is no such student. */
    private String name(String studentId) {
        JsonObject student = backend.student(studentId);
        return student == null ? null : student.get("FullName").getAsString();
    }

    private static Set<String> ids(String list) {
        Set<String> ids = new LinkedHashSet<>();
        if (list != null)
            for (String id : Arrays.asList(list.split(",")))
                if (!id.trim().isEmpty() && !id.trim().equals("-1"))
                    ids.add(id.trim());
        return ids;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
