package com.zenbemex;

/**
 * One option of a question of the day (table QODOptionBean). questionSelected is 1 when the
 * student has ticked the option, else 0.
 */
public class QODOptionBean {
    public int slId;
    public int OptId;
    public String OptionText;
    public String OptionTextHindi;
    public String Marker;
    public boolean IsAnswer;
    public int questionId;
    public int questionSelected;

    public QODOptionBean() {
    }
}
