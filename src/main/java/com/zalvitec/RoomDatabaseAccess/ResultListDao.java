package com.zalvitec.RoomDatabaseAccess;

/**
 * The test result list (table Result_db_bean).
 */
public interface ResultListDao {
    void deleteResultListTable();
}
