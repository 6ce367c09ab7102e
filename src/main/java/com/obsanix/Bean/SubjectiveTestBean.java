package com.obsanix.Bean;

/**
 * The summary of a subjective test with its question paper and checking state (table
 * SubjectiveTestBean).
 */
public class SubjectiveTestBean {
    public int slNo;
    public String TestId;
    public String TestPaperId;
    public String TestName;
    public String TestScheduleType;
    public String TestDurationInMinutes;
    public String MaximumMarks;
    public String TotalQuestion;
    public String CreatedOn;
    public String VideoLink;
    public String DownloadQuesFile;
    public String Checkedbyfaculty;

    public SubjectiveTestBean() {
    }
}
