/*
 * Keeps the student's question-bank packages for a list screen. The first call to
 * getLocalTestPackageList posts a read of the stored packages to the main looper and emits them.
 * When the device is online it then asks the server, whose reply savePackages merges into storage
 * before it is emitted again. onRefresh repeats that request with the progress indicator, and
 * filterData narrows a given list by name without touching storage.
 */
package com.velvoto.ViewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Bean.TestPackageBean;
import com.velvoto.Bean.Testpackage_bean;
import com.zalvitec.RoomDatabaseAccess.TestPackageDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The question-bank packages: the stored ones first, then the server's list
 * (GetQuestionBankPackageListByStudentID), which replaces them in the tables. Events: 1 list, 4
 * filtered list, 20/21 show/hide progress.
 */
public class TestPackageViewModel extends AndroidViewModel {
    /**
     * Created only in getLocalTestPackageList; setObserver writes to it directly, so that getter
     * must have run before onRefresh or filterData.
     */
    private MutableLiveData<TestPackageData> testPackageData;

    public TestPackageViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<TestPackageData> getLocalTestPackageList() {
        if (testPackageData == null) {
            testPackageData = new MutableLiveData<>();
            // Posting lets the LiveData be returned before the first event; the database read
            // itself then runs on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                ArrayList<Testpackage_bean> list = new ArrayList<>(getDao().fetchTestPackageList());
                setObserver(1, list);
                // The server request always follows when online, but the spinner shows only when
                // nothing was stored, so a cached list refreshes quietly.
                if (Connection.getInstance(getApplication()).isOnline())
                    getPackageList(list.isEmpty());
            });
        }
        return testPackageData;
    }

    private TestPackageDao getDao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().testPackageDao();
    }

    public void onRefresh() {
        getPackageList(true);
    }

    private void getPackageList(boolean isShowLoading) {
        // 20 is sent only when asked; both callbacks send 21 either way.
        if (isShowLoading)
            setObserver(20, null);
        String url = "https://webapi.exam-service.example/api/GetQuestionBankPackageListByStudentID?StudentID="
                + SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                setObserver(21, null);
                ArrayList<Testpackage_bean> list = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<Testpackage_bean>>() {
                }.getType());
                savePackages(list);
                setObserver(1, list);
            }

            @Override
            public void onErrorResponse(String error) {
                // On failure the list already shown stays and no list event follows.
                setObserver(21, null);
            }
        });
    }

    /**
     * Replaces the stored packages of the same ids (other packages stay) and their tests.
     */
    private void savePackages(List<Testpackage_bean> list) {
        TestPackageDao dao = getDao();
        List<Testpackage_bean> kept = new ArrayList<>();
        // A stored package survives only if no downloaded package has its TestPackageId. For
        // example, stored 1, 2, 3 and downloaded 2, 4 keeps 1 and 3, then appends 2 and 4.
        for (Testpackage_bean stored : dao.fetchTestPackageList()) {
            boolean replaced = false;
            for (Testpackage_bean bean : list)
                replaced = replaced || bean.TestPackageId == stored.TestPackageId;
            if (!replaced) {
                stored.slNo = 0;
                kept.add(stored);
            }
        }
        kept.addAll(list);
        // The whole table is emptied and refilled with the kept packages followed by the
        // downloaded ones.
        dao.deleteTestPackageTable();
        dao.insertMultipleListRecord(kept);
        for (Testpackage_bean bean : list) {
            // A package without childitems leaves its stored tests untouched.
            if (bean.childitems == null)
                continue;
            // Each test is tagged with its package id before that package's tests are deleted and
            // reinserted.
            for (TestPackageBean test : bean.childitems)
                test.testPackageId = bean.TestPackageId;
            dao.deleteTestPackageTable(bean.TestPackageId);
            dao.insertPackageList(bean.childitems);
        }
    }

    /**
     * The packages whose name holds the query (all of them for an empty query), as event 4.
     */
    public void filterData(String query, ArrayList<Testpackage_bean> list) {
        ArrayList<Testpackage_bean> filtered = new ArrayList<>();
        for (Testpackage_bean bean : list) {
            // Both sides are lower-cased, so the match ignores case; CommonUtils.checkSearchString
            // decides what counts as a match.
            if (query.isEmpty() || CommonUtils.checkSearchString(bean.PackageName.toLowerCase(), query.toLowerCase()))
                filtered.add(bean);
        }
        setObserver(4, filtered);
    }

    /**
     * Each event is a new TestPackageData; types 20 and 21 carry a null list.
     */
    private void setObserver(int type, ArrayList<Testpackage_bean> list) {
        TestPackageData data = new TestPackageData();
        data.type = type;
        data.testPackageBeans = list;
        testPackageData.setValue(data);
    }

    /**
     * type is 1, 4, 20 or 21; testPackageBeans is set only for 1 and 4.
     */
    public static class TestPackageData {
        public int type;
        public ArrayList<Testpackage_bean> testPackageBeans;
    }
}
