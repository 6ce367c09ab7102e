package com.renlerel;

/**
 * A live class as the server lists it. Dates are yyyy-MM-dd'T'HH:mm:ss, times as shown.
 */
public class LiveEventBean {
    public int ContentId;
    public String Title, ContentDesc, ChapterName, BookletName;
    public String StartDate, EndDate, StartTime, EndTime;
    public String Thumbnailpath, EventPath;
    public boolean IsForAndroid;
    public int EventshowIn;
    public String MeetingId, meetingpass;
    public boolean EnableChat, GroupChat;
    public int GroupChatmodes;
}
