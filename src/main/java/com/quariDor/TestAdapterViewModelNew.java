/*
 * Turns a tap on a test in a list into a series of TestAdapterDataModel updates on one LiveData
 * that the screen observes. onClick first asks InsertTestDataInDB, asynchronously, whether the
 * student's test data is stored locally, then goes to setLocalData or setData. Both check the
 * test's schedule window with getTestCurrentStatus before they either publish a message or start
 * an image download through FetchImages. getTestCurrentStatus leaves its user text in the shared
 * message field, which the callers read right after. The static TestList.isRunning flag is raised
 * when a download starts, and while it is set, taps on the stored-data path only show a toast.
 */
package com.quariDor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tech.internetconnection.Connection;
import com.tech.sharInstitute.FetchImages;
import com.tech.sharInstitute.IResponseListener;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.TestPackageBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TestAdapterViewModelNew extends AndroidViewModel {

    /**
     * Return codes of getTestCurrentStatus; the switch statements match on their literal values 0,
     * 1 and 2.
     */
    private static final int GOTOTEST = 0;
    private MutableLiveData<TestAdapterDataModel> testAdapterViewModel;
    private static final int CONTACTYOURADMIN = 1;
    /**
     * Written by getTestCurrentStatus and read straight after by the caller's switch in the
     * contact-admin and time-left cases.
     */
    private String message = "";
    /**
     * Assigned in onClick; the version helpers below dereference it, so they need onClick to have
     * run first.
     */
    private SharedPreferences mprePreferences;
    private static final int TIMELEFT = 2;


    /**
     * One snapshot per published update. resultType is 1 for success, 2 for error, 3 for progress
     * and 0 otherwise; valueType tells which path built it: 1 for download events, 3 for download
     * starting, 4 for a schedule message, 5 for a stored test or an offline refusal.
     */
    public class TestAdapterDataModel {
        public boolean isSuccess;
        public int resultType;
        public int progress;
        public String Message;
        public int valueType;
        public String TestDurationMinutes;
        public String TestID;
        public String TestName;
        public String maxmarks;
        public String questioncount;
        public boolean isPaperSubjective;
    }

    public TestAdapterViewModelNew(@NonNull Application application) {
        super(application);
    }


    /**
     * Creates the LiveData lazily; setObserver writes to the field directly, so this must be
     * called before any update is published.
     */
    public MutableLiveData<TestAdapterDataModel> getTestAdapterViewModel() {
        if (testAdapterViewModel == null) {
            testAdapterViewModel = new MutableLiveData<>();
        }
        return testAdapterViewModel;
    }


    /**
     * Every FetchImages callback republishes the full test details with valueType 1, so each
     * progress, success or error update carries the id, name, duration, marks and question count.
     */
    private void fetchImages(String TestID, String sectionId, String testVersion, final String TestDurationMinutes, final String TestName, final boolean isPaperSubjective, final String maxmarks, final String quescount) {

        TestAdapterViewModelNew.TestAdapterDataModel model = new TestAdapterViewModelNew.TestAdapterDataModel();
        model.valueType = 1;

        new FetchImages(getApplication(), TestID, sectionId, testVersion, new IResponseListener() {
            @Override
            public void onSuccess(String msg) {

                setObserver(true, 1, 0, 1, msg, TestDurationMinutes, TestID, TestName, isPaperSubjective, maxmarks, quescount);

            }

            @Override
            public void onError(String msg) {

                setObserver(false, 2, 0, 1, msg, TestDurationMinutes, TestID, TestName, isPaperSubjective, maxmarks, quescount);
            }

            @Override
            public void progressUpdate(float prog) {
                // The int cast truncates fractional progress, e.g. 42.9 becomes 42.
                setObserver(true, 3, (int) prog, 1, "", TestDurationMinutes, TestID, TestName, isPaperSubjective, maxmarks, quescount);
            }
        });

    }

    /**
     * execute() runs the lookup asynchronously; the callback's validate flag picks the stored-data
     * path (setLocalData) or the online-only path (setData). StudentId keys the lookup, while
     * studentID is passed on to the download path.
     */
    public void onClick(String StudentId, TestPackageBean examDb_bean, String studentID) {

        mprePreferences = getApplication().getSharedPreferences("TestResultQuestions", Context.MODE_PRIVATE);

        FetchImages.TestDataSuccess success = new FetchImages.TestDataSuccess() {
            @Override
            public void onSuccess(boolean validate, String data) {
                if (validate) {
                    setLocalData(examDb_bean, studentID);
                } else {
                    setData(examDb_bean, studentID);
                }
            }
        };
        InsertTestDataInDB insertTestDataInDB = new InsertTestDataInDB(getApplication());
        InsertTestDataInDB.getTestSection get = insertTestDataInDB.new getTestSection(StudentId, success);
        get.execute();
    }

    private void setLocalData(TestPackageBean examDb_bean, String studentID) {
        // While a download is running, a tap only shows a toast.
        if (!TestList.isRunning) {

            String testid = examDb_bean.TestId;
            int status = getTestCurrentStatus(examDb_bean.ScheduleTypeId, examDb_bean.SelectedSlotId, examDb_bean.ScheduleStartDateTime, examDb_bean.ScheduleEndDateTime,examDb_bean.CreatedDateTime);
            switch (status) {
                case 0:// go to test
                    // The null check comes first because unboxing a missing Boolean entry would
                    // throw. A stored test opens even offline: isSuccess mirrors connectivity and
                    // the message warns that offline data is shown.
                    if (TestList.testStatus.get(testid) != null && TestList.testStatus.get(testid)) {
                        setObserver(Connection.getInstance(getApplication()).isOnline(), 1, 0, 5, !Connection.getInstance(getApplication()).isOnline() ? "No Internet Connection Available, We are showing offline Data!" : "", examDb_bean.Duration, testid, examDb_bean.TestName, false, examDb_bean.MaximumMarks, examDb_bean.TotalQuestion);
                    } else if (!Connection.getInstance(getApplication()).isOnline()) {

                        setObserver(false, 2, 0, 5, "No Internet Connection Available!", examDb_bean.Duration, testid, examDb_bean.TestName, false, examDb_bean.MaximumMarks, examDb_bean.TotalQuestion);

                    } else {
                        // The test is not marked in testStatus and the device is online, so it is
                        // downloaded.
                        fetchImages(testid, examDb_bean, studentID, examDb_bean.IsSubjective);
                    }
                    break;

                case 1: //Contact admin
                    // message holds the text set by getTestCurrentStatus; test id, name and
                    // duration are sent empty.
                    setObserver(true, 0, 0, 4, message, "", "", "", false, examDb_bean.MaximumMarks, examDb_bean.TotalQuestion);
                    break;
                case 2: //Time Left

                    setObserver(true, 0, 0, 4, message, "", "", "", false, examDb_bean.MaximumMarks, examDb_bean.TotalQuestion);
                    break;
            }
        } else
            Toast.makeText(getApplication(), "Test is downloading in background please wait for some moment !", Toast.LENGTH_SHORT).show();
    }


    /**
     * Without stored data the test cannot open offline, so only a toast appears. Online, a test
     * inside its window is downloaded, and other outcomes publish message with empty marks and
     * question count.
     */
    private void setData(TestPackageBean examDb_bean, String studentID) {
        if (!Connection.getInstance(getApplication()).isOnline()) {
            Toast.makeText(getApplication(), "Test not Downloaded. Connect to internet!", Toast.LENGTH_SHORT).show();
        } else {
            String testid = examDb_bean.TestId;
            int status = getTestCurrentStatus(examDb_bean.ScheduleTypeId, examDb_bean.SelectedSlotId, examDb_bean.ScheduleStartDateTime, examDb_bean.ScheduleEndDateTime,examDb_bean.CreatedDateTime);
            switch (status) {

                case 0:// go to test
                    fetchImages(testid, examDb_bean, studentID, examDb_bean.IsSubjective);
                    break;

                case 1: //Contact admin
                    setObserver(true, 0, 0, 4, message, "", "", "", false, "", "");
                    break;
                case 2: //Time Left
                    setObserver(true, 0, 0, 4, message, "", "", "", false, "", "");
                    break;
            }
        }

    }

    private void fetchImages(String testid, TestPackageBean examDb_bean, String studentID, boolean isSubjective) {

        // Announces the download start before FetchImages runs; raising TestList.isRunning then
        // turns later taps in setLocalData into the toast.
        setObserver(true, 0, 0, 3, "", "", "", "", isSubjective, "", "");
        TestList.isRunning = true;

        // TestVersion becomes a String by concatenation; studentID is passed in the sectionId
        // position.
        fetchImages(testid, studentID, examDb_bean.TestVersion + "", examDb_bean.Duration, examDb_bean.TestName, isSubjective, examDb_bean.MaximumMarks, examDb_bean.TotalQuestion);
    }

    /**
     * Both dates are converted to epoch milliseconds by getDate. An absent or unparsable date
     * comes back as the text "null", Long.parseLong rejects it, and the matching Calendar is set
     * to null.
     */
    private int getTestCurrentStatus(int ScheduleTypeId, String SelectedSlotId, String testStartDate, String testEndDate,String created) {
        Calendar presentCal = Calendar.getInstance();
        String startDate = getDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), testStartDate);
        String endDate = getDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), testEndDate);
        try {
            presentCal.setTimeInMillis(presentCal.getTimeInMillis() * 1);
        } catch (Exception e) {
            presentCal = Calendar.getInstance();
        }

        Calendar startCal = Calendar.getInstance();
        try {
            startCal.setTimeInMillis(Long.parseLong(startDate));
        } catch (Exception e) {
            startCal = null;
        }
        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTimeInMillis(Long.parseLong(endDate));
        } catch (Exception e) {
            endCal = null;
        }

        // Both bounds are inclusive: with start 1000, end 5000 and now 5000 the test opens, while
        // at now 5001 the check falls through to the expired branches.
        if (ScheduleTypeId != 4 && startCal != null && endCal != null && presentCal.getTimeInMillis() >= startCal.getTimeInMillis() && presentCal.getTimeInMillis() <= endCal.getTimeInMillis())
            return GOTOTEST;// the test window is open now
        else if (ScheduleTypeId != 4 && startCal != null && presentCal.getTimeInMillis() < startCal.getTimeInMillis()) {


            // the test starts in the future
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss", Locale.getDefault());
            // Formatted in the device's default locale for display; the end date is appended only
            // when it parsed.
            String Date = sdf.format(startCal.getTimeInMillis());
            String eDate = endCal != null ? sdf.format(endCal.getTimeInMillis()) : null;
            message = " Test will start on " + Date + (eDate != null ? " and end on " + eDate : "");
            return TIMELEFT;

        } else if (ScheduleTypeId != 4 && (endCal == null || presentCal.getTimeInMillis() > endCal.getTimeInMillis()) && SelectedSlotId != null && !SelectedSlotId.equalsIgnoreCase("0"))
        { // the test window is over
            // Reached when the window has passed, or has no end date, and a slot other than "0"
            // was selected.
            message = "Test time over ! Contact Your Admin";
            return CONTACTYOURADMIN;
        } else if (ScheduleTypeId != 4 && (endCal == null || presentCal.getTimeInMillis() > endCal.getTimeInMillis()) && (SelectedSlotId == null || !SelectedSlotId.equalsIgnoreCase("0")))
        {
            // Because the previous branch already took every non-null slot other than "0", this
            // one only catches a null SelectedSlotId with the same expired window.
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        } else if (ScheduleTypeId == 4)

            return GOTOTEST; // schedule type 4 can be taken at any time
        else {
            // Left over for a non-4 type with slot "0" after the window, or with a missing start
            // date and a future end date.
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        }
    }

    /**
     * The pattern has no zone set, so parsing uses the device's default time zone; the result is
     * epoch milliseconds as text. A parse error prints the stack trace and returns "null", the
     * same as a missing date.
     */
    private String getDate(SimpleDateFormat sdfd, String oldDate) {
        try {
            if (oldDate == null || oldDate.equalsIgnoreCase("null"))
                return "null";
            else
                return oldDate = "" + sdfd.parse(oldDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    /**
     * Versions are stored per test under "Version" + TestId in the TestResultQuestions
     * preferences.
     */
    private void saveTestVersion(String TestVersion, String TestId) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("Version" + TestId, TestVersion);
        editor.apply();

    }

    /**
     * "NA" is returned when no version was saved for this test.
     */
    private String getTestVersion(String TestId) {
        return mprePreferences.getString("Version" + TestId, "NA");
    }

    /**
     * A new model is built for each update instead of changing the previous one. LiveData.setValue
     * must run on the main thread, so every caller, the FetchImages callbacks included, has to
     * deliver there.
     */
    private void setObserver(final boolean isSuccess, final int resultType, int prog, int valueType, String message, String TestDurationMinutes, String TestID, String TestName, boolean isPaperSubjective, String maxmarks, String questioncount) {
        TestAdapterViewModelNew.TestAdapterDataModel model = new TestAdapterViewModelNew.TestAdapterDataModel();
        model.isSuccess = isSuccess;
        model.resultType = resultType;
        model.progress = prog;
        model.valueType = valueType;
        model.Message = message;
        model.TestDurationMinutes = TestDurationMinutes;
        model.TestID = TestID;
        model.TestName = TestName;
        model.maxmarks = maxmarks;
        model.questioncount = questioncount;
        model.isPaperSubjective = isPaperSubjective;
        testAdapterViewModel.setValue(model);
    }

}
