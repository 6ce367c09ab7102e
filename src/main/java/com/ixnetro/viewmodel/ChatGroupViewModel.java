/*
 * Loads the student's forum groups or chat rooms, and forwards a thread into a group, reporting
 * each result through its own LiveData. Both requests send the forum student id from the session,
 * with null turned into an empty string by studentId. Results are published with setValue, which
 * LiveData allows only on the main thread.
 */
package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.ChatGroupModel;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The student's groups (forum groups and chat rooms) and forwarding a thread into a group.
 */
public class ChatGroupViewModel extends AndroidViewModel {
    private static final String GROUPS = "https://webapi.exam-service.example/api/GetForumGroupList?";
    private static final String FORWARD = "https://webapi.exam-service.example/api/ForwardForumThread?";

    /**
     * Forum groups, filled when getChatGroupList is asked for groupType 1.
     */
    public final MutableLiveData<ArrayList<ChatGroupModel>> forumGroupModelMutableLiveData = new MutableLiveData<>();
    /**
     * Chat rooms, filled for any groupType other than 1.
     */
    public final MutableLiveData<ArrayList<ChatGroupModel>> chatGroupModelMutableLiveData = new MutableLiveData<>();
    /** The forwarded copy's thread id, or 0 when the server refused the forward. */
    public final MutableLiveData<Integer> threadId = new MutableLiveData<>();

    public ChatGroupViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * groupType 1: forum groups (forumGroupModelMutableLiveData); 0: chat rooms
     * (chatGroupModelMutableLiveData). Null when they could not be loaded.
     */
    public void getChatGroupList(int groupType) {
        // Any value but 1 picks the chat room list; for example both 0 and 2 publish to
        // chatGroupModelMutableLiveData.
        MutableLiveData<ArrayList<ChatGroupModel>> target = groupType == 1 ? forumGroupModelMutableLiveData : chatGroupModelMutableLiveData;
        // The student id is URL-encoded; groupType goes in as a plain number.
        String url = GROUPS + "AddaStudentID=" + Uri.encode(studentId()) + "&GroupType=" + groupType;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // An empty array gives an empty list, which observers can tell apart from the null
                // of a failed request.
                target.setValue(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ChatGroupModel>>() {
                }.getType()));
            }

            @Override
            public void onErrorResponse(String error) {
                target.setValue(null);
            }
        });
    }

    /**
     * Forwards the thread into the group (-1: the open forum).
     */
    public void forwardThread(int threadId, int groupId) {
        // groupId is sent as given, so -1 reaches the server as the open forum.
        String url = FORWARD + "ThreadId=" + threadId + "&GroupId=" + groupId + "&AddaStudentID=" + Uri.encode(studentId());
        RestApiController.getInstance(getApplication()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                // optInt gives 0 when "ThreadId" is missing or not a number, so such a success
                // reads the same as a refused forward.
                ChatGroupViewModel.this.threadId.setValue(answer.optInt("ThreadId"));
            }

            @Override
            public void onErrorResponse(String error) {
                // 0 here marks a failed request, matching a refusal by the server.
                ChatGroupViewModel.this.threadId.setValue(0);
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
}
