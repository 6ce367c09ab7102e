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
}
