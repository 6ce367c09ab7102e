package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to table ProductDetail.
 */
@Dao
public interface MyProductDao {

    @Query("DELETE FROM ProductDetail")
    void deleteAllProductList();
}
