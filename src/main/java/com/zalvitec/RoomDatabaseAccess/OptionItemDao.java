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

    /** Sets questionSelected on one option of a question; returns the number of rows changed. */
    int updateOptionSelection(int questionSelected, int optId, String questionId, String testId);

    /** Sets questionSelected on every option of a question. */
    void updateAllOptionSelection(int questionSelected, String questionId, String testId);

    /** Sets OptionText on the options of a question (the typed answer of a fill-in question). */
    void updateOptionText(String optionText, String questionId, String testId);
}
