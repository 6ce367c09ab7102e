/*
 * Declares option table operations: two bulk inserts, three updates that return an int, a delete
 * by question and a full delete, and a per-question option list.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.zenbemex.QODOptionBean;

import java.util.List;

public interface QODOptionDao {
    void insertMultipleRecord(QODOptionBean... qodOptionBeans);

    void insertMultipleListRecord(List<QODOptionBean> optionBeanList);

    int updateOption(int value, int optionId);

    int updateOption(int value, int questionId, int optionId);

    int updateOptionByQuestionId(int value, int questionId);

    void deleteOptionTableByQUestionID(int questionId);


    void deleteOptionTable();

    List<QODOptionBean> fetchAllOptionList(int questionId);

}
