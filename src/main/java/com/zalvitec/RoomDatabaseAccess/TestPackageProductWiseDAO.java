/*
 * Declares one Room query that empties the TestPackageProductWiseBean table.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to table TestPackageProductWiseBean.
 */
@Dao
public interface TestPackageProductWiseDAO {

    @Query("DELETE FROM TestPackageProductWiseBean")
    void deleteTestListTable();
}
