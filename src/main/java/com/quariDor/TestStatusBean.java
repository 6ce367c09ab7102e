/*
 * Room row holding a test's status and last question index; GetTestStatus reads these rows to fill
 * each test's teststatus.
 */
package com.quariDor;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TestStatusBean {

    /**
     * The key is generated, so several rows may share one testId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "slNo")
    public int slNo;

    @ColumnInfo(name = "lastQuestionIndex")
    public int lastQuestionIndex;

    @ColumnInfo(name = "testId")
    private int testId;

    @ColumnInfo(name = "TestStatus")
    public int testStatus;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }
}
