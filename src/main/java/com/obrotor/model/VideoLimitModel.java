/*
 * Holds partner, student and content viewing quotas read from JSON, adds elapsed viewing time to
 * the used counters, and decides whether playback may continue. shouldShowVideo compares each
 * assigned value with its consumed value, and a non-free item is blocked once any limited quota is
 * used up.
 */
package com.obrotor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoLimitModel implements Serializable {

// Fields

    @SerializedName("PartnerAssigned")
    public long partnerTotalTime;

    @SerializedName("PartnerConsumed")
    public long partnerUsedTime;

    @SerializedName("StudentAssigned")
    public long studentTotalTime;

    @SerializedName("StudentConsumed")
    public long studentUsedTime;

    @SerializedName("TimeLimit")
    public long contentTotalTime;

    @SerializedName("ViewTime")
    public long contentUsedTime;

    @SerializedName("ViewLimit")
    public long totalContentViewCount;

    @SerializedName("ViewCount")
    public long viewedContentCount;

    public long coaID;
    public long contentID;
    public String contentTitle;
    public static final String VIDEO_LIMIT_KEY = "VideoLimitKey";
    public long timeDuration;
    @SerializedName("SessionId")
    public int sessionID;
    public String studentId;
    public String mobileNo;

    private boolean isFree = false;

    // Methods

    public void updateTime(long elapsedTime) {
        // The same elapsed time is charged to all three time counters; viewedContentCount is not
        // changed here.
        partnerUsedTime += elapsedTime;
        contentUsedTime += elapsedTime;
        studentUsedTime += elapsedTime;
    }

    public void updateTime(int videoTime, long timeInterval) {
        // The int is widened to long and added to the counters before timeDuration is replaced by
        // the interval.
        updateTime(videoTime);
        this.timeDuration = timeInterval;
    }

    // A limit of -1 means no limit; free content is shown even when a limit is exhausted
    public boolean shouldShowVideo(){
        // The view count reuses the time check: with a limit of 5 and 5 viewed, 5 - 5 = 0 counts
        // as exhausted.
        if (partnerTotalTime != -1 && !isTimeAvailable(partnerTotalTime, partnerUsedTime)
                || studentTotalTime != -1 && !isTimeAvailable(studentTotalTime, studentUsedTime)
                || contentTotalTime != -1 && !isTimeAvailable(contentTotalTime, contentUsedTime)
                || totalContentViewCount != -1 && !isTimeAvailable(totalContentViewCount, viewedContentCount)) {
            if(!isFree){
                return false;
            }
        }
        return true;
    }

    private boolean isTimeAvailable(long totalTime, long usedTime) {
        // Only a strictly positive remainder counts as available, so used equal to or above the
        // total blocks.
        return (totalTime - usedTime) > 0;
    }


}
