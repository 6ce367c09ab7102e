/*
 * Implements MyProductContentDao with direct statement calls on the RoomDatabase passed in. The
 * constructor builds two reusable statements, an INSERT OR REPLACE adapter and a DELETE, which the
 * write methods borrow. Each write runs inside its own transaction, so a failure rolls it back.
 * The read method binds a productID into a pooled query, maps every cursor row onto a new
 * ProductContentDataModel, and frees the cursor and query whether or not mapping succeeds.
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

import com.syvelio.model.ProductContentDataModel;

import java.util.ArrayList;
import java.util.List;

public final class MyProductContentDao_Impl implements MyProductContentDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds each entity's fields into it, executing once per list
   * element.
   */
  private final EntityInsertionAdapter<ProductContentDataModel> __insertionAdapterOfProductContentDataModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProductContentList;

  public MyProductContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductContentDataModel = new EntityInsertionAdapter<ProductContentDataModel>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind indices 1 to 10 in bind, so a column added here must be
        // added there at the same position. OR REPLACE deletes an existing row that clashes on a
        // key or unique constraint and writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `ProductContentDataModel` (`itemId`,`itemType`,`productID`,`name`,`price`,`pID`,`partnerid`,`image`,`description`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductContentDataModel value) {
        stmt.bindLong(1, value.itemId);
        stmt.bindLong(2, value.itemType);
        stmt.bindLong(3, value.productID);
        // Reference-typed fields bind SQL NULL when null because bindString rejects null;
        // primitive fields such as price and partnerid always bind a value.
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        stmt.bindDouble(5, value.price);
        if (value.pID == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pID);
        }
        stmt.bindLong(7, value.partnerid);
        if (value.image == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.image);
        }
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        if (value.type == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.type);
        }
      }
    };
    this.__preparedStmtOfDeleteAllProductContentList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProductContentDataModel";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllProductContentList() {
    // Throws when reached from inside a Room suspending transaction, which this blocking path does
    // not support.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProductContentList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful did not run, endTransaction rolls the delete back; the
      // statement is released in either case so later calls can reuse it.
      __db.endTransaction();
      __preparedStmtOfDeleteAllProductContentList.release(_stmt);
    }
  }

  @Override
  public void insertContents(final List<ProductContentDataModel> contents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list inserts nothing. If any row throws, setTransactionSuccessful is skipped and
      // every row already inserted by this call is rolled back with it.
      __insertionAdapterOfProductContentDataModel.insert(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductContentDataModel> fetchContents(final int productID) {
    final String _sql = "SELECT * FROM ProductContentDataModel WHERE productID = ? ORDER BY itemId";
    // Pooled query sized for one argument; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once before the loop, by name, so column order in SELECT * does not
      // matter; a column missing from the result throws here.
      final int _cursorIndexOfitemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfitemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfproductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfprice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfpID = CursorUtil.getColumnIndexOrThrow(_cursor, "pID");
      final int _cursorIndexOfpartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerid");
      final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOftype = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The row count only sizes the list; a productID with no rows gives an empty list, not null.
      final List<ProductContentDataModel> _result = new ArrayList<ProductContentDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductContentDataModel _item;
        _item = new ProductContentDataModel();
        _item.itemId = _cursor.getInt(_cursorIndexOfitemId);
        _item.itemType = _cursor.getInt(_cursorIndexOfitemType);
        _item.productID = _cursor.getInt(_cursorIndexOfproductID);
        _item.name = _cursor.getString(_cursorIndexOfname);
        _item.price = _cursor.getDouble(_cursorIndexOfprice);
        _item.pID = _cursor.getString(_cursorIndexOfpID);
        _item.partnerid = _cursor.getInt(_cursorIndexOfpartnerid);
        _item.image = _cursor.getString(_cursorIndexOfimage);
        _item.description = _cursor.getString(_cursorIndexOfdescription);
        _item.type = _cursor.getString(_cursorIndexOftype);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled query is leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
