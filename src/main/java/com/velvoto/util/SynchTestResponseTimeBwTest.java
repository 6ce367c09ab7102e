package com.velvoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

/**
 * Keeps the server told how long a student has spent in a test (SyncTestResponseTime): when the
 * test starts, while it runs (the player saves the seconds used with saveMyTestData, then sends
 * them with synchMiddleDataToserver) and when it is left. The seconds are kept in the
 * "TestQuestions" preferences under "TimeElapsed" + testId.
 */
public class SynchTestResponseTimeBwTest {

    private static final String PREF_NAME = "TestQuestions";

    public SynchTestResponseTimeBwTest() {
    }

    public interface Getresponsefromserver {
        void sucessresponse();
    }

    /**
     * Sends the time already spent in the test (its full time minus the "TestTime" the player
     * saved, none when it has not run yet), then tells the listener whatever the server answered.
     */
    public void synchTestResponseTimeBwTest(Context context, String testId, String studentId, final Getresponsefromserver getresponsefromserver, long testTime) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long remaining = prefs.getLong("TestTime" + testId, -1);
        long elapsed = remaining < 0 ? 0 : Math.max(0, (testTime - remaining) / 1000);
        send(context, testId, studentId, elapsed, "Start", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                getresponsefromserver.sucessresponse();
            }

            @Override
            public void onErrorResponse(String error) {
                getresponsefromserver.sucessresponse();
            }
        });
    }

    /**
     * Sends the seconds last saved by saveMyTestData with the reason ("Minimize", "BackPress",
     * "Submit", "AutoSubmit"). It runs after any saveMyTestData started before it.
     */
    public void synchMiddleDataToserver(Context context, String testId, String reason) {
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong("TimeElapsed" + testId, 0);
            }

            @Override
            protected void onPostExecute(Long elapsed) {
                send(appContext, testId, SessionManager.getInstance(appContext).getStudentId(), elapsed, reason, new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray jsonArray) {
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
            }
        }.execute();
    }

    private void send(Context context, String testId, String studentId, long elapsed, String reason, IResponseListener listener) {
        String url = "https://webapi.exam-service.example/api/SyncTestResponseTime?StudentId=" + studentId
                + "&TestId=" + testId + "&TimeElapsed=" + elapsed + "&Reason=" + reason;
        RestApiController.getInstance(context).get(url, listener);
    }

    /**
     * Saves the seconds used so far in the test, and the reason, for the next sync.
     */
    public class saveMyTestData extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String testId;
        private final long secondsUsed;
        private final String reason;

        public saveMyTestData(Context context, String testId, long secondsUsed, String reason) {
            this.context = context.getApplicationContext();
            this.testId = testId;
            this.secondsUsed = secondsUsed;
            this.reason = reason;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putLong("TimeElapsed" + testId, secondsUsed)
                    .putString("Reason" + testId, reason)
                    .commit();
            return null;
        }
    }
}
