package com.zenbemex;

/**
 * One question-of-the-day tab (table TabList_db_bean). currentDate is the local day the tab was
 * stored for, in the form the QOD screens use as the lookup key.
 */
public class TabList_db_bean {
    public int Slno;
    public int QuestionOfDayId;
    public String TabName;
    public int QPID;
    public String QPName;
    public String StartDate;
    public String StartTime;
    public String EndTime;
    public String AnswerDisplayTime;
    public String ExplDisplayTime;
    public String Active;
    public String LastChangeDate;
    public String currentDate;

    public TabList_db_bean() {
    }
}
