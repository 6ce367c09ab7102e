package com.videolimit;

import androidx.room.Dao;

/**
 * Access to table VideoLimitModel (entity com.obrotor.model.VideoLimitModel, primary key coaID).
 * Nothing in the app reads or writes the table yet, so no methods are declared.
 */
@Dao
public interface VideoLimitModelDao {
}
