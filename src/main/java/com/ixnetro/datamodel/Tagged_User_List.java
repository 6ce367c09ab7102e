package com.ixnetro.datamodel;

/**
 * A faculty member who can be tagged on a thread; IsTagged tells whether already tagged.
 */
public class Tagged_User_List {
    public String UserId;
    public String FullName;
    public boolean IsTagged;
}
