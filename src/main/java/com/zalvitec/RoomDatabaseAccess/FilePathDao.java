package com.zalvitec.RoomDatabaseAccess;

import com.zalvitec.Bean.FilePathBean;

/**
 * Local files of subjective tests (table FilePathBean).
 */
public interface FilePathDao {
    void insertOnlySingleRecord(FilePathBean filePathBean);

    void deleteAllFilePathTable();

    void deleteFilePathTableByTestId(String testId);
}
