package com.zalvitec.RoomDatabaseAccess;

import com.ixnetro.datamodel.Category_bean;

import java.util.List;

/**
 * Categories (table Category_bean); the notification centre keeps its categories here.
 */
public interface CategoryListDao {
    void deleteAllCategories();

    void insertCategories(List<Category_bean> categories);

    List<Category_bean> fetchCategories();
}
