/*
 * Implements SubCategoryListDao for the SubcategoryBean table with one insertion adapter and two
 * reusable delete statements, all created in the constructor and shared by later calls. Inserts
 * and deletes each run in their own transaction, which ends in finally so that any failure rolls
 * the work back. fetchSubCategoryList reads one category's rows back into new SubcategoryBean
 * objects, turning EnableThread from an integer into a boolean.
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

import com.ixnetro.datamodel.SubcategoryBean;

import java.util.ArrayList;
import java.util.List;

public final class SubCategoryListDao_Impl implements SubCategoryListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubcategoryBean> __insertionAdapterOfSubcategoryBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleSubCategory;

  public SubCategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubcategoryBean = new EntityInsertionAdapter<SubcategoryBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for slId when the bean holds 0, and any other value is inserted
        // as given. On a conflict, ABORT fails the statement.
        return "INSERT OR ABORT INTO `SubcategoryBean` (`slId`,`SubCategoryId`,`CategoryId`,`SubCategoryName`,`Content`,`CategoryName`,`EnableThread`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubcategoryBean value) {
        // Positions 1 to 7 follow the column list in createQuery. Null text fields are bound as
        // SQL NULL.
        stmt.bindLong(1, value.slId);
        stmt.bindLong(2, value.SubCategoryId);
        stmt.bindLong(3, value.CategoryId);
        if (value.SubCategoryName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.SubCategoryName);
        }
        if (value.Content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Content);
        }
        if (value.CategoryName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CategoryName);
        }
        // EnableThread is stored as 1 or 0, and fetchSubCategoryList reads any nonzero value back
        // as true.
        final int _tmp = value.EnableThread ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteSubCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubcategoryBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleSubCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same statement is used by deleteSingleSubCategory, and it removes all rows sharing
        // the CategoryId.
        final String _query = "DELETE FROM SubcategoryBean WHERE CategoryId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(List<SubcategoryBean> listBean) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row fails, setTransactionSuccessful is
    // skipped and the earlier rows of the list are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubcategoryBean.insert(listBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(SubcategoryBean listBean) {
    __db.assertNotSuspendingTransaction();
    // Even a single insert is wrapped in a transaction, so it follows the same pattern of
    // committing or rolling back in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubcategoryBean.insert(listBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSubCategory() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after endTransaction in
    // finally, so it returns for reuse even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubCategory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubCategory.release(_stmt);
    }
  }

  @Override
  public void deleteSingleSubCategory(int CategoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleSubCategory.acquire();
    int _argIndex = 1;
    // The category id is bound before the transaction starts. An id with no rows deletes nothing
    // and does not throw.
    _stmt.bindLong(_argIndex, CategoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSingleSubCategory.release(_stmt);
    }
  }

  @Override
  public List<SubcategoryBean> fetchSubCategoryList(int mCategoryId) {
    final String _sql = "SELECT * FROM SubcategoryBean WHERE CategoryId = ?";
    // Takes a query object sized for one bound argument, which is released only after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mCategoryId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read without being copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, so the loop does not depend on column order. A
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryName");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfEnableThread = CursorUtil.getColumnIndexOrThrow(_cursor, "EnableThread");
      // The list is presized from the row count, so an unknown category returns an empty list,
      // never null.
      final List<SubcategoryBean> _result = new ArrayList<SubcategoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubcategoryBean _item;
        _item = new SubcategoryBean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.SubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item.CategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.SubCategoryName = _cursor.getString(_cursorIndexOfSubCategoryName);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        _item.CategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableThread);
        // Any nonzero stored value becomes true. For example, 1 maps to true and 0 maps to false.
        _item.EnableThread = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
