package com.zalvitec.RoomDatabaseAccess;

import com.obsanix.Bean.SubjectiveResultBean;

import java.util.List;

/**
 * Checked questions of subjective test results (table SubjectiveResultBean).
 */
public interface SubjectivePaperDao {
    void insertMultipleListRecord(List<SubjectiveResultBean> resultBeans);

    void deleteQuestionTable();

    void deleteTableByTestId(String testId, String sectionId);
}
