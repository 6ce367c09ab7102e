/*
 * Gson fills the fields from the lstSubjectiveQuestion items; SubjectivePaperResultActivity sums
 * UserMark and QuestionMarks and prints Qindex and Remarks for each question.
 */
package com.obsanix.Bean;

/**
 * One checked question of a subjective test result (table SubjectiveResultBean).
 */
public class SubjectiveResultBean {
    public int slNo;
    public int Qindex;
    public int QuestionId;
    public int QuestionMarks;
    /**
     * A double, so fractional marks such as 2.5 are kept.
     */
    public double UserMark;
    public String Remarks;
    public String VideoLink;
    public String QuestionText;
    public String testId;
    public String sectionId;

    public SubjectiveResultBean() {
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
