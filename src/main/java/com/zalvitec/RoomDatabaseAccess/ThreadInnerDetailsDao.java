/*
 * Declares Room operations on the ThreadInnerObjectsListDetailDetailBean table, whose rows are
 * read and written as Thread_inner_list_Bean. It offers aborting inserts, a full clear, a delete
 * by thread id alone, and two list fetches filtered by thread id and type.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixnetro.datamodel.Thread_inner_list_Bean;

import java.util.List;

@Dao
public interface ThreadInnerDetailsDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleListRecord(List<Thread_inner_list_Bean> threadInnerObjectsListDetailBean) ;

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertOnlySingleRecord(Thread_inner_list_Bean threadListDetailBean) ;

    @Query("DELETE FROM ThreadInnerObjectsListDetailDetailBean")
    void deleteAlladDetailsTable();

    /**
     * Matches ThreadId only, so rows of every THREADTYPE with that id are removed.
     */
    @Query("DELETE FROM ThreadInnerObjectsListDetailDetailBean WHERE ThreadId= :id")
    void deleteThreadDetailsByID(int id);

    @Query("SELECT * FROM ThreadInnerObjectsListDetailDetailBean WHERE ThreadId= :fetchThreadId AND THREADTYPE = :fetchThreadType")
    List<Thread_inner_list_Bean> fetchThreadInnerDetailsList(int fetchThreadId,int fetchThreadType);

    /**
     * Same filter as fetchThreadInnerDetailsList apart from a trailing space, so both return the
     * same rows; no match gives an empty list.
     */
    @Query("SELECT * FROM ThreadInnerObjectsListDetailDetailBean WHERE ThreadId= :fetchThreadId AND THREADTYPE = :fetchThreadType ")
    List<Thread_inner_list_Bean> fetchThreadDetailsList(int fetchThreadId,int fetchThreadType);

}
