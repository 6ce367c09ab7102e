package com.zenvinex.viewmodel;

/**
 * A study-material content or video recently assigned to the student, as the dashboard lists it.
 * ContentType is the content type id as text (1 HTML, 2 file, 3/4 video); dates are
 * yyyy-MM-dd'T'HH:mm:ss.
 */
public class RecentlyStudyMaterialAssigned {
    public int ContentID;
    public String ContentTitle;
    public String Content;
    public String ContentDescription;
    public String ContentType;
    public String FileNames;
    public String ContentCoverImage;
    public String ThumbnailPath;
    public String CreateDate;
    public int CoaID;
    public String VimeoId;
    public String secret;
    public String AuthKey;
    public String EOAURL;
    public boolean IsLiveEvent;
    public boolean IsplayliveRecord;
    public boolean IsForAndroid;
    public int EventshowIn;
    public String StartDateTime;
    public String EndDateTime;
    public String MeetingId;
    public String meetingpass;
    public boolean EnableChat;
    public boolean GroupChat;
    public int GroupChatmodes;

    public RecentlyStudyMaterialAssigned() {
    }
}
