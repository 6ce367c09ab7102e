/*
 * Turns a tapped package entry into a test record and hands it to the opening logic of the base
 * class, and forwards slot choices. newModel supplies the instances of this adapter's own model
 * type.
 */
package com.velvoto.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.velvoto.Bean.Eaxm_db_bean;
import com.velvoto.Bean.TestPackageBean;

/**
 * Opens the tests of the package list (PackagelistAdapter); see TestOpenViewModel for the events.
 */
public class PackageAdapterViewModel extends TestOpenViewModel<PackageAdapterViewModel.PackageAdapterDataModel> {

    public PackageAdapterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Empty subclass, so this adapter has its own model type as the generic argument of its base.
     */
    public static class PackageAdapterDataModel extends com.velvoto.Bean.TestAdapterDataModel {
    }

    @Override
    protected PackageAdapterDataModel newModel() {
        return new PackageAdapterDataModel();
    }

    /**
     * Copies the package entry's test fields into a fresh Eaxm_db_bean. Fields not copied keep
     * their Eaxm_db_bean defaults.
     */
    public void onClick(String testId, TestPackageBean child, String studentID, String currentDateTime) {
        Eaxm_db_bean test = new Eaxm_db_bean();
        test.TestID = child.TestId;
        test.TestName = child.TestName;
        test.TestDurationMinutes = child.Duration;
        test.MaximumMarks = child.MaximumMarks;
        test.TotalQuestion = child.TotalQuestion;
        test.ScheduleTypeId = child.ScheduleTypeId;
        test.SelectedSlotId = child.SelectedSlotId;
        test.ScheduleStartDateTime = child.ScheduleStartDateTime;
        test.ScheduleEndDateTime = child.ScheduleEndDateTime;
        test.IsSubjective = child.IsSubjective;
        // Concatenating with an empty string turns the version into text, e.g. 3 becomes "3".
        open(test, "" + child.TestVersion, studentID, currentDateTime);
    }

    /**
     * The slot id arrives as an int here and is passed to submitSlot as text, e.g. 12 becomes
     * "12".
     */
    public void submitSelectedSlot(String testId, int slotId) {
        submitSlot(testId, "" + slotId);
    }
}
