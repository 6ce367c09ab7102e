/*
 * Room DAO declaring three operations on the ProductContentDataModel table: delete every row, bulk
 * insert that replaces rows clashing on a key, and read one productID's rows sorted by itemId.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvelio.model.ProductContentDataModel;

import java.util.List;

/**
 * Access to table ProductContentDataModel.
 */
@Dao
public interface MyProductContentDao {

    @Query("DELETE FROM ProductContentDataModel")
    void deleteAllProductContentList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContents(List<ProductContentDataModel> contents);

    @Query("SELECT * FROM ProductContentDataModel WHERE productID = :productID ORDER BY itemId")
    List<ProductContentDataModel> fetchContents(int productID);
}
