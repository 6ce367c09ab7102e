package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to table ProductContentDataModel.
 */
@Dao
public interface MyProductContentDao {

    @Query("DELETE FROM ProductContentDataModel")
    void deleteAllProductContentList();
}
