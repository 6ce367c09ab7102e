/*
 * Stores and reads MyPackageModel rows through Room. The constructor compiles one REPLACE
 * insertion adapter and four shared statements, two deletes and two updates of isNew, each reused
 * by acquire and release around a per-call transaction. The three insert methods differ only in
 * taking one model, a List or varargs, and all go through the same adapter. fetchPackage maps at
 * most the first row or returns null. fetchAllPackage and fetchPaidOrFreePackage each build a
 * query and hand it to __fetchPackageList, which maps every row and releases the query.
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

import com.syvelio.model.MyPackageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access for MyPackageModel (primary key packageID). Inserting a package whose packageID is
 * already stored replaces the stored row. isNew is 1 for a package flagged as new and 0
 * otherwise; a package is free when isFree is non-zero, and paid when isFree is 0 or NULL.
 */
public final class MyPackageDao_Impl implements MyPackageDao {
  /**
   * The database that every statement here is compiled against and every transaction is opened on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyPackageModel> __insertionAdapterOfMyPackageModel;

  /**
   * Shared statements are compiled on first acquire and reused afterwards. acquire hands out a
   * fresh statement if the shared one is already in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePackage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPackageTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsNewStatus;

  private final SharedSQLiteStatement __preparedStmtOfRemoveIsNewStatus;

  public MyPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPackageModel = new EntityInsertionAdapter<MyPackageModel>(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes the stored row and inserts the new one whole, so every column, isNew
        // included, comes from the model. A package marked by updateIsNewStatus loses the mark on
        // re-insert unless the model's isNew is 1.
        return "INSERT OR REPLACE INTO `MyPackageModel` (`packageID`,`pID`,`partnerid`,`studentid`,`isFree`,`name`,`description`,`image`,`line1`,`line2`,`line3`,`line4`,`price`,`discountInPercent`,`priceafterDiscount`,`pageStart`,`pageEnd`,`noofTest`,`itemType`,`ForumCategoryIds`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPackageModel value) {
        // Positions follow the column list of the INSERT, from packageID at 1 to isNew at 21.
        // Nullable strings and the boxed isFree bind NULL when null, while the primitive fields
        // always bind their value.
        if (value.packageID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageID);
        }
        if (value.pID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pID);
        }
        stmt.bindLong(3, value.partnerid);
        if (value.studentid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.studentid);
        }
        if (value.isFree == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.isFree);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.image == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.image);
        }
        if (value.line1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.line1);
        }
        if (value.line2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.line2);
        }
        if (value.line3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.line3);
        }
        if (value.line4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.line4);
        }
        // Prices are bound as doubles and read back with getDouble, so they carry binary
        // floating-point rounding, not exact decimal amounts.
        stmt.bindDouble(13, value.price);
        stmt.bindDouble(14, value.discountInPercent);
        stmt.bindDouble(15, value.priceafterDiscount);
        stmt.bindLong(16, value.pageStart);
        stmt.bindLong(17, value.pageEnd);
        stmt.bindLong(18, value.noofTest);
        stmt.bindLong(19, value.itemType);
        if (value.ForumCategoryIds == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ForumCategoryIds);
        }
        stmt.bindLong(21, value.isNew);
      }
    };
    this.__preparedStmtOfDeletePackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MyPackageModel WHERE packageID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPackageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MyPackageModel";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsNewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MyPackageModel SET isNew = 1 WHERE packageID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveIsNewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MyPackageModel SET isNew = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertPackage(final MyPackageModel myPackageModel) {
    // assertNotSuspendingTransaction makes a blocking call fail fast when it is made from inside a
    // suspending transaction. Every method in this class starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One model is inserted in its own transaction. A failure rolls back and throws to the
      // caller.
      __insertionAdapterOfMyPackageModel.insert(myPackageModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPackageList(final List<MyPackageModel> packages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every package in the list is written in one transaction, so a failure part-way rolls back
      // the whole list. If the list holds a duplicate packageID, the later entry is the one
      // stored, because REPLACE runs per row in list order.
      __insertionAdapterOfMyPackageModel.insert(packages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPackageList(final MyPackageModel... packages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs form of the list insert, with the same all-or-nothing transaction. An empty call
      // writes nothing.
      __insertionAdapterOfMyPackageModel.insert(packages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePackage(final String packageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePackage.acquire();
    int _argIndex = 1;
    // A null packageId binds NULL. packageID = NULL is never true, so no row is deleted.
    if (packageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageId);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is not returned, so callers cannot tell whether the package existed;
      // updateIsNewStatus shows the counted form.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePackage.release(_stmt);
    }
  }

  @Override
  public void deleteAllPackageTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPackageTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPackageTable.release(_stmt);
    }
  }

  @Override
  public int updateIsNewStatus(final String packageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsNewStatus.acquire();
    int _argIndex = 1;
    if (packageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows set to isNew = 1. With packageID as primary key, this is 1 when
      // the package is stored and 0 when it is not or packageId is null.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction before releasing lets the next caller reuse the same compiled
      // statement.
      __db.endTransaction();
      __preparedStmtOfUpdateIsNewStatus.release(_stmt);
    }
  }

  @Override
  public void removeIsNewStatus() {
    __db.assertNotSuspendingTransaction();
    // Clears the new flag on every package at once, with no WHERE clause. Calling this before
    // updateIsNewStatus leaves only the package just updated marked.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveIsNewStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveIsNewStatus.release(_stmt);
    }
  }

  @Override
  public MyPackageModel fetchPackage(final String packageId) {
    // packageID is the primary key, so the query yields at most one row. moveToFirst below maps
    // it, and an unknown or null packageId returns null instead of a model.
    final String _sql = "SELECT * FROM MyPackageModel WHERE packageID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 21 column indices are resolved before the row is checked, so a missing column throws
      // even when no package matches.
      final int _cursorIndexOfPackageID = CursorUtil.getColumnIndexOrThrow(_cursor, "packageID");
      final int _cursorIndexOfPID = CursorUtil.getColumnIndexOrThrow(_cursor, "pID");
      final int _cursorIndexOfPartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerid");
      final int _cursorIndexOfStudentid = CursorUtil.getColumnIndexOrThrow(_cursor, "studentid");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
      final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
      final int _cursorIndexOfLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "line3");
      final int _cursorIndexOfLine4 = CursorUtil.getColumnIndexOrThrow(_cursor, "line4");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscountInPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "discountInPercent");
      final int _cursorIndexOfPriceafterDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "priceafterDiscount");
      final int _cursorIndexOfPageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStart");
      final int _cursorIndexOfPageEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEnd");
      final int _cursorIndexOfNoofTest = CursorUtil.getColumnIndexOrThrow(_cursor, "noofTest");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfForumCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ForumCategoryIds");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final MyPackageModel _result;
      if(_cursor.moveToFirst()) {
        _result = new MyPackageModel();
        _result.packageID = _cursor.getString(_cursorIndexOfPackageID);
        _result.pID = _cursor.getString(_cursorIndexOfPID);
        _result.partnerid = _cursor.getInt(_cursorIndexOfPartnerid);
        _result.studentid = _cursor.getString(_cursorIndexOfStudentid);
        // isNull is checked first, so a stored NULL stays null in the boxed isFree instead of
        // being read as a number.
        if (_cursor.isNull(_cursorIndexOfIsFree)) {
          _result.isFree = null;
        } else {
          _result.isFree = _cursor.getInt(_cursorIndexOfIsFree);
        }
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.line1 = _cursor.getString(_cursorIndexOfLine1);
        _result.line2 = _cursor.getString(_cursorIndexOfLine2);
        _result.line3 = _cursor.getString(_cursorIndexOfLine3);
        _result.line4 = _cursor.getString(_cursorIndexOfLine4);
        // price, discountInPercent and priceafterDiscount are read as stored; nothing here
        // recomputes one from the others.
        _result.price = _cursor.getDouble(_cursorIndexOfPrice);
        _result.discountInPercent = _cursor.getDouble(_cursorIndexOfDiscountInPercent);
        _result.priceafterDiscount = _cursor.getDouble(_cursorIndexOfPriceafterDiscount);
        _result.pageStart = _cursor.getInt(_cursorIndexOfPageStart);
        _result.pageEnd = _cursor.getInt(_cursorIndexOfPageEnd);
        _result.noofTest = _cursor.getInt(_cursorIndexOfNoofTest);
        _result.itemType = _cursor.getInt(_cursorIndexOfItemType);
        _result.ForumCategoryIds = _cursor.getString(_cursorIndexOfForumCategoryIds);
        // isNew is read as a raw int: 1 or 0 as set by the flag updates, or any other int an
        // inserted model carried.
        _result.isNew = _cursor.getInt(_cursorIndexOfIsNew);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyPackageModel> fetchAllPackage() {
    final String _sql = "SELECT * FROM MyPackageModel";
    // There is no ORDER BY, so the list order is whatever SQLite returns and is not guaranteed. No
    // arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __fetchPackageList(_statement);
  }

  @Override
  public List<MyPackageModel> fetchPaidOrFreePackage(final boolean isPaid) {
    // IFNULL maps NULL to 0, and the comparison yields 1 for free rows and 0 for paid ones. That
    // result is then compared with the bound value.
    final String _sql = "SELECT * FROM MyPackageModel WHERE (IFNULL(isFree, 0) != 0) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Worked through: isPaid true binds 0, so rows with isFree 0 or NULL match. isPaid false binds
    // 1, so a row with isFree 2 gives (2 != 0) = 1 and matches.
    _tmp = isPaid ? 0 : 1;
    _statement.bindLong(_argIndex, _tmp);
    return __fetchPackageList(_statement);
  }

  /**
   * Runs a SELECT * FROM MyPackageModel query and maps every row.
   */
  private List<MyPackageModel> __fetchPackageList(final RoomSQLiteQuery _statement) {
    // The caller hands over the pooled query and this method releases it in finally, so the caller
    // must not use or release it again.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once per query, not per row. A missing column throws before the loop.
      final int _cursorIndexOfPackageID = CursorUtil.getColumnIndexOrThrow(_cursor, "packageID");
      final int _cursorIndexOfPID = CursorUtil.getColumnIndexOrThrow(_cursor, "pID");
      final int _cursorIndexOfPartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerid");
      final int _cursorIndexOfStudentid = CursorUtil.getColumnIndexOrThrow(_cursor, "studentid");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
      final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
      final int _cursorIndexOfLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "line3");
      final int _cursorIndexOfLine4 = CursorUtil.getColumnIndexOrThrow(_cursor, "line4");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscountInPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "discountInPercent");
      final int _cursorIndexOfPriceafterDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "priceafterDiscount");
      final int _cursorIndexOfPageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStart");
      final int _cursorIndexOfPageEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEnd");
      final int _cursorIndexOfNoofTest = CursorUtil.getColumnIndexOrThrow(_cursor, "noofTest");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfForumCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ForumCategoryIds");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      // An empty table or no matching rows gives an empty list. Each row becomes a new
      // MyPackageModel with the same field mapping as fetchPackage.
      final List<MyPackageModel> _result = new ArrayList<MyPackageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPackageModel _item;
        _item = new MyPackageModel();
        _item.packageID = _cursor.getString(_cursorIndexOfPackageID);
        _item.pID = _cursor.getString(_cursorIndexOfPID);
        _item.partnerid = _cursor.getInt(_cursorIndexOfPartnerid);
        _item.studentid = _cursor.getString(_cursorIndexOfStudentid);
        // Same NULL-preserving read of isFree as in fetchPackage.
        if (_cursor.isNull(_cursorIndexOfIsFree)) {
          _item.isFree = null;
        } else {
          _item.isFree = _cursor.getInt(_cursorIndexOfIsFree);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.line1 = _cursor.getString(_cursorIndexOfLine1);
        _item.line2 = _cursor.getString(_cursorIndexOfLine2);
        _item.line3 = _cursor.getString(_cursorIndexOfLine3);
        _item.line4 = _cursor.getString(_cursorIndexOfLine4);
        _item.price = _cursor.getDouble(_cursorIndexOfPrice);
        _item.discountInPercent = _cursor.getDouble(_cursorIndexOfDiscountInPercent);
        _item.priceafterDiscount = _cursor.getDouble(_cursorIndexOfPriceafterDiscount);
        _item.pageStart = _cursor.getInt(_cursorIndexOfPageStart);
        _item.pageEnd = _cursor.getInt(_cursorIndexOfPageEnd);
        _item.noofTest = _cursor.getInt(_cursorIndexOfNoofTest);
        _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
        _item.ForumCategoryIds = _cursor.getString(_cursorIndexOfForumCategoryIds);
        _item.isNew = _cursor.getInt(_cursorIndexOfIsNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, on success and on error alike.
      _cursor.close();
      _statement.release();
    }
  }
}
