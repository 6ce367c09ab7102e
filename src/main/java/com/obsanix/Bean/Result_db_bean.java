/*
 * A plain row type with public fields that Gson fills from the result list JSON by name and
 * ResultListDao stores; Results and WebView_URL read TestName and MappedUrl from it.
 */
package com.obsanix.Bean;

/**
 * One entry of the student's test result list (table Result_db_bean).
 */
public class Result_db_bean {
    public int slNo;
    public String TestID;
    public String TestName;
    public String Marks;
    public String Rank;
    public String Percentile;
    public String TotalCorrect;
    public String TotalInCorrect;
    public String UnAttempted;
    public String MaximumMarks;
    public String MappedUrl;
    public boolean ShowSummary;
    public boolean ShowTopicAnalysis;
    public boolean ShowQuestionAnalysis;
    public boolean IsSubjective;
    public int ResultInProgess;

    public Result_db_bean() {
    }
}
