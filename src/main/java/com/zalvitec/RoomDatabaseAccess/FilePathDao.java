package com.zalvitec.RoomDatabaseAccess;

import com.zalvitec.Bean.FilePathBean;

import java.util.List;

/**
 * Local files of subjective tests (table FilePathBean).
 */
public interface FilePathDao {
    void insertOnlySingleRecord(FilePathBean filePathBean);

    void deleteAllFilePathTable();

    void deleteFilePathTableByTestId(String testId);

    /**
     * The files of one question of the test, in the order they were stored.
     */
    List<FilePathBean> fetchFilePathList(String testId, int questionId);

    void deleteFilePathByFileId(String testId, int fileID);
}
