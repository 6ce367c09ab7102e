package com.obrotor.handlers;

import com.obrotor.model.VideoLimitModel;

/**
 * Told when the player has watch time to report for a video.
 */
public interface UpdateTimeOnServerListener {
    void updateTimeOnServer(VideoLimitModel videoLimitModel);
}
