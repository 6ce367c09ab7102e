package com.obrotor.model;

import java.io.Serializable;

/**
 * What the player needs for one video: its id with the secret and key that unlock its link, the
 * student's phone, and the watch-time limit the server gave for it.
 */
public class DataModel implements Serializable {
    public final String vimeoId, secret, authKey, phone;
    public final VideoLimitModel videoLimitModel;

    public DataModel(String vimeoId, String secret, String authKey, String phone, VideoLimitModel videoLimitModel) {
        this.vimeoId = vimeoId;
        this.secret = secret;
        this.authKey = authKey;
        this.phone = phone;
        this.videoLimitModel = videoLimitModel;
    }
}
