/*
 * Plain public fields for one test of a purchased product and its result figures, most of them
 * kept as strings. The getters return the id, name, schedule type, marks, rank, percentile and
 * percentage exactly as stored.
 */
package com.assignment;

/**
 * A test of a purchased product, with its result summary (table TestPackageProductWiseBean).
 */
public class TestPackageProductWiseBean {
    public int slNo;
    public int PackageId;
    public String TestId;
    public String TestName;
    public String TotalQuestion;
    public String MaximumMarks;
    public String TestDurationMinutes;
    /**
     * Kept as a whole number, unlike most of the result figures, which are text.
     */
    public int TestStatus;
    public int productID;
    public String Rank;
    public String Percentile;
    public String TotalCorrect;
    public String TotalInCorrect;
    public String UnAttempted;
    public String TestAttemptDate;
    public String Score;
    public boolean ShowSummary;
    public boolean ShowTopicAnalysis;
    public boolean ShowQuestionAnalysis;
    public boolean IsSubjective;
    public String Percentage;
    public int ResultInProgess;
    public int ScheduleTypeId;
    public String SelectedSlotId;
    public String ScheduleStartDateTime;
    public String ScheduleEndDateTime;
    public String AllotedSetId;
    public String AllotmentDate;

    public TestPackageProductWiseBean() {
    }

    public String getTestId() {
        return TestId;
    }

    public String getTestName() {
        return TestName;
    }

    public int getScheduleTypeId() {
        return ScheduleTypeId;
    }

    /** The marks scored; stored in the Score column. */
    public String getMarks() {
        // Returns the stored string unchanged, so an unset score comes back as null rather than
        // zero.
        return Score;
    }

    public String getRank() {
        return Rank;
    }

    public String getPercentile() {
        return Percentile;
    }

    public String getPercentage() {
        return Percentage;
    }
}
