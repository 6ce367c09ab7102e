/*
 * Declares the Room operations on the ThreadListDetailBean table: inserts that abort on a
 * constraint conflict, a full clear, and a delete and a single-row fetch that both match on
 * ThreadId and THREADTYPE together.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixnetro.datamodel.ThreadListDetailBean;

import java.util.List;

@Dao
public interface ThreadDetailsDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleListRecord(List<ThreadListDetailBean> threadListDetailBeans) ;

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertOnlySingleRecord(ThreadListDetailBean threadListDetailBean) ;

    @Query("DELETE FROM ThreadListDetailBean")
    void deleteThreadDetailsTable();

    /**
     * Parameters arrive as thread type first, then thread id, while the SQL tests ThreadId first;
     * arguments are matched by name, not by position.
     */
    @Query("DELETE FROM ThreadListDetailBean WHERE ThreadId= :threadId AND THREADTYPE = :thread_type")
    void deleteThreadDetail(int thread_type,int threadId);

    @Query("SELECT * FROM ThreadListDetailBean WHERE ThreadId= :threadId AND THREADTYPE = :thread_type")
    ThreadListDetailBean fetchThreadDetails(int thread_type,int threadId);

}
