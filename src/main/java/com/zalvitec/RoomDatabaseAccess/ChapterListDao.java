package com.zalvitec.RoomDatabaseAccess;

/**
 * The stored booklet chapters (table ChapterList).
 */
public interface ChapterListDao {
    void deleteAllChapterTable();
}
