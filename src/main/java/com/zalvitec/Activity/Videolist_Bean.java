package com.zalvitec.Activity;

/**
 * A video (or live video) of the student's video list. CoaID > 0 marks a video of the app's own
 * player (VimeoId, secret, AuthKey); otherwise FileNames or EOAURL holds its link.
 */
public class Videolist_Bean {
    public int ContentID, CoaID;
    public String Title, Content, FileNames, EOAURL;
    public String VimeoId, secret, AuthKey;
    public String contentCoverImage;
    public boolean IsLiveEvent;
    public String StartDateTime, EndDateTime;

    public String getTitle() {
        return Title;
    }
}
