package com.zenvinex.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.assignment.MyAssignmentViewModel;
import com.assignment.TestPackageProductWiseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.notification.Bean.Notification_db_bean;
import com.renlerel.LiveEventBean;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zenbemex.QODOptionBean;
import com.zenbemex.QuestionList_db_bean;
import com.zenbemex.TabList_db_bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the home dashboard's cards: live classes, question-of-the-day tabs and questions (kept
 * in Room for the day), recent study material and videos, the test summary (pending tests and
 * results), recent notifications (the stored ones when offline), and the server-time checks that
 * gate live items.
 */
public class DashboardViewModel extends AndroidViewModel {

    private static final String API = "https://webapi.exam-service.example/api/";
    private static final String QOD_API = "http://webapi.quizserver.example/api/";
    private static final int RECENT_NOTIFICATIONS = 5;

    /**
     * Answers of checkCurrentDateTime for the live-classes row (tag 1), the study list (tag 2) and
     * the video list (tag 3): true inside the window, false outside, null when the server's time
     * could not be had.
     */
    public final MutableLiveData<Boolean> isReadyforlive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isReadyforliveforstudy = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isReadyforliveforvideo = new MutableLiveData<>();

    private final MutableLiveData<ArrayList<LiveEventBean>> liveEvents = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<TabList_db_bean>> qodTabs = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<QuestionList_db_bean>> qodQuestions = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Notification_db_bean>> notifications = new MutableLiveData<>();
    private final MutableLiveData<RecentTestSummaryModel> testSummary = new MutableLiveData<>();
    private final MutableLiveData<RecentStudyListModel> studyList = new MutableLiveData<>();
    private final MainDatabase mainDatabase;

    public DashboardViewModel(@NonNull Application application) {
        super(application);
        mainDatabase = DatabaseManager.getInstance(application).getMainDatabase();
    }

    private String studentId() {
        return SessionManager.getInstance(getApplication()).getStudentId();
    }

    private RestApiController api() {
        return RestApiController.getInstance(getApplication());
    }

    public MutableLiveData<ArrayList<LiveEventBean>> getLiveEventListLiveData() {
        return liveEvents;
    }

    /**
     * The student's live classes; null when they could not be loaded.
     */
    public void getLiveEventVideoList() {
        api().get(API + "GetLiveEventsByStudentID?StudentID=" + studentId(), new IResponseListener() {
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

    /**
     * Asks the server's clock whether it is inside [startDate, endDate]; the answer goes to
     * isReadyforlive (tag 1), isReadyforliveforstudy (tag 2) or isReadyforliveforvideo (tag 3).
     */
    public void checkCurrentDateTime(String startDate, String endDate, int tag) {
        MutableLiveData<Boolean> answer = tag == 1 ? isReadyforlive : tag == 2 ? isReadyforliveforstudy : isReadyforliveforvideo;
        MyAssignmentViewModel.checkServerTime(getApplication(), startDate, endDate, answer);
    }

    public MutableLiveData<ArrayList<TabList_db_bean>> getQODTabListLiveData() {
        return qodTabs;
    }

    /**
     * Today's questions, answered once they (and the tabs) are stored, so the pages can read them.
     */
    public MutableLiveData<ArrayList<QuestionList_db_bean>> getQODListLiveData() {
        return qodQuestions;
    }

    /**
     * Loads the day's tabs and questions from Room, or from the server when none are stored, and
     * answers the tabs and then the questions.
     */
    public class GetLocalTabs extends AsyncTask<Void, Void, ArrayList<TabList_db_bean>> {
        private final String currentDate;
        private ArrayList<QuestionList_db_bean> questions;

        public GetLocalTabs(String currentDate) {
            this.currentDate = currentDate;
        }

        @Override
        protected ArrayList<TabList_db_bean> doInBackground(Void... voids) {
            ArrayList<TabList_db_bean> tabs = new ArrayList<>(mainDatabase.tabListDao().fetchTabList(currentDate));
            questions = new ArrayList<>(mainDatabase.qodQuestionDao().fetchQuestionList_db_beans(currentDate));
            for (QuestionList_db_bean question : questions)
                question.Options = new ArrayList<>(mainDatabase.qodOptionDao().fetchAllOptionList(question.QuestionId));
            return tabs;
        }

        @Override
        protected void onPostExecute(ArrayList<TabList_db_bean> tabs) {
            if (tabs.isEmpty())
                fetchQODTabs(currentDate);
            else if (questions.isEmpty())
                fetchQODQuestions(tabs, currentDate);
            else
                answerQOD(tabs, questions);
        }
    }

    private void answerQOD(ArrayList<TabList_db_bean> tabs, ArrayList<QuestionList_db_bean> questions) {
        qodTabs.setValue(tabs);
        qodQuestions.setValue(questions);
    }

    private void fetchQODTabs(String currentDate) {
        api().get(QOD_API + "GetListOfQODTabsByStudentID?PartnerId=YOUR_PARTNER_ID&StudentID=" + studentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                ArrayList<TabList_db_bean> tabs = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<TabList_db_bean>>() {
                }.getType());
                if (tabs.isEmpty()) {
                    answerQOD(tabs, new ArrayList<>());
                    return;
                }
                for (TabList_db_bean tab : tabs)
                    tab.currentDate = currentDate;
                mainDatabase.tabListDao().deleteTabList();
                mainDatabase.tabListDao().insertMultipleListRecord(tabs);
                fetchQODQuestions(tabs, currentDate);
            }

            @Override
            public void onErrorResponse(String error) {
                answerQOD(new ArrayList<>(), new ArrayList<>());
            }
        });
    }

