/*
 * Declares queries on TestStatusBean rows keyed by Test_Id: listing and clearing them, storing one
 * record, and reading or changing a test's saved QuesIndex and testProgressStatus.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quariDor.TestStatusBean;

import java.util.List;

@Dao
public interface TestStatusDao {
    @Query("SELECT * FROM TestStatusBean")
    List<TestStatusBean> fetchTestStatus();

    @Query("DELETE FROM TestStatusBean WHERE Test_Id=:TestId")
    void deleteTestStatuseByTestId(int TestId);

    @Query("DELETE FROM TestStatusBean")
    void deleteAllTestStatus();

    /**
     * REPLACE deletes any conflicting row and inserts this one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOnlySingleRecord(TestStatusBean records);

    @Query("SELECT QuesIndex FROM TestStatusBean WHERE Test_Id=:TestId")
    int fetchTestQuesIndex(final int TestId);

    /**
     * Returns the number of rows changed; 0 means no row exists for that test.
     */
    @Query("UPDATE TestStatusBean set QuesIndex=:QuesIndex where Test_Id=:TestId")
    int updateTestindexStatus(final int TestId,final int QuesIndex);

    @Query("UPDATE TestStatusBean set testProgressStatus=:testProgressStatus where Test_Id=:TestId")
    int updateTestProgressStatus(final int TestId,final int testProgressStatus);


}
