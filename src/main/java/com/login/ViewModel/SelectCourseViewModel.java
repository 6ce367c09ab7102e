/*
 * Fetches the batch list and reports each stage through one LiveData: a start marker, then an end
 * marker, then either the parsed list or a failure marker. Observers must tell these apart by
 * CourseDataModel.type, because course is null in every case but success.
 */
package com.login.ViewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.login.Bean.Courselist;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;

import org.json.JSONArray;

import java.util.List;

/**
 * The batches a new student can register for, from the server.
 */
public class SelectCourseViewModel extends AndroidViewModel {

    /**
     * type: 20 = loading started, 21 = loading finished, 1 = success (course), 2 = failure.
     */
    public static class CourseDataModel {
        /**
         * Decides whether course holds a list; only type 1 carries one.
         */
        public int type;
        public List<Courselist> course;

        CourseDataModel(int type, List<Courselist> course) {
            this.type = type;
            this.course = course;
        }
    }

    private final MutableLiveData<CourseDataModel> courseList = new MutableLiveData<>();

    public SelectCourseViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<CourseDataModel> getCourseList() {
        return courseList;
    }

    public void getCourseListFromServer() {
        // Posted to the main looper because setValue must run on the main thread, so this method
        // can be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> courseList.setValue(new CourseDataModel(20, null)));
        RestApiController.getInstance(getApplication()).get("https://webapi.exam-service.example/api/GetCourseList?PartnerID=YOUR_PARTNER_ID",
                new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray jsonArray) {
                        // The end marker goes first, so a screen can hide its progress before it
                        // draws the list or the error. setValue hands each value to active
                        // observers at once, so neither value is skipped.
                        courseList.setValue(new CourseDataModel(21, null));
                        List<Courselist> courses = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Courselist>>() {
                        }.getType());
                        courseList.setValue(new CourseDataModel(1, courses));
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        courseList.setValue(new CourseDataModel(21, null));
                        courseList.setValue(new CourseDataModel(2, null));
                    }
                });
    }
}