    private void fetchQODQuestions(ArrayList<TabList_db_bean> tabs, String currentDate) {
        StringBuilder tabIds = new StringBuilder();
        for (TabList_db_bean tab : tabs)
            tabIds.append(tabIds.length() == 0 ? "" : ",").append(tab.QuestionOfDayId);
        api().get(QOD_API + "GetGetQODQuestionClass?PartnerId=YOUR_PARTNER_ID&TabID=" + tabIds + "&StudentId=" + studentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                ArrayList<QuestionList_db_bean> questions = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<QuestionList_db_bean>>() {
                }.getType());
                saveQODQuestions(questions, currentDate);
                answerQOD(tabs, questions);
            }

            @Override
            public void onErrorResponse(String error) {
                answerQOD(tabs, new ArrayList<>());
            }
        });
    }

    /**
     * Stores the day's questions and their options as the question-of-the-day screen does: a
     * subjective question gets one blank option, and the option already answered is ticked.
     */
    private void saveQODQuestions(ArrayList<QuestionList_db_bean> questions, String currentDate) {
        mainDatabase.qodQuestionDao().deleteQuestionCurrentDate(currentDate);
        for (QuestionList_db_bean question : questions)
            question.date = currentDate;
        mainDatabase.qodQuestionDao().insertMultipleListRecord(questions);
        for (QuestionList_db_bean question : questions) {
            mainDatabase.qodOptionDao().deleteOptionTableByQUestionID(question.QuestionId);
            if (question.QuestionType == 2) {
                QODOptionBean blank = new QODOptionBean();
                blank.questionId = question.QuestionId;
                mainDatabase.qodOptionDao().insertMultipleRecord(blank);
                continue;
            }
            if (question.Options == null)
                continue;
            for (QODOptionBean option : question.Options) {
                option.questionId = question.QuestionId;
                mainDatabase.qodOptionDao().insertMultipleRecord(option);
                if (String.valueOf(option.OptId).equals(question.AnswerId))
                    mainDatabase.qodOptionDao().updateOption(1, option.OptId);
            }
        }
    }

    public MutableLiveData<ArrayList<Notification_db_bean>> getNotificationListLiveData() {
        return notifications;
    }

    /**
     * The newest notifications from the server; offline or on an error, the newest stored ones.
     */
    public void getAllNotification() {
        if (!Connection.getInstance(getApplication()).isOnline()) {
            new Handler(Looper.getMainLooper()).post(this::showStoredNotifications);
            return;
        }
        api().get(API + "GetAllNotificationByStudentID?StudentID=" + studentId() + "&PageSize=" + RECENT_NOTIFICATIONS + "&PageNumber=1", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                notifications.setValue(new Gson().fromJson(result.toString(), new TypeToken<ArrayList<Notification_db_bean>>() {
                }.getType()));
            }

            @Override
            public void onErrorResponse(String error) {
                showStoredNotifications();
            }
        });
    }

    private void showStoredNotifications() {
        List<Notification_db_bean> stored = mainDatabase.notificationListDao().fetchAllNotifications();
        notifications.setValue(new ArrayList<>(stored.subList(0, Math.min(RECENT_NOTIFICATIONS, stored.size()))));
    }

    public MutableLiveData<RecentTestSummaryModel> getrecentTestSummaryLiveData() {
        return testSummary;
    }

    /**
     * The student's assigned tests, split into those not attempted (TestStatus 0) and those
     * submitted (TestStatus 1); null when they could not be loaded.
     */
    public void getRecentTestSummary() {
        api().get(API + "GetRecentTestSummaryByStudentID?StudentID=" + studentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                ArrayList<TestPackageProductWiseBean> tests = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<TestPackageProductWiseBean>>() {
                }.getType());
                RecentTestSummaryModel model = new RecentTestSummaryModel();
                for (TestPackageProductWiseBean test : tests) {
                    if (test.TestStatus == 1)
                        model.recentlyResultsAssigned.add(test);
                    else
                        model.recentAssignTestList.add(test);
                }
                testSummary.setValue(model);
            }

            @Override
            public void onErrorResponse(String error) {
                testSummary.setValue(null);
            }
        });
    }

    public MutableLiveData<RecentStudyListModel> getrecentStydyListLiveData() {
        return studyList;
    }

    /**
     * The recently assigned study material and videos; null when they could not be loaded.
     */
    public void getRecentstudyAndVideoList() {
        api().getJSON(API + "GetRecentStudyMaterialByStudentID?StudentID=" + studentId(), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                studyList.setValue(new Gson().fromJson(result.toString(), RecentStudyListModel.class));
            }

            @Override
            public void onErrorResponse(String error) {
                studyList.setValue(null);
            }
        });
    }
}
