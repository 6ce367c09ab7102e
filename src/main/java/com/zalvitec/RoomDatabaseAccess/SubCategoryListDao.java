/*
 * Declares access to the SubcategoryBean table: list and single inserts that abort on conflict, a
 * full delete, and a delete and a fetch both keyed by CategoryId.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixnetro.datamodel.SubcategoryBean;

import java.util.List;

@Dao
public interface SubCategoryListDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleListRecord(List<SubcategoryBean> listBean);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertOnlySingleRecord(SubcategoryBean listBean);

    @Query("DELETE FROM SubcategoryBean")
    void deleteSubCategory();


    /**
     * Removes every subcategory row under the given CategoryId, however many there are.
     */
    @Query("DELETE FROM SubcategoryBean WHERE CategoryId = :CategoryId")
    void deleteSingleSubCategory(int CategoryId);

    @Query("SELECT * FROM SubcategoryBean WHERE CategoryId = :mCategoryId")
    List<SubcategoryBean> fetchSubCategoryList(int mCategoryId);
}
