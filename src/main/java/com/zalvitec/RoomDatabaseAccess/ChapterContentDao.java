package com.zalvitec.RoomDatabaseAccess;

import com.daldevo.Bean.ChapterContent_Bean;

import java.util.List;

/**
 * Local cache of chapter contents (table ChapterContent_Bean), selected by chapter and content id.
 */
public interface ChapterContentDao {
    void insertMultipleRecord(ChapterContent_Bean... contentlist);

    void insertMultipleListRecord(List<ChapterContent_Bean> contentlist);

    void insertOnlySingleRecord(ChapterContent_Bean contentlist);

    void deleteContentListTable(String ChapterId);

    void deleteAllContentTable();

    /**
     * Sets Content on the row with the given ContentID and ChapterID and returns the number of rows
     * changed.
     */
    int updateContent(String content, String ContentId, String ChapterId);

    List<ChapterContent_Bean> fetchAllContentList(String ChapterId);

    /**
     * Returns null when no row matches.
     */
    ChapterContent_Bean fetchContent(String ChapterId, String ContentId);
}
