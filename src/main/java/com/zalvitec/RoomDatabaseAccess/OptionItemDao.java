package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.Bean.OptionsItem;

import java.util.List;

/**
 * The answer options of downloaded questions (table OptionsItem).
 */
public interface OptionItemDao {
    void insertMultipleRecord(OptionsItem... optionsItems);

    void deleteOptionTable();

    void deleteSingleOptionTable(String sectionId, String testId);

    /** The options of one question in the order they were stored. */
    List<OptionsItem> fetchAllOptionList(int questionId, String testId);
}
