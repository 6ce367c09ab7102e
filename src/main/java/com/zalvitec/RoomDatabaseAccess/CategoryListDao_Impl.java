/*
 * Keeps the notification categories in table Category_bean through Room. The constructor builds an
 * insert adapter and a reusable whole-table DELETE; deleteAllCategories and insertCategories each
 * run in a transaction that commits only on success, and fetchCategories copies every row into a
 * new Category_bean.
 */
package com.zalvitec.RoomDatabaseAccess;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnetro.datamodel.Category_bean;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListDao_Impl implements CategoryListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category_bean> __insertionAdapterOfCategory_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

  public CategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory_bean = new EntityInsertionAdapter<Category_bean>(__db) {
      @Override
      public String createQuery() {
        // Only CategoryId and CategoryName are written; slId is left out, so its value comes from
        // the table, and fetchCategories reads it back. INSERT OR ABORT makes a row that breaks a
        // constraint throw.
        return "INSERT OR ABORT INTO `Category_bean` (`CategoryId`,`CategoryName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category_bean value) {
        stmt.bindLong(1, value.CategoryId);
        if (value.CategoryName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CategoryName);
        }
      }
    };
    this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Category_bean";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllCategories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategories.release(_stmt);
    }
  }

  @Override
  public void insertCategories(final List<Category_bean> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All categories go in under one transaction, so an aborted row undoes the rows before it
      // and the list is stored whole or not at all.
      __insertionAdapterOfCategory_bean.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Category_bean> fetchCategories() {
    // With no ORDER BY, the order of the returned categories is whatever SQLite yields, not a
    // sorted one.
    final String _sql = "SELECT * FROM Category_bean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Category_bean> _result = new ArrayList<Category_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category_bean _item = new Category_bean();
        // Column indexes are looked up again for every row; a missing column throws on the first
        // row, and an empty table returns an empty list before any lookup.
        _item.slId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slId"));
        _item.CategoryId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId"));
        _item.CategoryName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
