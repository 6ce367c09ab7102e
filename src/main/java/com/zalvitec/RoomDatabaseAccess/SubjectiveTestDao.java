/*
 * Declares inserts and whole-table or per-test deletes for subjective test summary rows.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.obsanix.Bean.SubjectiveTestBean;

/**
 * Subjective test summaries (table SubjectiveTestBean).
 */
public interface SubjectiveTestDao {
    void insertMultipleRecord(SubjectiveTestBean... subjectiveTestBeans);

    void deleteSubjectiveTestTable();

    void deleteSubjectiveTestByTestId(String testId);
}
