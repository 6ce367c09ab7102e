package com.ixnetro.datamodel;

/**
 * One forum or chat group the student belongs to, as the server lists it.
 */
public class ChatGroupModel {
    public int GroupID;
    public String Title;
    public String Groupdesc;
    public boolean AlwaysOpen;
    public boolean OnlyForAdmin;

    public ChatGroupModel() {
    }

    public ChatGroupModel(int GroupID, String Title) {
        this.GroupID = GroupID;
        this.Title = Title;
    }
}
