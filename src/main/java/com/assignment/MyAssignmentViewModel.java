package com.assignment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlerel.LiveEventBean;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The student's live classes, and whether the server's clock puts a class inside its time window.
 */
public class MyAssignmentViewModel extends AndroidViewModel {

    static final String API = "https://webapi.exam-service.example/api/";

    /**
     * The live classes; null until loaded, and posted as null again when loading fails.
     */
    public final MutableLiveData<ArrayList<LiveEventBean>> liveEvents = new MutableLiveData<>();
    /**
     * Answer to checkCurrentDateTime: true inside the window, false outside, null when the
     * server's time could not be had.
     */
    public final MutableLiveData<Boolean> isReadyforlive = new MutableLiveData<>();

    public MyAssignmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void onRefresh() {
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(API + "GetLiveEventsByStudentID?StudentID=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                liveEvents.setValue(new Gson().fromJson(result.toString(), new TypeToken<ArrayList<LiveEventBean>>() {
                }.getType()));
            }

            @Override
            public void onErrorResponse(String error) {
                liveEvents.setValue(null);
            }
        });
    }

    public void checkCurrentDateTime(String startDate, String endDate) {
        checkServerTime(getApplication(), startDate, endDate, isReadyforlive);
    }

    /**
     * Answers whether the server's clock is inside [startDate, endDate]: true or false, or null
     * when the server's time can't be had.
     */
    public static void checkServerTime(Application application, String startDate, String endDate, MutableLiveData<Boolean> answer) {
        RestApiController.getInstance(application).getJSON(API + "GetCurrentDateTime", new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                try {
                    Date now = sdf.parse(result.optString("dateTime"));
                    answer.setValue(!now.before(sdf.parse(startDate)) && !now.after(sdf.parse(endDate)));
                } catch (ParseException | NullPointerException e) {
                    answer.setValue(null);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                answer.setValue(null);
            }
        });
    }
}
