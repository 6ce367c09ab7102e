/*
 * Stores and reads student profile rows in the Profile_bd_bean table. insertProfile writes
 * thirteen columns through an insertion adapter, and deleteAllProfileTable empties the table
 * through a shared statement that is compiled once and reused. fetchProfileData returns every row
 * as a new Profile_bd_bean. Each write runs in its own transaction, so a failed write leaves the
 * table unchanged.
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

import com.cytalor.Bean.Profile_bd_bean;

import java.util.ArrayList;
import java.util.List;

public final class ProfileDetailsDao_Impl implements ProfileDetailsDao {
  private final RoomDatabase __db;

  /**
   * Binds thirteen profile fields in the column order of its insert. slNo is not among them, so
   * the bean's slNo is never written and that column gets whatever the table itself assigns.
   */
  private final EntityInsertionAdapter<Profile_bd_bean> __insertionAdapterOfProfile_bd_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfileTable;

  public ProfileDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile_bd_bean = new EntityInsertionAdapter<Profile_bd_bean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means an insert that breaks a table constraint throws and is rolled back by
        // insertProfile; it never replaces an existing profile row.
        return "INSERT OR ABORT INTO `Profile_bd_bean` (`STUDENTID`,`FullName`,`Email`,`Photo`,`BatchName`,`UniqueSudentId`,`MobileNumber`,`PartnerId`,`STUDNETSTUS`,`Address`,`Gender`,`IsApproved`,`BatchId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile_bd_bean value) {
        // Each nullable string is bound as NULL when absent, because bindString rejects null.
        if (value.STUDENTID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.STUDENTID);
        }
        if (value.FullName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.FullName);
        }
        if (value.Email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Email);
        }
        if (value.Photo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Photo);
        }
        if (value.BatchName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.BatchName);
        }
        if (value.UniqueSudentId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.UniqueSudentId);
        }
        if (value.MobileNumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.MobileNumber);
        }
        if (value.PartnerId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.PartnerId);
        }
        if (value.STUDNETSTUS == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.STUDNETSTUS);
        }
        if (value.Address == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.Address);
        }
        if (value.Gender == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Gender);
        }
        // IsApproved and BatchId are ints, so they always bind a number and never NULL.
        stmt.bindLong(12, value.IsApproved);
        stmt.bindLong(13, value.BatchId);
      }
    };
    this.__preparedStmtOfDeleteAllProfileTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Profile_bd_bean";
        return _query;
      }
    };
  }

  /**
   * Removes all profile rows in one transaction. If the delete fails it is rolled back, and the
   * statement is released in finally either way.
   */
  @Override
  public void deleteAllProfileTable() {
    // Throws inside a coroutine context inherited from a suspending transaction; Room also refuses
    // beginTransaction on the main thread unless the database allows main-thread queries.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfileTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfileTable.release(_stmt);
    }
  }

  /**
   * With no WHERE or ORDER BY, rows come back in whatever order SQLite scans them. An empty table
   * gives an empty list, and several stored profiles give several entries.
   */
  @Override
  public List<Profile_bd_bean> fetchProfileData() {
    final String _sql = "SELECT * FROM Profile_bd_bean";
    // 0 is the number of ? placeholders, since this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is resolved once by name before the loop. slNo is read back even though
      // insertProfile does not write it, and getColumnIndexOrThrow throws if any named column is
      // absent.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfSTUDENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "STUDENTID");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "Photo");
      final int _cursorIndexOfBatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchName");
      final int _cursorIndexOfUniqueSudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "UniqueSudentId");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "MobileNumber");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "PartnerId");
      final int _cursorIndexOfSTUDNETSTUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STUDNETSTUS");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "Gender");
      final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "IsApproved");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      // Sized to the row count, so the list never grows while rows are added.
      final List<Profile_bd_bean> _result = new ArrayList<Profile_bd_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile_bd_bean _item;
        _item = new Profile_bd_bean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.STUDENTID = _cursor.getString(_cursorIndexOfSTUDENTID);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.Email = _cursor.getString(_cursorIndexOfEmail);
        _item.Photo = _cursor.getString(_cursorIndexOfPhoto);
        _item.BatchName = _cursor.getString(_cursorIndexOfBatchName);
        _item.UniqueSudentId = _cursor.getString(_cursorIndexOfUniqueSudentId);
        _item.MobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        _item.PartnerId = _cursor.getString(_cursorIndexOfPartnerId);
        _item.STUDNETSTUS = _cursor.getString(_cursorIndexOfSTUDNETSTUS);
        _item.Address = _cursor.getString(_cursorIndexOfAddress);
        _item.Gender = _cursor.getString(_cursorIndexOfGender);
        _item.IsApproved = _cursor.getInt(_cursorIndexOfIsApproved);
        _item.BatchId = _cursor.getInt(_cursorIndexOfBatchId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one profile in its own transaction. A second call without deleteAllProfileTable adds
   * another row unless a constraint makes OR ABORT throw.
   */
  @Override
  public void insertProfile(final Profile_bd_bean profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile_bd_bean.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
