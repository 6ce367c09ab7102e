package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.util.OfflineTestModal;

import java.util.List;

/**
 * Test submissions kept while offline (table OfflineTestModal).
 */
public interface OfflineTestSyncDao {
    void insertOnlySingleRecord(OfflineTestModal syncModalTest);

    void deleteofflinetestData(String testId);

    List<OfflineTestModal> fetchAllRecordList();
}
