package com.velvoto.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.assignment.TestPackageProductWiseBean;
import com.velvoto.Bean.Eaxm_db_bean;
import com.velvoto.Bean.TestAdapterDataModel;

/**
 * Opens the tests of the dashboard's test card (DashBoardTestListAdapter); see TestOpenViewModel
 * for the events. Those rows carry no test version, so a stored copy is not checked against one.
 */
public class LatestTestAdapterViewModel extends TestOpenViewModel<TestAdapterDataModel> {

    public LatestTestAdapterViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected TestAdapterDataModel newModel() {
        return new TestAdapterDataModel();
    }

    public void onClick(String testId, TestPackageProductWiseBean bean, String studentID, String currentDateTime) {
        Eaxm_db_bean test = new Eaxm_db_bean();
        test.TestID = bean.TestId;
        test.TestName = bean.TestName;
        test.TestDurationMinutes = bean.TestDurationMinutes;
        test.MaximumMarks = bean.MaximumMarks;
        test.TotalQuestion = bean.TotalQuestion;
        test.ScheduleTypeId = bean.ScheduleTypeId;
        test.SelectedSlotId = bean.SelectedSlotId;
        test.ScheduleStartDateTime = bean.ScheduleStartDateTime;
        test.ScheduleEndDateTime = bean.ScheduleEndDateTime;
        test.IsSubjective = bean.IsSubjective;
        open(test, "NA", studentID, currentDateTime);
    }

    public void submitSelectedSlot(String testId, int slotId) {
        submitSlot(testId, "" + slotId);
    }
}
