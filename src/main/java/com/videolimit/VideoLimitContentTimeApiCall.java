/*
 * Fetches a video's watch-time limit, caches it through the video-limit DAO and publishes it on
 * one LiveData that screens observe, then reports watched time back; one instance serves the whole
 * process. A limit request ends by publishing the server's first object, null for an empty answer,
 * or the cached row on error.
 */
package com.videolimit;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.obrotor.model.VideoLimitModel;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.DatabaseManager;

import org.json.JSONArray;

/**
 * Asks the server how much of a video the student may still watch, and sends back the time
 * watched. The last limit of each video is kept in Room and stands in when the server can't be
 * reached.
 */
public class VideoLimitContentTimeApiCall {

    private static final String API = "https://webapi.exam-service.example/api/";
    private static VideoLimitContentTimeApiCall instance;

    /**
     * Shared by every caller; as LiveData it keeps its last value, so a new observer gets that
     * value at once.
     */
    private final MutableLiveData<VideoLimitModel> videoLimitLiveData = new MutableLiveData<>();
    private RestApiController restApiController;
    private DatabaseManager databaseManager;

    public static synchronized VideoLimitContentTimeApiCall getInstance(RestApiController restApiController, DatabaseManager databaseManager) {
        if (instance == null)
            instance = new VideoLimitContentTimeApiCall();
        // Every getInstance call swaps in the given controller and database manager, so the most
        // recent caller's objects serve all later requests.
        instance.restApiController = restApiController;
        instance.databaseManager = databaseManager;
        return instance;
    }

    public LiveData<VideoLimitModel> getvideoLimitLiveData() {
        return videoLimitLiveData;
    }

    public void getVideoLimitTime(int contentId, String studentId, int coaId, String userName) {
        requestLimit(contentId, studentId, coaId, userName);
    }

    public void getVideoLimitTime(int contentId, String studentId, int coaId) {
        requestLimit(contentId, studentId, coaId, null);
    }

    private void requestLimit(int contentId, String studentId, int coaId, String userName) {
        String url = API + "GetVideoLimitTime?ContentID=" + contentId + "&StudentID=" + studentId + "&CoaID=" + coaId
                + (userName == null ? "" : "&UserName=" + userName);
        restApiController.get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                if (result.length() == 0) {
                    videoLimitLiveData.setValue(null);
                    return;
                }
                // Only the first object of the array is read; the request's own ids and userName
                // are then written onto it.
                VideoLimitModel model = new Gson().fromJson(result.optJSONObject(0).toString(), VideoLimitModel.class);
                model.contentID = contentId;
                model.coaID = coaId;
                model.studentId = studentId;
                model.mobileNo = userName;
                databaseManager.getMainDatabase().getVideoLimitDao().insertVideoLimit(model);
                videoLimitLiveData.setValue(model);
            }

            @Override
            public void onErrorResponse(String error) {
                // Falls back to the last limit stored for this contentId; with none stored,
                // fetchVideoLimit returns null and null is published.
                videoLimitLiveData.setValue(databaseManager.getMainDatabase().getVideoLimitDao().fetchVideoLimit(contentId));
            }
        });
    }

    /**
     * Sends the seconds watched since the last update (timeDuration) for the model's session.
     */
    public void updateVideoLimitTime(VideoLimitModel videoLimitModel, String studentId) {
        String url = API + "UpdateVideoLimitTime?ContentID=" + videoLimitModel.contentID + "&StudentID=" + studentId
                + "&CoaID=" + videoLimitModel.coaID + "&SessionId=" + videoLimitModel.sessionID
                + "&ViewTime=" + videoLimitModel.timeDuration;
        restApiController.get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                // The model, with the duration just sent, replaces its cached row only after the
                // server accepts it; failures are just logged and nothing is resent.
                databaseManager.getMainDatabase().getVideoLimitDao().insertVideoLimit(videoLimitModel);
            }

            @Override
            public void onErrorResponse(String error) {
                Log.e("VideoLimit", error);
            }
        });
    }
}
