/*
 * A plain data holder with public fields and a no-argument constructor, so code that reads or
 * stores a thread header can set each field directly, one by one.
 */
package com.ixnetro.datamodel;

/**
 * The header of one forum thread (table ThreadListDetailBean).
 */
public class ThreadListDetailBean {
    public int slId;
    public int ThreadId;
    public int TotalPost;
    public int Like;
    public int CountLike;
    public int CreatedBy;
    public String CreatedType;
    public String Title;
    public String Content;
    public String FullName;
    public String DayAgo;
    public String CreatedDate;
    public String ImageName;
    public String ProfileImage;
    public int THREADTYPE;
    public String EncCreatedBy;
    public String BatchId;
    public String GroupName;

    public ThreadListDetailBean() {
    }
}
