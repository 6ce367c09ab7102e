package com.notification.ViewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.notification.Bean.Notification_db_bean;
import com.notification.Bean.Push_Notification_db_bean;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabaseAccess.NotificationListDao;
import com.zalvitec.RoomDatabaseAccess.Push_NotificationListDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The student's notifications, all of them page by page or one category's, from the server and
 * kept in Room (table Notification_db_bean), which stands in when offline. They reach the screens
 * as NotificationViewData: type 1 a list, 20 a load has started, 21 it has ended. The push inbox
 * (pushnotificationList, kept in table Push_Notification_db_bean) comes the same way, and its
 * rows can be deleted on the server (isMessageDeleted).
 */
public class NotificationListViewModel extends AndroidViewModel {

    private static final String API = "https://webapi.exam-service.example/api/";

    public static class NotificationViewData {
        public int type;
        public ArrayList<Notification_db_bean> notification_db_beans = new ArrayList<>();
    }

    private final MutableLiveData<NotificationViewData> notifications = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MutableLiveData<ArrayList<Push_Notification_db_bean>> pushnotificationList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isMessageDeleted = new MutableLiveData<>();

    public NotificationListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<NotificationViewData> getLocalNotificationList() {
        return notifications;
    }

    private NotificationListDao dao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().notificationListDao();
    }

    private void emit(int type, List<Notification_db_bean> beans) {
        NotificationViewData data = new NotificationViewData();
        data.type = type;
        if (beans != null)
            data.notification_db_beans = new ArrayList<>(beans);
        notifications.setValue(data);
    }

    /**
     * One page of all the notifications; the first page replaces the stored ones.
     */
    public void getAllNotification(int pageSize, int pageNumber) {
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        load(API + "GetAllNotificationByStudentID?StudentID=" + studentId + "&PageSize=" + pageSize + "&PageNumber=" + pageNumber,
                pageNumber == 1, null);
    }

    /**
     * The notifications of one category, from the server when fromServer is set and online.
     */
    public void getNotificationList(boolean fromServer, String categoryId) {
        if (!fromServer) {
            mainHandler.post(() -> emit(1, dao().fetchNotificationsByType(categoryId)));
            return;
        }
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        load(API + "GetNotificationByCategoryID?StudentID=" + studentId + "&CategoryId=" + categoryId, false, categoryId);
    }

    public void onRefresh(String categoryId) {
        getNotificationList(true, categoryId);
    }

    /**
     * Shows what the server answers, and stores it; offline or on an error, the stored list of
     * the category (or all of them) is shown instead. Answers come after the screen that asked
     * has started.
     */
    private void load(String url, boolean replaceStored, String categoryId) {
        mainHandler.post(() -> {
            if (!Connection.getInstance(getApplication()).isOnline()) {
                showStored(categoryId);
                return;
            }
            emit(20, null);
            RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray result) {
                    List<Notification_db_bean> beans = new Gson().fromJson(result.toString(), new TypeToken<List<Notification_db_bean>>() {
                    }.getType());
                    if (replaceStored)
                        dao().deleteAllNotificationTable();
                    if (categoryId == null)
                        dao().insertNotifications(beans);
                    emit(1, beans);
                    emit(21, null);
                }

                @Override
                public void onErrorResponse(String error) {
                    showStored(categoryId);
                }
            });
        });
    }

    private void showStored(String categoryId) {
        emit(1, categoryId == null ? dao().fetchAllNotifications() : dao().fetchNotificationsByType(categoryId));
        emit(21, null);
    }

    private Push_NotificationListDao pushDao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().push_notificationListDao();
    }

    /**
     * One page of the student's push notifications, newest first; the first page replaces the
     * stored ones, and a later one is shown with the pages before it. On an error the stored ones
     * are shown.
     */
    public void getAllPushNotificationFromServer(int pageSize, int pageNumber) {
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(API + "GetPushNotificationList?StudentId=" + studentId
                + "&PageSize=" + pageSize + "&PageNumber=" + pageNumber, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                ArrayList<Push_Notification_db_bean> beans = new ArrayList<>();
                for (int i = 0; i < result.length(); i++)
                    beans.add(pushBean(result.optJSONObject(i)));
                if (pageNumber == 1)
                    pushDao().deleteAllNotificationTable();
                pushDao().insertMultipleRecord(beans.toArray(new Push_Notification_db_bean[0]));
                pushnotificationList.setValue(pageNumber == 1 ? beans : storedPushes());
            }

            @Override
            public void onErrorResponse(String error) {
                pushnotificationList.setValue(storedPushes());
            }
        });
    }

    private ArrayList<Push_Notification_db_bean> storedPushes() {
        // Stored by publish time (the key), so newest first when reversed.
        ArrayList<Push_Notification_db_bean> stored = new ArrayList<>(pushDao().fetchAllNotificationList());
        Collections.reverse(stored);
        return stored;
    }

    /**
     * Deletes the push on the server: isMessageDeleted answers true when it is gone.
     */
    public void deletePushNotifications(int notiId) {
        String studentId = SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(API + "DeletePushNotification?StudentId=" + studentId
                + "&NotiId=" + notiId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                JSONObject answer = result.optJSONObject(0);
                isMessageDeleted.setValue(answer != null && "1".equals(answer.optString("Status")));
            }

            @Override
            public void onErrorResponse(String error) {
                isMessageDeleted.setValue(false);
            }
        });
    }

    /**
     * A server row as a stored push, keyed by its publish time (whole seconds) plus notiId % 1000
     * ms, so pushes of the same second keep distinct keys.
     */
    private static Push_Notification_db_bean pushBean(JSONObject row) {
        Push_Notification_db_bean bean = new Push_Notification_db_bean();
        bean.notiId = row.optInt("NotiId");
        bean.notificationType = row.optInt("NotificationType");
        bean.Id = row.optString("Id");
        bean.dependId = row.optString("DependId");
        bean.effect = row.optString("Effect");
        bean.Name = row.optString("Name");
        bean.Description = row.optString("Description");
        bean.FilePath = row.optString("FilePath");
        bean.FileName = row.optString("FileName");
        bean.Publishdate = row.optString("Publishdate");
        try {
            bean.currentTimeMillls = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    .parse(bean.Publishdate.split("\\.")[0]).getTime() + bean.notiId % 1000;
        } catch (ParseException e) {
            bean.currentTimeMillls = bean.notiId;
        }
        return bean;
    }
}
