/*
 * Declares clearing, bulk-inserting, listing and per-test deletion of online test list rows.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.Bean.Eaxm_db_bean;

import java.util.List;

/**
 * The online test list (table Eaxm_db_bean).
 */
public interface TestListDAO {
    void deleteTestListTable();

    void insertTestList(List<Eaxm_db_bean> tests);

    List<Eaxm_db_bean> fetchTestList();

    void deleteTest(String testId);
}
