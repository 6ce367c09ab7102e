/*
 * Opens a test chosen from the test list and forwards slot choices. The stored record is passed
 * straight through to the opening logic of the base class.
 */
package com.velvoto.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.velvoto.Bean.Eaxm_db_bean;

/**
 * Opens the tests of the test list (TestListAdapter); see TestOpenViewModel for the events.
 */
public class TestAdapterViewModel extends TestOpenViewModel<TestAdapterViewModel.TestAdapterDataModel> {

    public TestAdapterViewModel(@NonNull Application application) {
        super(application);
    }

    public static class TestAdapterDataModel extends com.velvoto.Bean.TestAdapterDataModel {
    }

    @Override
    protected TestAdapterDataModel newModel() {
        return new TestAdapterDataModel();
    }

    /**
     * The record is used as it is; only its version is turned into text before open.
     */
    public void onClick(String testId, Eaxm_db_bean test, String studentID, String currentDateTime) {
        open(test, "" + test.TestVersion, studentID, currentDateTime);
    }

    /**
     * Slot ids already arrive as text here, so they go to submitSlot unchanged.
     */
    public void submitSelectedSlot(String testId, String slotId) {
        submitSlot(testId, slotId);
    }
}
