/*
 * Carries one assigned test's schedule, counts, marks and flags as public fields with no logic.
 * Date-times, duration, maximum marks and question totals are kept as strings, while counts, ids
 * and version are ints.
 */
package com.velvoto.Bean;

public class TestPackageBean {
    public int TotalTestAssigned;
    public int TestTaken;
    public String TestName;
    public String ScheduleStartDateTime;
    public String ScheduleEndDateTime;
    public int ScheduleTypeId;
    public int ExamId;
    public String TestId;
    public String TestStartDateTime;
    public String TestEndDateTime;
    public String Duration;
    public String MaximumMarks;
    public int TotalReadyTest;
    public int AllotedStudent;
    public String CreatedDateTime;
    public boolean IsMultiQues;
    public boolean IsSubjective;
    public String ExamName;
    public String AllotedSetId;
    public boolean IsSurveyed;
    public String SelectedSlotId;
    public int TotalPickedSlotTest;
    public int TestVersion;
    public String TotalQuestion;
    /**
     * Starts at 0 unless a caller sets it, and is the only field given an explicit initial value.
     */
    public int teststatus=0;
    public String AllotmentDate;
    public int testPackageId;
    public int slNo;
}
