/*
 * Implements MyProductDao against the RoomDatabase passed in. The constructor prepares an INSERT
 * OR REPLACE adapter for ProductDetail rows and a shared DELETE statement. The two write methods
 * each use one of these inside their own transaction, so a failed batch or delete leaves the table
 * unchanged. fetchProducts binds a packageID into a pooled query, copies all eleven columns of
 * each row into a new ProductDetail in productID order, and always frees the cursor and query
 * afterwards.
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

import com.syvelio.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public final class MyProductDao_Impl implements MyProductDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insertProducts call; insert runs the compiled statement once per list
   * element.
   */
  private final EntityInsertionAdapter<ProductDetail> __insertionAdapterOfProductDetail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProductList;

  public MyProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductDetail = new EntityInsertionAdapter<ProductDetail>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders map to bind indices 1 to 11 in exactly this column order, so
        // bind must change with any edit here. A row clashing on a key or unique constraint is
        // replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `ProductDetail` (`productID`,`packageID`,`proType`,`name`,`price`,`pID`,`partnerid`,`discountInPercent`,`priceafterDiscount`,`image`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDetail value) {
        stmt.bindLong(1, value.productID);
        // A null packageID is stored as SQL NULL; such rows never come back from fetchProducts,
        // because packageID = NULL never matches.
        if (value.packageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageID);
        }
        stmt.bindLong(3, value.proType);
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
        // The discount fields are stored as the entity carries them; priceafterDiscount is not
        // derived from price and discountInPercent here.
        stmt.bindDouble(8, value.discountInPercent);
        stmt.bindDouble(9, value.priceafterDiscount);
        if (value.image == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.image);
        }
        if (value.description == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.description);
        }
      }
    };
    this.__preparedStmtOfDeleteAllProductList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProductDetail";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllProductList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProductList.acquire();
    __db.beginTransaction();
    try {
      // Removes every ProductDetail row in one statement; the count of deleted rows it returns is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Also runs after a throw: the transaction then ends without success and rolls back, and the
      // shared statement is handed back for reuse.
      __db.endTransaction();
      __preparedStmtOfDeleteAllProductList.release(_stmt);
    }
  }

  @Override
  public void insertProducts(final List<ProductDetail> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element's insert throws, setTransactionSuccessful is skipped and the whole call is
      // rolled back; for example, with three products and a failure on the third, the first two
      // are discarded too.
      __insertionAdapterOfProductDetail.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductDetail> fetchProducts(final String packageID) {
    final String _sql = "SELECT * FROM ProductDetail WHERE packageID = ? ORDER BY productID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageID binds NULL, and since = NULL is never true in SQL, the query then returns
    // an empty list.
    if (packageID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once by name, so column order in SELECT * does not matter; a column
      // missing from the result throws before any row is read.
      final int _cursorIndexOfproductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfpackageID = CursorUtil.getColumnIndexOrThrow(_cursor, "packageID");
      final int _cursorIndexOfproType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
      final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfprice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfpID = CursorUtil.getColumnIndexOrThrow(_cursor, "pID");
      final int _cursorIndexOfpartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerid");
      final int _cursorIndexOfdiscountInPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "discountInPercent");
      final int _cursorIndexOfpriceafterDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "priceafterDiscount");
      final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // An unmatched packageID yields an empty list, not null.
      final List<ProductDetail> _result = new ArrayList<ProductDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDetail _item;
        _item = new ProductDetail();
        _item.productID = _cursor.getInt(_cursorIndexOfproductID);
        _item.packageID = _cursor.getString(_cursorIndexOfpackageID);
        _item.proType = _cursor.getInt(_cursorIndexOfproType);
        _item.name = _cursor.getString(_cursorIndexOfname);
        _item.price = _cursor.getDouble(_cursorIndexOfprice);
        _item.pID = _cursor.getString(_cursorIndexOfpID);
        _item.partnerid = _cursor.getInt(_cursorIndexOfpartnerid);
        _item.discountInPercent = _cursor.getDouble(_cursorIndexOfdiscountInPercent);
        _item.priceafterDiscount = _cursor.getDouble(_cursorIndexOfpriceafterDiscount);
        _item.image = _cursor.getString(_cursorIndexOfimage);
        _item.description = _cursor.getString(_cursorIndexOfdescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether or not mapping throws, so the cursor is closed and the pooled query returned
      // in every case.
      _cursor.close();
      _statement.release();
    }
  }
}
