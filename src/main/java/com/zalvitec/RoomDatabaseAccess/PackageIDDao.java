/*
 * Declares a single operation that removes every row of the PackageIdModel table.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to table PackageIdModel.
 */
@Dao
public interface PackageIDDao {

    @Query("DELETE FROM PackageIdModel")
    void deleteAllPackageTable();
}
