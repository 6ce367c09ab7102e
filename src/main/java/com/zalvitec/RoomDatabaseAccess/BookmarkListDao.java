package com.zalvitec.RoomDatabaseAccess;

import com.calnovo.Bean.QuestionAnswerBean;

import java.util.List;

/**
 * Bookmarked questions (table QuestionAnswerBean).
 */
public interface BookmarkListDao {
    void insertMultipleListRecord(List<QuestionAnswerBean> questionAnswerBeans);

    void deleteAllBookmarkTable();

    List<QuestionAnswerBean> fetchAllBookmarkList();

    /** Removes the bookmark of the test's question, if any. */
    void deleteBookmark(String questionid, String testId);
}
