/*
 * Builds one GET request from the request type, the session's student id, the trimmed test id and
 * the question id, added as query values. A JSON object reply goes to getResponse; any error calls
 * getArrayResponse with an empty array.
 */
package com.calnovo.ViewModel;

import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds ("add") or removes ("delete") a bookmark of a test question on the server for the logged-in
 * student.
 */
public class BookmarkApis {

    private static final String BOOKMARK = "https://webapi.exam-service.example/api/BookmarkQuestion?PartnerId=PARTNER_ID_PLACEHOLDER&RequestType=";

    public void bookmarkQues(String requestType, String testId, int questionId, final BookmarkListner listner) {
        // testId is trimmed here, so a null test id throws NullPointerException before any request
        // is made.
        String url = BOOKMARK + requestType + "&StudentId=" + SessionManager.getInstance(MainApplication.getInstance()).getStudentId()
                + "&TestId=" + testId.trim() + "&QuestionId=" + questionId;
        RestApiController.getInstance(MainApplication.getInstance()).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                listner.getResponse(response);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                listner.getArrayResponse(new JSONArray());
            }
        });
    }
}
