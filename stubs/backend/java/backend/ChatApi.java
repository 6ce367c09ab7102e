package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The group chat's server side (the messages themselves live in Firebase): the app reports each
 * post to a group (UpdateChat: StudentId, GroupId, FileType 1 text / 2 audio / 3 image, FilePath),
 * which is recorded and pushed (type 1001) to the group's other members. Kept in memory.
 */
class ChatApi {

    private final Backend backend;
    /** Every post reported, oldest first. */
    private final List<Post> posts = new ArrayList<>();

    private static class Post {
        int groupId, fileType;
        String studentId, filePath;
        LocalDateTime time;
    }

    ChatApi(Backend backend) {
        this.backend = backend;
        backend.register("UpdateChat", this::update);
    }

    /**
     * The ids of the students who posted to the group, in post order.
     */
    synchronized List<String> posters(int groupId) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts)
            if (post.groupId == groupId)
                ids.add(post.studentId);
        return ids;
    }

    private synchronized List<Map<String, String>> update(Map<String, String> query) {
        Post post = new Post();
        post.studentId = query.getOrDefault("StudentId", "");
        post.groupId = Integer.parseInt(query.getOrDefault("GroupId", "0").trim());
        post.fileType = Integer.parseInt(query.getOrDefault("FileType", "1").trim());
        post.filePath = query.getOrDefault("FilePath", "");
        post.time = LocalDateTime.now();
        posts.add(post);

        JsonObject sender = backend.student(post.studentId);
        String from = sender == null ? post.studentId : sender.get("FullName").getAsString();
        for (JsonElement g : backend.data.getAsJsonObject("forum").getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (group.get("GroupID").getAsInt() != post.groupId)
                continue;
            for (JsonElement member : group.getAsJsonArray("Members"))
                if (!member.getAsString().equals(post.studentId))
                    backend.addPush(member.getAsString(), 1001, String.valueOf(post.groupId),
                            group.get("Title").getAsString(), from + ": new message");
        }
        return Collections.singletonList(Map.of("Status", "1", "Message", "Updated"));
    }
}
