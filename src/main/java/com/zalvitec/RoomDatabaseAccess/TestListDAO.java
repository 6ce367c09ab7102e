package com.zalvitec.RoomDatabaseAccess;

/**
 * The online test list (table Eaxm_db_bean).
 */
public interface TestListDAO {
    void deleteTestListTable();
}
