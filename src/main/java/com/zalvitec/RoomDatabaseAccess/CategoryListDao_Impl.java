package com.zalvitec.RoomDatabaseAccess;

import androidx.room.RoomDatabase;

public final class CategoryListDao_Impl implements CategoryListDao {
  private final RoomDatabase __db;

  public CategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
