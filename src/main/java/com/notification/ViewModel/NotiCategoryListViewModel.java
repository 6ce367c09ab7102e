/*
 * Fetches the student's categories and rewrites the whole stored table with them, then publishes
 * what Room returns rather than the raw answer. A failed request publishes the table as it stands,
 * so the screen sees the last stored list.
 */
package com.notification.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.Category_bean;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabaseAccess.CategoryListDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.List;

/**
 * The categories of the student's notifications, from the server and kept in Room (table
 * Category_bean), which answers when the server can't be reached.
 */
public class NotiCategoryListViewModel extends AndroidViewModel {

    private static final String CATEGORIES = "https://webapi.exam-service.example/api/GetNotificationCategoryByStudentID?StudentID=";

    public final MutableLiveData<List<Category_bean>> notiCategoryList = new MutableLiveData<>();

    public NotiCategoryListViewModel(@NonNull Application application) {
        super(application);
    }

    public void getAllNotification() {
        CategoryListDao dao = DatabaseManager.getInstance(getApplication()).getMainDatabase().categoryListDao();
        // Appended to the URL as read from the session, without encoding.
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(CATEGORIES + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                // Clearing first drops categories the server no longer returns; inserting alone
                // would keep them.
                dao.deleteAllCategories();
                dao.insertCategories(new Gson().fromJson(result.toString(), new TypeToken<List<Category_bean>>() {
                }.getType()));
                // Read back after the insert, so the list matches what later offline loads will
                // return.
                notiCategoryList.setValue(dao.fetchCategories());
            }

            @Override
            public void onErrorResponse(String error) {
                // Before any successful fetch, this is whatever the table holds, possibly nothing.
                notiCategoryList.setValue(dao.fetchCategories());
            }
        });
    }
}
