/*
 * Declares access to two tables. TestpackagesTable holds Testpackage_bean rows and has inserts, a
 * fetch ordered by SectionId, and deletes of all rows or of one SectionId. Testpackage holds
 * TestPackageBean rows and has a list insert, a delete by SectionId, and a fetch of one section in
 * descending CreatedDate order. Every insert aborts on a conflict.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velvoto.Bean.TestPackageBean;
import com.velvoto.Bean.Testpackage_bean;

import java.util.List;

@Dao
public interface TestPackageDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleRecord(Testpackage_bean... listBean);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleListRecord(List<Testpackage_bean> listBean);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertOnlySingleRecord(Testpackage_bean listBean);


    @Query("SELECT * FROM TestpackagesTable ORDER BY SectionId ASC")
    public List<Testpackage_bean> fetchTestPackageList();

    @Query("DELETE FROM TestpackagesTable")
    public void deleteTestPackageTable();


    /**
     * Overloads deleteTestPackageTable: the int argument limits the delete to one SectionId
     * instead of clearing the table.
     */
    @Query("DELETE FROM TestpackagesTable WHERE SectionId = :SectionId")
    public void deleteTestPackageTable(int SectionId);

    /**
     * Works on the Testpackage table rather than TestpackagesTable, removing the rows that
     * fetchTestListbyPackage returns for that section.
     */
    @Query("DELETE FROM Testpackage WHERE SectionId = :SectionId")
    public void deleteTestfrompackage(int SectionId);


   @Query("SELECT * FROM Testpackage WHERE SectionId = :SectionId ORDER BY CreatedDate DESC")
    public List<TestPackageBean> fetchTestListbyPackage(int SectionId);

    /**
     * Writes to Testpackage, the table that fetchTestListbyPackage reads, not the
     * TestpackagesTable used by the other inserts.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertPackageList(List<TestPackageBean> packageBeanList);
}
