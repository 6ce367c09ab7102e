package com.ixnetro.datamodel;

import java.util.ArrayList;

/**
 * One post or reply inside a forum thread (table Thread_inner_list_Bean). lstChildPostReply holds
 * the replies to this post as sent by the server; it is not a table column and is not stored.
 */
public class Thread_inner_list_Bean {
    public int slId;
    public int ID;
    public int ParentID;
    public int ThreadID;
    public int PostedBy;
    public int TotalPost;
    public int CountLike;
    public int Like;
    public int CreatedBy;
    public int CreatedType;
    public String PostText;
    public String FullName;
    public String CreatedDate;
    public String ImageName;
    public String ProfileImage;
    public boolean Active;
    public int ReportAbuse;
    public int detailType;

    public ArrayList<Thread_inner_list_Bean> lstChildPostReply;

    public Thread_inner_list_Bean() {
    }
}
