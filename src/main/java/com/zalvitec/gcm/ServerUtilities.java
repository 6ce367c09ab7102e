/*
 * Registers the device's push authorization key for a student with a remote service and records
 * success in SessionManager. register skips the call once the stored FCM status is true.
 * insertStudentFCMRel sends the key and the student id as a GET query and sets that status to true
 * when the response reports success.
 */
package com.zalvitec.gcm;

import android.content.Context;
import android.net.Uri;

import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    private static SessionManager sessionManager;

    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context context, String studentId, final String authorizationKey) {
        sessionManager = new SessionManager(context);
        // Pause of 2000 ms plus a random 0–999 ms, used only if the registration call throws.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        try {
            if (!sessionManager.getFcmStatus()) {
                ServerUtilities.insertStudentFCMRel(context, studentId, authorizationKey);
            }
        } catch (Exception e) {
            // Wait briefly on failure
            try {
                Thread.sleep(backoff);
            } catch (InterruptedException e1) {
                // Restores the interrupt flag so callers can still see it, then returns without
                // retrying.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static String insertStudentFCMRel(final Context context, String studentId, String authorizationKey) {
        // One-element array, so the anonymous listener can store a result that this method
        // returns.
        final String[] st = new String[1];
        RestApiController restApiController = RestApiController.getInstance(context);
        // Uri.encode escapes both values, so reserved characters such as & in the key cannot split
        // the query.
        String query = "?FCMAuthorizationKey=" + Uri.encode(authorizationKey) + "&StudentId=" + Uri.encode(studentId)
                + "&ReqFrom=1";
        restApiController.get("https://service.example/api/StudentFCMAuthentication" + query, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject schedule = jsonArray.getJSONObject(i);
                        String message = schedule.getString("Message");
                        // Any element whose Message equals "successfully", ignoring case, marks
                        // the device registered, which stops later register calls from resending.
                        if (message.equalsIgnoreCase("successfully")) {
                            sessionManager = new SessionManager(context);
                            sessionManager.setFcmStatus(true);
                        }
                        st[0] = jsonArray.toString();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    st[0] = "Error";
                }
            }

            @Override
            public void onErrorResponse(String error) {
                st[0] = error;
            }
        });
        // Returns whatever the listener has stored in st[0] by the time get returns.
        return st[0];
    }
}
