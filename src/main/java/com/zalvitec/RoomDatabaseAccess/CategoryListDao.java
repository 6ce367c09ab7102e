package com.zalvitec.RoomDatabaseAccess;

/**
 * Forum categories (table Category_bean). Nothing in the app reads or writes the table through
 * this DAO yet, so it declares no methods.
 */
public interface CategoryListDao {
}
