/*
 * Builds the request when constructed, with the test id and the student id stored in the session,
 * and parses the returned JSON array into QuestionVideolist objects for the callback. The callback
 * is called once on either outcome, on the main thread that RestApiController posts to.
 */
package com.obsanix.Activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsanix.Bean.QuestionVideolist;
import com.obsanix.VideoCallback;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the solution videos of a test for the logged-in student and hands them to the callback.
 */
public class GetVideoListofTest {

    private static final String VIDEO_LIST = "https://webapi.exam-service.example/api/GetVideoListofTest?TestID=";

    public GetVideoListofTest(Context context, String testId, final VideoCallback callback) {
        String url = VIDEO_LIST + testId + "&StudentID=" + SessionManager.getInstance(context).getStudentId();
        RestApiController.getInstance(context).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                List<QuestionVideolist> videos = new Gson().fromJson(response.toString(), new TypeToken<List<QuestionVideolist>>() {
                }.getType());
                callback.setlist(videos);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                // A failure also yields an empty list, so callers cannot tell an error from a test
                // that has no videos.
                callback.setlist(new ArrayList<>());
            }
        });
    }
}
