package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.daldevo.Activity.Messages;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chat screen's local cache of messages (Room table Messages, by chat node name) and
 * the server notice sent before every chat post.
 */
public class ChatPlayerViewModel extends AndroidViewModel {
    private static final String TAG = ChatPlayerViewModel.class.getSimpleName();
    private static final String UPDATE_CHAT = "https://webapi.exam-service.example/api/UpdateChat?";

    /** The cached messages of the chat GetLocalChats was asked for. */
    public final MutableLiveData<List<Messages>> chatMutableLiveData = new MutableLiveData<>();

    private final MainDatabase mainDatabase;

    public ChatPlayerViewModel(@NonNull Application application) {
        super(application);
        mainDatabase = DatabaseManager.getInstance(application).getMainDatabase();
    }

    /**
     * Tells the server the student posts a chat message (fileType 1 text, 2 audio, 3 image) to the
     * group, so it can notify the group's other students.
     */
    public void getUpdateChat(int contentId, int fileType, String filepath) {
        String url = UPDATE_CHAT + "StudentId=" + Uri.encode(SessionManager.getInstance(getApplication()).getStudentId())
                + "&GroupId=" + contentId + "&FileType=" + fileType + "&FilePath=" + Uri.encode(filepath);
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                Log.d(TAG, "UpdateChat: " + jsonArray);
            }

            @Override
            public void onErrorResponse(String error) {
                Log.d(TAG, "UpdateChat failed: " + error);
            }
        });
    }

    /**
     * Reads the cached messages of the chat and posts them to chatMutableLiveData.
     */
    public class GetLocalChats extends AsyncTask<Void, Void, List<Messages>> {
        private final String uniqueId;

        public GetLocalChats(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        @Override
        protected List<Messages> doInBackground(Void... voids) {
            return mainDatabase.chatListDao().fetchChatList(uniqueId);
        }

        @Override
        protected void onPostExecute(List<Messages> messages) {
            chatMutableLiveData.setValue(messages);
        }
    }

    /**
     * Replaces the chat's cached messages with the given ones. The list is copied here, so the
     * caller may clear its own afterwards.
     */
    public class SaveChatsInDB extends AsyncTask<Void, Void, Void> {
        private final List<Messages> messages;
        private final String uniqueId;

        public SaveChatsInDB(List<Messages> messages, String uniqueId) {
            this.messages = new ArrayList<>(messages);
            this.uniqueId = uniqueId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.chatListDao().deleteChatList(uniqueId);
            for (Messages message : messages) {
                message.uniqueId = uniqueId;
            }
            mainDatabase.chatListDao().insertMultipleListRecord(messages);
            return null;
        }
    }
}
