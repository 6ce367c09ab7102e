/*
 * A plain data holder for one row of a thread list, with public fields for the thread's text,
 * permissions, counts, category and subcategory, author and activity times. Other code reads and
 * writes these fields directly.
 */
package com.ixnetro.datamodel;

/**
 * One forum thread of a thread list (table Thread_list_Bean); THREADTYPE tells which list it
 * belongs to.
 */
public class Thread_list_Bean {
    public int slId;
    public String ImageName;
    public int ThreadId;
    public String Title;
    public String Content;
    public boolean Active;
    public boolean PostPermission;
    public boolean PostReplyPermission;
    public int TotalPost;
    public int TotalReplyPost;
    public String CreatedDate;
    public String DayAgo;
    public int CategoryId;
    public String FullName;
    public String CategoryName;
    public int SubCategoryId;
    public String SubCategoryName;
    public String ProfileImage;
    public String CreatedOn;
    public int Like;
    public int CountLike;
    public String LastPostTimeAgo;
    public String LastActivity;
    public String CreatedBy;
    public int CreatedType;
    public int UpdatedBy;
    public String UpdatedDate;
    public int THREADTYPE;
    public String CreatedByUser;
    public String GroupName;
    public int BatchId;

    /**
     * The no-argument constructor leaves every field at its Java default: 0 for numbers, false for
     * flags and null for strings, until a caller fills them.
     */
    public Thread_list_Bean() {
    }
}
