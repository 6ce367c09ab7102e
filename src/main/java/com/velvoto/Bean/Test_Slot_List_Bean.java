/*
 * Holds one test slot's id, name, and start and end date-time strings.
 */
package com.velvoto.Bean;

public class Test_Slot_List_Bean
{
    public int SlotId;
    public String SlotName;
    public String StartDateTime;
    public String EndDateTime;
}
