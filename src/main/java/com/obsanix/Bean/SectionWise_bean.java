package com.obsanix.Bean;

/**
 * One row of a test's result analysis (table SectionWise_bean). type tells the row kinds apart:
 * callers read type 1 as a per-section row and type 2 as the test summary.
 */
public class SectionWise_bean {
    public int slNo;
    public String testID;
    public String TotalQuestion;
    public String MaximumMarks;
    public String TotalDurationInMinutes;
    public String Marks;
    public String Percentage;
    public String OverallRank;
    public String CutOffStatus;
    public String CorrectAns;
    public String PartialCorrectAns;
    public String IncorrectAns;
    public String WeightedAttempt;
    public String WeightedUnAttempt;
    public String Percentile;
    public String Attempted;
    public String ISPGIMER;
    public String PGIMER;
    public int type;
    public String SectionId;
    public String Name;
    public String Correct;
    public String InCorrect;
    public String PartialCorrect;
    public String Left;
    public String Total;
    public String High;
    public String Average;
    public String Your;
    public String Rank;
    public String Aptitude;

    public SectionWise_bean() {
    }
}
