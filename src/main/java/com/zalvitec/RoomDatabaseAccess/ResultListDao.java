package com.zalvitec.RoomDatabaseAccess;

import com.obsanix.Bean.Result_db_bean;

import java.util.List;

/**
 * The test result list (table Result_db_bean).
 */
public interface ResultListDao {
    void deleteResultListTable();

    void insertResultList(List<Result_db_bean> results);

    /**
     * The stored results in the order they were inserted.
     */
    List<Result_db_bean> fetchResultList();

    /**
     * The stored result of the test, or null when there is none.
     */
    Result_db_bean fetchResult(String testId);
}
