/*
 * Plain public fields that a table row maps onto: the question text and group in English and
 * Hindi, the options as JSON text, the answer status and the student's selection. The getters
 * return the fields unchanged.
 */
package com.calnovo.Bean;

/**
 * A bookmarked question with the student's answer (table QuestionAnswerBean). Options holds the
 * options as a JSON array of OptionsItem.
 */
public class QuestionAnswerBean {
    public int slNo;
    public String questionid;
    public String sectionName;
    public String testName;
    public String testId;
    public String sectionId;
    public String bodytext;
    public String Hindibodytext;
    public String HindiGrouptxt;
    public String GroupId;
    public String GroupText;
    public String IsMultiChoice;
    public int questiontypeid;
    /**
     * BookmarkListViewModel fills this with Gson's JSON of the server's option list.
     */
    public String Options;
    public int status;
    public int question_stat;
    /**
     * Set to 1 for every row stored from the server's bookmark list.
     */
    public int isMarked;
    public String selAnswers;
    public String Anstext;
    public String explanation;
    public String explain_hindi;
    public int fragindex;
    public int questNumber;
    public int isHindiSupported;
    public int type;
    /**
     * Holds the server's creation time of the bookmark; the bookmark list shows it, or an empty
     * string when null.
     */
    public String time;
    public String displayType;
    public int postion;

    public QuestionAnswerBean() {
    }

    public String getBodytext() {
        return bodytext;
    }

    public String getHindibodytext() {
        return Hindibodytext;
    }

    public String getGroupText() {
        return GroupText;
    }

    public String getHindiGrouptxt() {
        return HindiGrouptxt;
    }

    public int getQuestiontypeid() {
        return questiontypeid;
    }

    public String getOptions() {
        return Options;
    }
}
