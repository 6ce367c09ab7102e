package com.videolimit;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrotor.model.VideoLimitModel;

/**
 * Access to table VideoLimitModel (entity com.obrotor.model.VideoLimitModel, primary key coaID):
 * the last watch-time limit the server gave for a video.
 */
@Dao
public interface VideoLimitModelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideoLimit(VideoLimitModel videoLimitModel);

    @Query("SELECT * FROM VideoLimitModel WHERE contentID = :contentID LIMIT 1")
    VideoLimitModel fetchVideoLimit(long contentID);
}
