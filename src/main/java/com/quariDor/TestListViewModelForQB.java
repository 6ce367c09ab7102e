/*
 * Keeps the tests of one package in a single LiveData, filled first from the Room cache and then,
 * when online, from the web API. getLocalTestList creates the LiveData and starts FetchTestList,
 * which publishes the cached rows and calls getTestList. The API response is parsed, merged with
 * stored statuses by GetTestStatus, and written back to the cache by saveTestListInDB. Each update
 * is a TestListData whose type is 20 or 21 for loading shown or hidden, 1 for a full list and 2
 * for a search result. getLocalTestList must run first, since onRefresh and filterData use
 * testList and deleteTest uses mainDatabase.
 */
package com.quariDor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.TestPackageBean;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestListViewModelForQB extends AndroidViewModel {
    /**
     * Single LiveData shared by every update; it stays null until getLocalTestList runs.
     */
    private MutableLiveData<TestListData> testList;
    private MainDatabase mainDatabase;

    public TestListViewModelForQB(@NonNull Application application) {
        super(application);
    }

    /**
     * Only the first call creates the LiveData and loads; later calls return the same instance
     * without reloading, even for a different packageid, though mainDatabase is reassigned each
     * time.
     */
    public MutableLiveData<TestListData> getLocalTestList(int packageid) {
        mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
        if (testList == null) {
            testList = new MutableLiveData<>();
            getLocalData(packageid);
        }

        return testList;
    }

    public void getLocalData(int packageid) {
        new FetchTestList(packageid).execute();
    }

    /**
     * The query is built from the studentId saved in default shared preferences, the partner id
     * and the package id; a missing studentId is concatenated as the text "null".
     */
    private void getTestList(boolean isShowLoading, int packageid) {
        showHideProgress(isShowLoading);
        RestApiController apiController = RestApiController.getInstance(getApplication());
        String serviceName = "GetTestNamedetailbyTestpackageIdForAndroid" + "?StudentId=" + PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("studentId", null) + "&PartnerId=" + "YOUR_PARTNER_ID" + "&TestPackageId=" + packageid;
        apiController.get("http://webapi.example/api/" + serviceName,
                new IResponseListener() {

                    @Override
                    public void onSuccessResponse(JSONArray response) {
                        showHideProgress(false);
                        try {
                            // An empty array and a first object whose Message is "No data found"
                            // are treated alike: an empty list is published and the package's
                            // cached rows are cleared.
                            if (response.length() == 0) {
                                setObserver(1, new ArrayList<TestPackageBean>());
                                new saveTestListInDB(new ArrayList<TestPackageBean>(), packageid).execute();
                            } else if (response.length() > 0) {
                                try {
                                    JSONObject json = response.getJSONObject(0);
                                    if (json.has("Message") && json.getString("Message").equalsIgnoreCase("No data found")) {
                                        setObserver(1, new ArrayList<TestPackageBean>());
                                        new saveTestListInDB(new ArrayList<TestPackageBean>(), packageid).execute();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Gson gson = new Gson();
                                Type type = new TypeToken<Collection<TestPackageBean>>() {
                                }.getType();
                                // Gson maps the whole array to TestPackageBean objects; the list
                                // is published only after GetTestStatus has filled in their
                                // statuses.
                                final ArrayList tempList = gson.fromJson(response.toString(), type);
                                new GetTestStatus(tempList, new TestListStatusSuccessInterface() {
                                    @Override
                                    public void onTestStatusUpdated(List<TestPackageBean> beanArrayList) {
                                        // tempList is the same list GetTestStatus changed in
                                        // place, so publishing it carries the merged statuses.
                                        setObserver(1, tempList);
                                    }
                                }).execute();

                                new saveTestListInDB(tempList, packageid).execute();
                            }
                        } catch (Exception e) {
                            // A parse failure publishes an empty list so the observer is not left
                            // waiting; the cache is left as it was.
                            e.printStackTrace();
                            setObserver(1, new ArrayList<TestPackageBean>());
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        // A failed request replaces whatever cached list was shown with an empty
                        // one.
                        setObserver(1, new ArrayList<TestPackageBean>());
                        showHideProgress(false);
                    }
                }, isShowLoading);
    }

    private void showHideProgress(boolean isShowLoading) {
        TestListData data = new TestListData();
        // Only the type is set here, so observers get a null list with codes 20 and 21.
        data.type = isShowLoading ? 20 : 21;

        testList.setValue(data);
    }

    public void onRefresh(int packageid) {
        getTestList(true, packageid);
    }

    /**
     * Marks a test in TestList.testStatus when its TestVersion equals the version saved under
     * "Version"+TestId in the "TestQuestions" preferences. For example, TestId 7 with TestVersion
     * 3 and a saved "Version7" of "3" puts "7" -> true. A test with no saved version reads "NA"
     * and does not match, and entries are only ever set, never cleared.
     */
    private void setTestVersion(ArrayList<TestPackageBean> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (("" + arrayList.get(i).TestVersion).equalsIgnoreCase(getTestVersion("" + arrayList.get(i).TestId))) {
                TestList.testStatus.put("" + arrayList.get(i).TestId, true);
            }
        }
    }

    private void setObserver(int type, List<TestPackageBean> arrayList) {
        TestListData data = new TestListData();
        data.type = type;
        data.arrayList = (ArrayList) arrayList;
        testList.setValue(data);
    }

    private String getTestVersion(String testId) {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Version" + testId, "NA");
    }

    /**
     * An empty query republishes the given list unchanged as type 2. Otherwise a test is kept when
     * CommonUtils.checkSearchString matches the lowercased query against its lowercased TestName
     * or against its TestId as stored. The result is published as type 2 even when nothing
     * matches.
     */
    public void filterData(String string, ArrayList<TestPackageBean> arrayList) {
        ArrayList<TestPackageBean> filterList = new ArrayList<>();

        if (string.equalsIgnoreCase("")) {
            if (arrayList != null) {
                setObserver(2, arrayList);
            }
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (CommonUtils.checkSearchString(arrayList.get(i).TestName.toLowerCase(), string.toLowerCase()) || CommonUtils.checkSearchString(arrayList.get(i).TestId, string.toLowerCase())) {
                    filterList.add(arrayList.get(i));
                }
            }
            setObserver(2, filterList);
        }
    }

    interface TestListStatusSuccessInterface {
        public void onTestStatusUpdated(List<TestPackageBean> beanArrayList);
    }


    /**
     * Reads the package's cached tests off the main thread. Then, on the main thread, it publishes
     * them as type 1 and, if online, asks the API, showing the loading state only when the cache
     * was empty.
     */
    private class FetchTestList extends AsyncTask<Void, Void, List<TestPackageBean>> {
        int packageid;

        public FetchTestList(int packageid) {

            this.packageid = packageid;
        }


        @Override
        protected List<TestPackageBean> doInBackground(Void... voids) {
            return mainDatabase.testPackageDao().fetchTestListbyPackage(packageid);
        }

        @Override
        protected void onPostExecute(List<TestPackageBean> arrayList) {
            super.onPostExecute(arrayList);
            setTestVersion((ArrayList) arrayList);
            setObserver(1, arrayList);
            if (Connection.getInstance(getApplication()).isOnline()) {
                getTestList(arrayList.size() == 0, packageid);
            }
        }
    }


    /**
     * Copies each stored status onto the tests whose string TestId equals the status's numeric
     * testId; a row with testId 12 and status 2 sets teststatus 2 on test "12". When several rows
     * share a testId, the last one read wins. The callback runs on the main thread after every
     * test has been updated.
     */
    public class GetTestStatus extends AsyncTask<Void, Void, Integer> {
        String testid;
        ArrayList<TestPackageBean> testList;
        TestListStatusSuccessInterface testListStatusSuccessInterface;

        GetTestStatus(ArrayList<TestPackageBean> testList, TestListStatusSuccessInterface testListStatusSuccessInterface) {
            this.testList = testList;
            this.testListStatusSuccessInterface = testListStatusSuccessInterface;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            testListStatusSuccessInterface.onTestStatusUpdated(testList);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            List<TestStatusBean> allTestStatus = DatabaseManager.getInstance(getApplication()).getMainDatabase().testStatusDao().fetchTestStatus();
            for (TestStatusBean status : allTestStatus) {

                for (TestPackageBean t : testList) {
                    if (t.TestId.equals("" + status.getTestId())) {
                        t.teststatus = status.testStatus;
                    }
                }
            }
            return null;
        }
    }


    /**
     * Replaces the cached tests of one package: all rows of the package are deleted, each bean is
     * stamped with the package id, and the list is inserted; an empty list only clears the
     * package.
     */
    private class saveTestListInDB extends AsyncTask<Void, Void, Void> {
        private ArrayList<TestPackageBean> tempArrayList = new ArrayList<>();
        int packageid;

        saveTestListInDB(ArrayList<TestPackageBean> arrayList, int packageid) {
            // The list is copied, but the bean objects inside it are shared with the caller.
            this.tempArrayList.addAll(arrayList);
            this.packageid = packageid;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.testPackageDao().deleteTestPackageTable(packageid);

            for (int a = 0; a < tempArrayList.size(); a++) {
                tempArrayList.get(a).testPackageId = packageid;
            }

            mainDatabase.testPackageDao().insertPackageList(tempArrayList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Payload of every LiveData update; arrayList is filled only for types 1 and 2.
     */
    public class TestListData {
        public int type;
        public ArrayList<TestPackageBean> arrayList;
    }

    /**
     * Removes one test row from the cache. testId must be numeric text, or Integer.parseInt
     * throws. The published list is not updated.
     */
    public class deleteTest extends AsyncTask<Void, Void, Void> {
        private String testId;

        public deleteTest(String testId) {
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TestListViewModelForQB.this.mainDatabase.testPackageDao().deleteTestfrompackage(Integer.parseInt(testId));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
