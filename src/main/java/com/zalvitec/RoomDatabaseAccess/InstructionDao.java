/*
 * Declares the storage operations for instruction pages: batch insert, deletion of all pages or of
 * one test's pages, and lookup by test id.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.velvoto.Bean.TestInstructionBean;

import java.util.List;

/**
 * The instruction pages of downloaded tests (table TestInstructionBean).
 */
public interface InstructionDao {
    void insertMultipleRecord(TestInstructionBean... instructionBeans);

    void deleteTestInstructionTable();

    void deleteSingleTestInstruction(String testId);

    List<TestInstructionBean> fetchInstruction(String testId);
}
