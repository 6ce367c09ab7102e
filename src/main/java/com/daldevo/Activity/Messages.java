/*
 * Chat message record kept in Firebase Realtime Database: the public fields and the empty
 * constructor let the database mapper fill it, and toMap builds the key-value map used for
 * writing. The long constructor and toMap cover the same sixteen fields. isViewOpen, date,
 * user_type, chatkey, uniqueId, slNo and view_type are neither set by that constructor nor written
 * by toMap.
 */
package com.daldevo.Activity;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Messages {
    public  boolean isViewOpen=false;
    public String message;
    public String date;
    public long timestamp;
    /**
     * MessageAdapter blanks friend rows when this is false.
     */
    public boolean Isactive;
    /**
     * Picks the row layout in MessageAdapter: 1 is user text, 2 is friend text, 3 is user audio
     * and 4 is friend audio.
     */
    public int user_type;
    public String BatchId;
    public String Username;
    public String User_Id;
    public String ImageUrl;
    public String Filepath;
    /**
     * MessageAdapter resolves this under the chat audio folder to find the local audio file.
     */
    public String FileName;
    public int FileType;
    public String quoted_user;
    public String quoted_message;
    public String quoted_userId;
    public String quoted_user_chatkey;
    public String chatkey;
    public String uniqueId;
    public int slNo;
    public int view_type;
    public String postimage;
    public String quotedImage;

    /**
     * The database mapper needs this to create an empty instance before assigning the public
     * fields.
     */
    public Messages() {
    }

    public Messages(String message, long timestamp, boolean Isactive, String BatchId, String Username, String User_Id, String ImageUrl, String Filepath, String FileName, int FileType, String quoted_user, String quoted_message, String quoted_userId, String quoted_user_chatkey, String postimage, String quotedImage) {
        this.message = message;
        this.timestamp = timestamp;
        this.Isactive = Isactive;
        this.BatchId = BatchId;
        this.Username = Username;
        this.User_Id = User_Id;
        this.ImageUrl = ImageUrl;
        this.postimage = postimage;
        this.Filepath = Filepath;
        this.FileName = FileName;
        this.FileType = FileType;
        this.quoted_user = quoted_user;
        this.quoted_message = quoted_message;
        this.quoted_userId = quoted_userId;
        this.quoted_user_chatkey = quoted_user_chatkey;
        this.quotedImage = quotedImage;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("message", message);
        result.put("timestamp", timestamp);
        result.put("quotedImage", quotedImage);
        result.put("Isactive", Isactive);
        result.put("BatchId", BatchId);
        result.put("Username", Username);
        result.put("User_Id", User_Id);
        result.put("ImageUrl", ImageUrl);
        result.put("Filepath", Filepath);
        result.put("FileName", FileName);
        result.put("FileType", FileType);
        result.put("quoted_user", quoted_user);
        result.put("quoted_message", quoted_message);
        result.put("quoted_userId", quoted_userId);
        result.put("quoted_user_chatkey", quoted_user_chatkey);
        result.put("postimage", postimage);


        return result;
    }
}
