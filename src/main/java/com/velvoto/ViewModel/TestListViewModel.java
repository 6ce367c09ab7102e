package com.velvoto.ViewModel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.Eaxm_db_bean;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The student's online tests (table Eaxm_db_bean): the stored rows first, then the server's list
 * (GetTestListByStudentID) when online, which replaces them. Every event goes through one
 * LiveData: type 1 is a full list, 2 a filter result, 20/21 show or hide progress.
 */
public class TestListViewModel extends AndroidViewModel {
    private MutableLiveData<TestListData> testList;
    private MainDatabase mainDatabase;

    public TestListViewModel(@NonNull Application application) {
        super(application);
        mainDatabase = DatabaseManager.getInstance(application).getMainDatabase();
    }

    /**
     * Only the first call starts a load; later calls return the same LiveData.
     */
    public MutableLiveData<TestListData> getLocalTestList() {
        if (testList == null) {
            testList = new MutableLiveData<>();
            new FetchTestList().execute();
        }
        return testList;
    }

    public void getTestList(boolean isShowLoading) {
        if (isShowLoading)
            showHideProgress(true);
        String url = "https://webapi.exam-service.example/api/GetTestListByStudentID?StudentID="
                + SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (isShowLoading)
                    showHideProgress(false);
                ArrayList<Eaxm_db_bean> tests = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<Eaxm_db_bean>>() {
                }.getType());
                setTestVersion(tests);
                setObserver(1, tests);
                new SaveTestList(tests).execute();
            }

            @Override
            public void onErrorResponse(String error) {
                if (isShowLoading)
                    showHideProgress(false);
            }
        });
    }

    public void onRefresh() {
        getTestList(true);
    }

    /**
     * An empty search gives the whole list back; otherwise the tests whose name (or id) holds it.
     */
    public void filterData(String string, ArrayList<Eaxm_db_bean> arrayList) {
        if (string.isEmpty()) {
            setObserver(2, arrayList);
            return;
        }
        ArrayList<Eaxm_db_bean> filterList = new ArrayList<>();
        for (Eaxm_db_bean test : arrayList) {
            if (CommonUtils.checkSearchString(test.TestName.toLowerCase(), string.toLowerCase()) || CommonUtils.checkSearchString(test.TestID, string.toLowerCase())) {
                filterList.add(test);
            }
        }
        setObserver(2, filterList);
    }

    /**
     * Marks in TestList.testStatus whether the downloaded copy of each test (its version saved
     * under "Version" + TestID) is the current version.
     */
    private void setTestVersion(List<Eaxm_db_bean> tests) {
        SharedPreferences preferences = getApplication().getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        for (Eaxm_db_bean test : tests) {
            TestList.testStatus.put(test.TestID, ("" + test.TestVersion).equals(preferences.getString("Version" + test.TestID, "NA")));
        }
    }

    private void showHideProgress(boolean isShowLoading) {
        TestListData data = new TestListData();
        data.type = isShowLoading ? 20 : 21;
        testList.setValue(data);
    }

    private void setObserver(int type, List<Eaxm_db_bean> arrayList) {
        TestListData data = new TestListData();
        data.type = type;
        data.arrayList = new ArrayList<>(arrayList);
        testList.setValue(data);
    }

    public class TestListData {
        public int type;
        public ArrayList<Eaxm_db_bean> arrayList;
    }

    /**
     * Shows the stored rows, then asks the server (with the spinner only when nothing is stored).
     */
    private class FetchTestList extends AsyncTask<Void, Void, List<Eaxm_db_bean>> {
        @Override
        protected List<Eaxm_db_bean> doInBackground(Void... voids) {
            return mainDatabase.daoAccess().fetchTestList();
        }

        @Override
        protected void onPostExecute(List<Eaxm_db_bean> tests) {
            setTestVersion(tests);
            setObserver(1, tests);
            if (Connection.getInstance(getApplication()).isOnline()) {
                getTestList(tests.isEmpty());
            }
        }
    }

    private class SaveTestList extends AsyncTask<Void, Void, Void> {
        private final List<Eaxm_db_bean> tests;

        SaveTestList(List<Eaxm_db_bean> tests) {
            this.tests = new ArrayList<>(tests);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.daoAccess().deleteTestListTable();
            mainDatabase.daoAccess().insertTestList(tests);
            return null;
        }
    }

    /**
     * Removes a test from the stored list (after it has been submitted).
     */
    public class deleteTest extends AsyncTask<Void, Void, Void> {
        private final String testId;

        public deleteTest(String testId) {
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.daoAccess().deleteTest(testId);
            return null;
        }
    }
}
