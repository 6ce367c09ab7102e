package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.Bean.MatrixOptionItem;

import java.util.List;

/**
 * The cells of matrix questions (table MatrixOptionItem).
 */
public interface MatrixOptionItemDao {
    void insertMultipleRecord(MatrixOptionItem... matrixOptionItems);

    void deleteMatrixOptionTable();

    void deleteTableBySectionId(String testId, String sectionId);

    /** The cells of one column-one option, in the order they were stored. */
    List<MatrixOptionItem> fetchAllMatrixOption(String testId, int questionId, int mainOptionId);

    /** Sets isOptionSelected on one cell; returns the number of rows changed. */
    int updateMatrixOption(int isOptionSelected, int mainOptionId, int matrixOptionId, String testId,
            String questionId);

    /** Sets isCorrectAnswer on one cell; returns the number of rows changed. */
    int updateMatrixCorrectOption(int isCorrectAnswer, int mainOptionId, int matrixOptionId,
            String testId, String questionId);
}
