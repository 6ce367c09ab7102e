package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.Bean.TestSectionBean;

import java.util.List;

/**
 * The sections of downloaded tests (table TestSectionBean).
 */
public interface TestSectionDao {
    void insertMultipleRecord(TestSectionBean... sectionBeans);

    void deleteSectionTable();

    void deleteSingleSectionTable(String testId);

    /** The sections of one test in the order they were stored. */
    List<TestSectionBean> fetchAllSectionList(String testId);

    /** Sets questionCount on the section whose ID is sectionId. */
    void updateSectionQuestionValue(int questionCount, String sectionId, String testId);
}
