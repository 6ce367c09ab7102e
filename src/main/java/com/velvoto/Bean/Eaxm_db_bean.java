/*
 * Holds one test's schedule and scoring details as public fields. LatestTestAdapterViewModel fills
 * one from a product-wise package bean before opening the test. Counts, marks and duration are
 * kept as strings.
 */
package com.velvoto.Bean;

/**
 * One scheduled online test in the test list (table Eaxm_db_bean).
 */
public class Eaxm_db_bean {
    public int slNo;
    public String StudentID;
    public String TestID;
    public String TestName;
    public String TestDurationMinutes;
    public String MaximumMarks;
    public String TotalQuestion;
    public String PartnerID;
    public String MappedUrl;
    public String SelectedSlotId;
    public String AllotedSetId;
    public String ScheduleStartDateTime;
    public String ScheduleEndDateTime;
    public String CreatedDateTime;
    public String TestCreatedDateTime;
    public int ScheduleTypeId;
    public int TestVersion;
    public boolean IsSubjective;

    public Eaxm_db_bean() {
    }
}
