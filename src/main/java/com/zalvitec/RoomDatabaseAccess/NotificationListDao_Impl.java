/*
 * Implements NotificationListDao against the RoomDatabase passed in. Writes go through an INSERT
 * OR ABORT adapter and a shared DELETE statement, each wrapped in its own transaction so a failure
 * leaves the table as it was. Both read methods run a pooled query, turn each cursor row into a
 * Notification_db_bean through the shared static row mapper, and always close the cursor and
 * release the query. The filtered read matches rows by notificationType, and the other returns the
 * whole table.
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

import com.notification.Bean.Notification_db_bean;

import java.util.ArrayList;
import java.util.List;

public final class NotificationListDao_Impl implements NotificationListDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotificationTable;

  private final EntityInsertionAdapter<Notification_db_bean> __insertionAdapterOfNotification_db_bean;

  public NotificationListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification_db_bean = new EntityInsertionAdapter<Notification_db_bean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a key or unique-constraint clash throw instead of replacing the row. slNo
        // is not in the column list, so its stored value is whatever the table supplies.
        return "INSERT OR ABORT INTO `Notification_db_bean` (`notificationType`,`Id`,`Name`,`Description`,`FilePath`,`FileName`,`ConcernDate`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification_db_bean value) {
        // Every column bound here is a String field, so each one binds SQL NULL when its field is
        // null.
        if (value.notificationType == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.notificationType);
        }
        if (value.Id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Id);
        }
        if (value.Name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Name);
        }
        if (value.Description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Description);
        }
        if (value.FilePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.FilePath);
        }
        if (value.FileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.FileName);
        }
        if (value.ConcernDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ConcernDate);
        }
      }
    };
    this.__preparedStmtOfDeleteAllNotificationTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Notification_db_bean";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllNotificationTable() {
    // Throws when reached inside a Room suspending transaction, which this blocking method does
    // not support.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotificationTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotificationTable.release(_stmt);
    }
  }

  @Override
  public void insertNotifications(final List<Notification_db_bean> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the insert aborts on a clash, one duplicate in the list throws out of this method,
      // skips setTransactionSuccessful and rolls back every row it had already inserted.
      __insertionAdapterOfNotification_db_bean.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Notification_db_bean> fetchAllNotifications() {
    // With no ORDER BY, SQLite guarantees no row order; callers needing one must sort the result.
    final String _sql = "SELECT * FROM Notification_db_bean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table yields an empty list, not null.
      final List<Notification_db_bean> _result = new ArrayList<Notification_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readNotification(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notification_db_bean> fetchNotificationsByType(final String notificationType) {
    final String _sql = "SELECT * FROM Notification_db_bean WHERE notificationType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null type binds NULL, and notificationType = NULL never matches, so rows stored with a
    // null type can only be reached through fetchAllNotifications.
    if (notificationType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, notificationType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Notification_db_bean> _result = new ArrayList<Notification_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readNotification(_cursor));
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row, so the caller must already have moved onto a row. Column
   * indices are looked up by name on every call, and a missing column throws on the first row.
   * slNo is read back even though inserts never write it.
   */
  private static Notification_db_bean __readNotification(Cursor _cursor) {
    final Notification_db_bean _item = new Notification_db_bean();
    _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
    _item.notificationType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType"));
    _item.Id = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Id"));
    _item.Name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Name"));
    _item.Description = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Description"));
    _item.FilePath = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "FilePath"));
    _item.FileName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "FileName"));
    _item.ConcernDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ConcernDate"));
    return _item;
  }
}
