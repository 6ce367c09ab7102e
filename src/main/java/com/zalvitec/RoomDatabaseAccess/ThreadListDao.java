/*
 * Declares the data operations for Thread_list_Bean rows: single and batch insert, three fetches
 * keyed by a tab value, a full delete and a delete by category.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.ixnetro.datamodel.Thread_list_Bean;

import java.util.List;

public interface ThreadListDao {
    void insertMultipleListRecord(List<Thread_list_Bean> threadlist);

    void insertOnlySingleRecord(Thread_list_Bean threadlist);

    List<Thread_list_Bean> fetchAllThreadList(int tab_value);

    List<Thread_list_Bean> fetchAllRespondedandThread(int tab_value);

    List<Thread_list_Bean> fetchAllNotRespondedandThread(int tab_value);

    void deleteThreadList();

    void deleteListByThreadType(final int Category);

}
