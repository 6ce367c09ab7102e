/*
 * Room DAO declaring three operations on the ProductDetail table: delete every row, bulk insert
 * replacing clashing rows, and read one packageID's rows sorted by productID.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvelio.model.ProductDetail;

import java.util.List;

/**
 * Access to table ProductDetail.
 */
@Dao
public interface MyProductDao {

    @Query("DELETE FROM ProductDetail")
    void deleteAllProductList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProducts(List<ProductDetail> products);

    @Query("SELECT * FROM ProductDetail WHERE packageID = :packageID ORDER BY productID")
    List<ProductDetail> fetchProducts(String packageID);
}
