/*
 * Decides what tapping a test does and reports each step as its own event on one LiveData. open
 * turns the tap away while a download runs. It sends slot-scheduled tests without a booked slot to
 * getSlots, then checks the schedule against the server clock, and finally either opens the stored
 * copy or calls download. The slot fetch, the slot booking and the download callbacks all report
 * through setObserver, which builds a fresh subclass model for each event. TestList.isRunning and
 * TestList.testStatus are static state shared with the test list screen.
 */
package com.velvoto.ViewModel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FetchImages;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.Eaxm_db_bean;
import com.velvoto.Bean.TestAdapterDataModel;
import com.velvoto.Bean.Test_Slot_List_Bean;
import com.zalvitec.prefrence.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

/**
 * What happens when a test row is tapped (test list, package list, dashboard): the test's schedule
 * is checked against the server's time, a slot is asked for when the test needs one, and the test
 * is opened from its stored copy or downloaded first (FetchImages). Each step is one event on the
 * LiveData, by valueType: 3 download starts; 1 download progress (resultType 3), done (resultType
 * 1, Message = test id) or failed (isSuccess false); 4 alert with Message; 5 open the stored test
 * (resultType 1) or toast Message (resultType 2); 6 pick a slot from test_slot_list; 7 slot booked
 * (resultType 1) or not (2); 20/21 show or hide progress.
 */
public abstract class TestOpenViewModel<M extends TestAdapterDataModel> extends AndroidViewModel {

    /**
     * Base of both slot requests built in getSlots and submitSlot.
     */
    private static final String API = "https://webapi.exam-service.example/api/";
    /**
     * Layout that serverTime and both schedule fields must follow; parse returns null for text
     * that does not match it, and that becomes the admin alert.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Created lazily by getTestAdapterViewModel; setObserver goes through that getter, so an event
     * is never sent to a null field.
     */
    private MutableLiveData<M> testAdapterViewModel;

    public TestOpenViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<M> getTestAdapterViewModel() {
        // The first call creates the LiveData and later calls return the same instance, so every
        // observer and every event share it.
        if (testAdapterViewModel == null) {
            testAdapterViewModel = new MutableLiveData<>();
        }
        return testAdapterViewModel;
    }

    /**
     * A new, empty event of the subclass's type.
     */
    protected abstract M newModel();

