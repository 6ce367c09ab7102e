/*
 * Holds one test's display and result values as public mutable strings, flags and ints, plus its
 * list of slot beans, with no behaviour of its own.
 */
package com.velvoto.Bean;

import java.util.ArrayList;

public class TestAdapterDataModel
{
    public String TestName;
    public String totalques;
    public String maxmarks;
    public String TestDurationMinutes;
    public String TestID;
    public ArrayList<Test_Slot_List_Bean> test_slot_list;
    public boolean isPaperSubjective;
    public boolean isSuccess;
    public String Message;
    public int valueType;
    public int resultType;
    public int progress;
}
