package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixnetro.util.Events;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The student's forum session: signs the student in to the forum (type 1) and posts new threads
 * (type 7); each answer is delivered once as an {@link Events}.
 */
public class ForumViewModel extends AndroidViewModel {
    private static final String AUTHENTICATE = "https://webapi.exam-service.example/api/AuthenticateForumUser?StudentID=";
    private static final String SUBMIT_THREAD = "https://webapi.exam-service.example/api/SubmitForumThread?";

    private final MutableLiveData<Events<ForumViewData>> forumViewData = new MutableLiveData<>();

    public ForumViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Events<ForumViewData>> getForumViewModel() {
        return forumViewData;
    }

    /**
     * Asks the forum for the student's forum id, categories and partner, and keeps them in the
     * session; type 1 tells whether the student may use the forum.
     */
    public void authenticateUserOnDiscussionAdda(String studentId) {
        RestApiController.getInstance(getApplication()).getJSON(AUTHENTICATE + Uri.encode(studentId), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                boolean success = answer.optInt("Status") == 1;
                if (success) {
                    SessionManager session = SessionManager.getInstance(getApplication());
                    session.createLoginSessionforAdda(answer.optString("AddaStudentID"));
                    session.setCategoryIdforAdda(answer.optString("CategoryIds"));
                    session.setSubCategoryIdforAdda(answer.optString("SubCategoryIds"));
                    session.setPartnerId(answer.optString("PartnerId", "NA"));
                }
                forumViewData.setValue(new Events<>(new ForumViewData(1, success, answer.optString("Message", null))));
            }

            @Override
            public void onErrorResponse(String error) {
                forumViewData.setValue(new Events<>(new ForumViewData(1, false, "Forum is not available, try again")));
            }
        });
    }

    /**
     * Posts a new thread with the given fields (Title, Content, CategoryId, ...); type 7 carries
     * the server's message.
     */
    public void submitThread(Map<String, Object> map) {
        StringBuilder url = new StringBuilder(SUBMIT_THREAD);
        for (Map.Entry<String, Object> entry : map.entrySet())
            url.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue()))).append('&');
        RestApiController.getInstance(getApplication()).getJSON(url.toString(), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                forumViewData.setValue(new Events<>(new ForumViewData(7, answer.optInt("Status") == 1, answer.optString("Message"))));
            }

            @Override
            public void onErrorResponse(String error) {
                forumViewData.setValue(new Events<>(new ForumViewData(7, false, "Thread not posted, try again")));
            }
        });
    }

    /**
     * One answer: type 1 sign-in, 7 thread posted, 20/21 show/hide progress.
     */
    public static class ForumViewData {
        public int type;
        public boolean isSuccess;
        public String message;

        public ForumViewData(int type, boolean isSuccess, String message) {
            this.type = type;
            this.isSuccess = isSuccess;
            this.message = message;
        }
    }
}
