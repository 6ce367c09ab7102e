package com.zalvitec.RoomDatabaseAccess;

import com.zenbemex.QuestionList_db_bean;

import java.util.List;

/**
 * Questions of the day (table QuestionList_db_bean), looked up by the day they were stored for.
 * The nested Options of a question are not stored here (see QODOptionDao).
 */
public interface QODQuestionDao {
    void insertMultipleListRecord(List<QuestionList_db_bean> questionList);

    /**
     * Removes the questions stored for the given day.
     */
    void deleteQuestionCurrentDate(String currentDate);

    void deleteQuestionList_db_beanTable();

    /**
     * Returns the questions stored for the given day, in the order they were inserted.
     */
    List<QuestionList_db_bean> fetchQuestionList_db_beans(String currentDate);

    /**
     * Stores the submitted option ids as the AnswerId of the question; returns the rows changed.
     */
    int updateQuestionSelected(String answerId, int questionId);
}
