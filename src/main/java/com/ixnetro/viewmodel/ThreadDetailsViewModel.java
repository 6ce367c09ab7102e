/*
 * Talks to the forum API about one thread: loading its details, sending a reply, liking it,
 * listing the faculty who can be tagged, and tagging them. Each request builds a GET URL from API
 * plus an endpoint name and query values, and publishes its answer to one of four LiveData fields,
 * with null or false standing for failure. likeThread publishes nothing of its own and reloads the
 * thread instead, so its effect shows through threadDetails. Every call except getAdminList takes
 * the forum student id from the session.
 */
package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.Tagged_User_List;
import com.ixnetro.datamodel.ThreadListDetailBean;
import com.ixnetro.datamodel.Thread_inner_list_Bean;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One thread's detail: its header and posts with their replies, replying, liking, and tagging
 * faculty on it.
 */
public class ThreadDetailsViewModel extends AndroidViewModel {
    /**
     * Shared prefix; each method appends its endpoint name and query string.
     */
    private static final String API = "https://webapi.exam-service.example/api/";

    /** The thread's header and posts; null when it could not be loaded. */
    public final MutableLiveData<ThreadDetails> threadDetails = new MutableLiveData<>();
    /** The server's message after a reply was sent (null when the reply failed). */
    public final MutableLiveData<String> postReplied = new MutableLiveData<>();
    /**
     * Faculty who can be tagged, or null when the list could not be loaded.
     */
    public final MutableLiveData<List<Tagged_User_List>> getAdminLiveData = new MutableLiveData<>();
    /**
     * True only when the server answered Status 1; false on a refusal or a network failure.
     */
    public final MutableLiveData<Boolean> isTagged = new MutableLiveData<>();

    public ThreadDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Builds one ThreadDetails from the answer's "Thread" object, its "Posts" array and
     * "TaggedPersonName"; a missing name becomes an empty string through optString, which the
     * screen shows as the untagged placeholder.
     */
    public void getThreadDetails(int threadId) {
        String url = API + "GetForumThreadDetails?ThreadId=" + threadId + "&AddaStudentID=" + Uri.encode(studentId());
        RestApiController.getInstance(getApplication()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                Gson gson = new Gson();
                ThreadDetails details = new ThreadDetails();
                details.thread = gson.fromJson(answer.optJSONObject("Thread").toString(), ThreadListDetailBean.class);
                details.posts = gson.fromJson(answer.optJSONArray("Posts").toString(), new TypeToken<ArrayList<Thread_inner_list_Bean>>() {
                }.getType());
                details.taggedPersonName = answer.optString("TaggedPersonName");
                threadDetails.setValue(details);
            }

            @Override
            public void onErrorResponse(String error) {
                threadDetails.setValue(null);
            }
        });
    }

    /**
     * Replies to the thread (parentId 0) or to one of its posts.
     */
    public void submitPost(int threadId, int parentId, String postText) {
        // The text is URL-encoded; parentId 0 replies to the thread, and any other value replies
        // to that post.
        String url = API + "SubmitForumPost?ThreadId=" + threadId + "&ParentID=" + parentId + "&AddaStudentID="
                + Uri.encode(studentId()) + "&PostText=" + Uri.encode(postText);
        RestApiController.getInstance(getApplication()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                // A Status other than 1 publishes null just like a network error, so observers
                // cannot tell the two apart.
                postReplied.setValue(answer.optInt("Status") == 1 ? answer.optString("Message") : null);
            }

            @Override
            public void onErrorResponse(String error) {
                postReplied.setValue(null);
            }
        });
    }

    /**
     * Likes the thread, or takes the like back; the detail is loaded again.
     */
    public void likeThread(int threadId) {
        String url = API + "LikeForumThread?ThreadId=" + threadId + "&AddaStudentID=" + Uri.encode(studentId());
        RestApiController.getInstance(getApplication()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                // Reloads whatever the server answered, so the like label always follows the
                // server's state.
                getThreadDetails(threadId);
            }

            @Override
            public void onErrorResponse(String error) {
                // Also reloads on failure, so the screen shows the unchanged like state rather
                // than a guess.
                getThreadDetails(threadId);
            }
        });
    }

    /**
     * The faculty the thread's author can tag (with those already tagged marked).
     */
    public void getAdminList(int threadId, String studentId) {
        // Unlike the other calls, the student id comes from the caller and not from the session.
        String url = API + "GetForumFacultyForTagging?ThreadId=" + threadId + "&AddaStudentID=" + Uri.encode(studentId);
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // An empty array gives an empty list; null is kept for failure.
                getAdminLiveData.setValue(new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Tagged_User_List>>() {
                }.getType()));
            }

            @Override
            public void onErrorResponse(String error) {
                getAdminLiveData.setValue(null);
            }
        });
    }

    /**
     * Tags the faculty with the given ids ("id1, id2") on the thread.
     */
    public void saveAdminList(int threadId, String userIds) {
        // The ids are encoded as one value, exactly as the caller joined them.
        String url = API + "TagForumFaculty?ThreadId=" + threadId + "&UserIds=" + Uri.encode(userIds)
                + "&AddaStudentID=" + Uri.encode(studentId());
        RestApiController.getInstance(getApplication()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                isTagged.setValue(answer.optInt("Status") == 1);
            }

            @Override
            public void onErrorResponse(String error) {
                isTagged.setValue(false);
            }
        });
    }

    /**
     * An empty string stands in the URL when the session has no forum student id.
     */
    private String studentId() {
        String id = SessionManager.getInstance(getApplication()).getDiscussionAddaStudentId();
        return id == null ? "" : id;
    }

    /**
     * A thread's header, its posts (each with its replies) and the names of the tagged faculty.
     */
    public static class ThreadDetails {
        /**
         * The header fields the screen reads, such as Title, Content, Like, CountLike and
         * ImageName.
         */
        public ThreadListDetailBean thread;
        /**
         * May be null; the screen treats null as an empty list.
         */
        public ArrayList<Thread_inner_list_Bean> posts;
        /**
         * Empty when nobody is tagged or when the field is missing from the answer.
         */
        public String taggedPersonName;
    }
}
