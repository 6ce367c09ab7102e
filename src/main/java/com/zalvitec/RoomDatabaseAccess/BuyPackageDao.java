/*
 * Declares one operation, which removes every row of table BuyPackageModel.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to table BuyPackageModel.
 */
@Dao
public interface BuyPackageDao {

    @Query("DELETE FROM BuyPackageModel")
    void deleteAllPackageTable();
}
