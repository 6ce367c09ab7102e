/*
 * Holds one chapter content item as public fields: its chapter and booklet details, media links,
 * live-event settings and access keys. It can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order and the Parcel constructor reads
 * them back in that same order; CREATOR is what Android uses to rebuild single instances and
 * arrays. The no-argument constructor leaves every field at its Java default for callers to fill
 * in.
 */
package com.daldevo.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterContent_Bean implements Parcelable {

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Creator<ChapterContent_Bean> CREATOR = new Creator<ChapterContent_Bean>() {
        @Override
        public ChapterContent_Bean createFromParcel(Parcel in) {
            return new ChapterContent_Bean(in);
        }

        @Override
        public ChapterContent_Bean[] newArray(int size) {
            return new ChapterContent_Bean[size];
        }
    };

    
    public int slNo;
    /**
     * Compared with the adapter's notification id, parsed as a number, to decide which row gets
     * the badge.
     */
    public int ContentID;
    public int ChapterID;
    
    public String ContentTitle,ContentDescription,Content,ContentType,ChapterName,EbookName;

    public String FileNames;
    public String Partnerid;
    public String IsActive;
    public String CreateDate;
    public String DownloadLink;
    public String EmbededCode;
    public String EnableAndroid;
    public String ReadThisContent;
    public String TestId;
    public String ChapterDescription;
    public String VideoUrl;
    public String ChapterActiveTill;
    public String EBookletId;
    /**
     * The adapter loads this image when ThumbnailPath is null or has no http in it.
     */
    public String ContentCoverImage;
    public String ContentVersion;
    public String ChapterCoverImage;
    public String VimeoLink;
    public String EOAURL;
    public String secret;
    public String AuthKey;
    public String VimeoId;
  
    public int CoaID;
    public int EventshowIn;
    /**
     * Matched against BookletChaptercontent.CONTENTTYPE_HTML and CONTENTTYPE_FILE; the adapter
     * shows any other value as a video.
     */
    public int contenttypeid;
    
    public boolean EnableChat;
    public boolean GroupChat;
    /**
     * When true, the adapter labels rows and allows taps by StartDateTime and EndDateTime instead
     * of by content type.
     */
    public boolean IsLiveEvent;
    public boolean IsplayliveRecord;
    public boolean IsForAndroid;
    public int GroupChatmodes;
    /**
     * The adapter parses this with the pattern yyyy-MM-dd'T'HH:mm:ss in the device time zone; a
     * null or differently shaped value fails that parse.
     */
    public String StartDateTime;
    public String EndDateTime;
    public String ZoomAuth;
    public String MeetingId;
    public String meetingpass;
    public String ZoomSecret;
    public String ThumbnailPath;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field read out of place
     * shifts every later one, so the two methods must always be changed together.
     */
    protected ChapterContent_Bean(Parcel in) {
        slNo = in.readInt();
        ContentID = in.readInt();
        ChapterID = in.readInt();
        ContentTitle = in.readString();
        ContentDescription = in.readString();
        Content = in.readString();
        ContentType = in.readString();
        contenttypeid = in.readInt();
        ChapterName = in.readString();
        EbookName = in.readString();
        FileNames = in.readString();
        Partnerid = in.readString();
        IsActive = in.readString();
        CreateDate = in.readString();
        DownloadLink = in.readString();
        EmbededCode = in.readString();
        EnableAndroid = in.readString();
        ReadThisContent = in.readString();
        TestId = in.readString();
        ChapterDescription = in.readString();
        VideoUrl = in.readString();
        ChapterActiveTill = in.readString();
        EBookletId = in.readString();
        ContentCoverImage = in.readString();
        ContentVersion = in.readString();
        ChapterCoverImage = in.readString();
        VimeoLink = in.readString();
        EOAURL = in.readString();
        secret = in.readString();
        AuthKey = in.readString();
        VimeoId = in.readString();
        CoaID = in.readInt();
        EventshowIn = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte is read back as true.
        EnableChat = in.readByte() != 0;
        GroupChat = in.readByte() != 0;
        IsLiveEvent = in.readByte() != 0;
        IsplayliveRecord = in.readByte() != 0;
        IsForAndroid = in.readByte() != 0;
        GroupChatmodes = in.readInt();
        StartDateTime = in.readString();
        EndDateTime = in.readString();
        ZoomAuth = in.readString();
        MeetingId = in.readString();
        meetingpass = in.readString();
        ZoomSecret = in.readString();
        ThumbnailPath = in.readString();
    }

    /**
     * Creates an empty instance whose fields are then set one by one.
     */
    public ChapterContent_Bean() {
        
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slNo);
        dest.writeInt(ContentID);
        dest.writeInt(ChapterID);
        dest.writeString(ContentTitle);
        dest.writeString(ContentDescription);
        dest.writeString(Content);
        dest.writeString(ContentType);
        dest.writeInt(contenttypeid);
        dest.writeString(ChapterName);
        dest.writeString(EbookName);
        dest.writeString(FileNames);
        dest.writeString(Partnerid);
        dest.writeString(IsActive);
        dest.writeString(CreateDate);
        dest.writeString(DownloadLink);
        dest.writeString(EmbededCode);
        dest.writeString(EnableAndroid);
        dest.writeString(ReadThisContent);
        dest.writeString(TestId);
        dest.writeString(ChapterDescription);
        dest.writeString(VideoUrl);
        dest.writeString(ChapterActiveTill);
        dest.writeString(EBookletId);
        dest.writeString(ContentCoverImage);
        dest.writeString(ContentVersion);
        dest.writeString(ChapterCoverImage);
        dest.writeString(VimeoLink);
        dest.writeString(EOAURL);
        dest.writeString(secret);
        dest.writeString(AuthKey);
        dest.writeString(VimeoId);
        dest.writeInt(CoaID);
        dest.writeInt(EventshowIn);
        dest.writeByte((byte) (EnableChat ? 1 : 0));
        dest.writeByte((byte) (GroupChat ? 1 : 0));
        dest.writeByte((byte) (IsLiveEvent ? 1 : 0));
        dest.writeByte((byte) (IsplayliveRecord ? 1 : 0));
        dest.writeByte((byte) (IsForAndroid ? 1 : 0));
        dest.writeInt(GroupChatmodes);
        dest.writeString(StartDateTime);
        dest.writeString(EndDateTime);
        dest.writeString(ZoomAuth);
        dest.writeString(MeetingId);
        dest.writeString(meetingpass);
        dest.writeString(ZoomSecret);
        dest.writeString(ThumbnailPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
