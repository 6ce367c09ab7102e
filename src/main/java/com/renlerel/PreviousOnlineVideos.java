package com.renlerel;

/**
 * The "Previous" tab: live classes that have ended, each opening its recording.
 */
public class PreviousOnlineVideos extends LiveOnlineVideos {

    @Override
    boolean isPrevious() {
        return true;
    }
}