    /**
     * Opens the test. serverTime is the server's clock (yyyy-MM-dd'T'HH:mm:ss), "" for tests that
     * are open any time (ScheduleTypeId 4); version is the test's version ("NA" when unknown).
     */
    protected void open(final Eaxm_db_bean test, final String version, String studentId, String serverTime) {
        // download sets this static flag. While it is true no test can be opened from here,
        // whichever row was tapped.
        if (TestList.isRunning) {
            Toast.makeText(getApplication(), "Test is downloading in background please wait for some moment !", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null studentId falls back to the signed-in student from the session.
        final String student = studentId != null ? studentId : SessionManager.getInstance(getApplication()).getStudentId();
        // Schedule type 2 needs a booked slot: a null, empty or "0" SelectedSlotId counts as none,
        // so the slot list is fetched instead, and the schedule check is not reached on this path.
        if (test.ScheduleTypeId == 2 && (test.SelectedSlotId == null || test.SelectedSlotId.isEmpty() || test.SelectedSlotId.equals("0"))) {
            getSlots(test, student);
            return;
        }
        // Runs only after the slot check, so a slot test that already has a booked slot is still
        // held to its window.
        String message = getScheduleMessage(test, serverTime);
        if (message != null) {
            setObserver(4, 0, true, 0, message, test, null);
            return;
        }
        // getTestSection reports whether the test is stored. It opens from storage only when
        // stored and TestList.testStatus holds true for this id; a missing entry counts as not
        // ready. Otherwise it downloads when online or reports no connection.
        new InsertTestDataInDB(getApplication()).new getTestSection(test.TestID, (stored, data) -> {
            Boolean current = TestList.testStatus.get(test.TestID);
            if (stored && current != null && current) {
                setObserver(5, 1, true, 0, "", test, null);
            } else if (!Connection.getInstance(getApplication()).isOnline()) {
                setObserver(5, 2, false, 0, "No Internet Connection Available!", test, null);
            } else {
                download(test, version, student);
            }
        }).execute();
    }

    /**
     * null when the test can be taken at serverTime, else the alert to show.
     */
    private String getScheduleMessage(Eaxm_db_bean test, String serverTime) {
        // Type 4 skips the clock entirely, which is why its serverTime may be "".
        if (test.ScheduleTypeId == 4)
            return null;
        Date now = parse(serverTime);
        Date start = parse(test.ScheduleStartDateTime);
        Date end = parse(test.ScheduleEndDateTime);
        // Any time that cannot be parsed blocks the test with the admin message.
        if (now == null || start == null || end == null)
            return "Contact Your Admin";
        // A start later than the server clock reports both ends in the device locale's dd-MMM-yyyy
        // hh:mm a form.
        if (now.before(start)) {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
            return "Test will start on " + format.format(start) + " and end on " + format.format(end);
        }
        // before and after are strict, so a server time equal to start or to end still counts as
        // inside the window.
        if (now.after(end))
            return "Test time over ! Contact Your Admin";
        return null;
    }

    private Date parse(String date) {
        try {
            // Locale.US keeps parsing independent of the device language; a null date is caught
            // here as well, so any missing field yields null.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private void download(final Eaxm_db_bean test, String version, String studentId) {
        // Event 3 goes out and the shared flag is set before FetchImages starts, so a tap during
        // the download is turned away by open.
        setObserver(3, 0, true, 0, "", test, null);
        TestList.isRunning = true;
        new FetchImages(getApplication(), test.TestID, studentId, version, new com.tech.sharInstitute.IResponseListener() {
            @Override
            public void onSuccess(String msg) {
                // Done: FetchImages' message travels in Message, with progress fixed at 100.
                setObserver(1, 1, true, 100, msg, test, null);
            }

            @Override
            public void onError(String msg) {
                setObserver(1, 2, false, 0, msg, test, null);
            }

            @Override
            public void progressUpdate(float prog) {
                // The float is truncated, so 42.9 is reported as 42.
                setObserver(1, 3, true, (int) prog, "", test, null);
            }
        });
    }

    private void getSlots(final Eaxm_db_bean test, String studentId) {
        // 20 shows progress; both callbacks send 21 first, so the indicator is hidden before the
        // result event arrives.
        setObserver(20, 0, true, 0, "", test, null);
        String url = API + "GetTestSlotList?StudentID=" + studentId + "&TestID=" + test.TestID;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                setObserver(21, 0, true, 0, "", test, null);
                ArrayList<Test_Slot_List_Bean> slots = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<Test_Slot_List_Bean>>() {
                }.getType());
                // An empty slot list becomes an alert rather than an empty picker.
                if (slots.isEmpty()) {
                    setObserver(4, 0, true, 0, "No slot is open for this test. Contact Your Admin", test, null);
                } else {
                    setObserver(6, 0, true, 0, "", test, slots);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                setObserver(21, 0, true, 0, "", test, null);
                // A failed fetch uses valueType 5 with resultType 2, the same toast path as the
                // offline case in open.
                setObserver(5, 2, false, 0, "Something went wrong. Not able to get the slots.", test, null);
            }
        });
    }

    /**
     * Books the picked slot for the test; valueType 7 tells whether the server took it.
     */
    protected void submitSlot(String testId, String slotId) {
        // Only TestID is set on this placeholder. setObserver copies the other test fields from
        // it, so events from submitSlot carry their defaults.
        final Eaxm_db_bean test = new Eaxm_db_bean();
        test.TestID = testId;
        setObserver(20, 0, true, 0, "", test, null);
        String url = API + "SubmitTestSlot?StudentID=" + SessionManager.getInstance(getApplication()).getStudentId()
                + "&TestID=" + testId + "&SlotId=" + slotId;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                setObserver(21, 0, true, 0, "", test, null);
                // Booked only when the first object's Status is the string "1"; an empty array or
                // any other status counts as refused, and isSuccess mirrors that.
                boolean booked = response.length() > 0 && response.optJSONObject(0).optString("Status").equals("1");
                setObserver(7, booked ? 1 : 2, booked, 0, "", test, null);
            }

            @Override
            public void onErrorResponse(String error) {
                setObserver(21, 0, true, 0, "", test, null);
                // The error text travels in Message with resultType 2.
                setObserver(7, 2, false, 0, error, test, null);
            }
        });
    }

    private void setObserver(int valueType, int resultType, boolean isSuccess, int progress, String message, Eaxm_db_bean test, ArrayList<Test_Slot_List_Bean> slots) {
        // A new model for each event, so each setValue hands observers a distinct object.
        M model = newModel();
        model.valueType = valueType;
        model.resultType = resultType;
        model.isSuccess = isSuccess;
        model.progress = progress;
        model.Message = message;
        model.TestID = test.TestID;
        model.TestName = test.TestName;
        model.TestDurationMinutes = test.TestDurationMinutes;
        model.maxmarks = test.MaximumMarks;
        model.totalques = test.TotalQuestion;
        model.isPaperSubjective = test.IsSubjective;
        // Set only for event 6; every other event passes null.
        model.test_slot_list = slots;
        // LiveData.setValue must be called on the main thread, so every caller of setObserver has
        // to run there.
        getTestAdapterViewModel().setValue(model);
    }
}
