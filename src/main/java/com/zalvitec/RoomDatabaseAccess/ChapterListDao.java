/*
 * Declares clearing all chapters, inserting a list, and deleting or fetching the chapters of one
 * booklet by bookletId.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.daldevo.Bean.ChapterList;

import java.util.List;

/**
 * The stored booklet chapters (table ChapterList).
 */
public interface ChapterListDao {
    void deleteAllChapterTable();

    void insertChapters(List<ChapterList> chapters);

    void deleteChapters(String bookletId);

    List<ChapterList> fetchChapters(String bookletId);
}
