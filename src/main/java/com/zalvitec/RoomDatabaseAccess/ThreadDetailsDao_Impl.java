/*
 * Implements the thread-detail DAO against a RoomDatabase. It writes ThreadListDetailBean objects
 * as 18-column rows, deletes either all rows or those matching one thread id and type, and reads
 * one such row back into a bean. The constructor prepares one insertion adapter and two reusable
 * delete statements over the shared database. Every write runs in its own transaction, and the
 * fetch copies cursor columns into bean fields by name. An insert that breaks a table constraint
 * throws instead of overwriting the existing row.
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

import com.ixnetro.datamodel.ThreadListDetailBean;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ThreadDetailsDao_Impl implements ThreadDetailsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ThreadListDetailBean> __insertionAdapterOfThreadListDetailBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThreadDetailsTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThreadDetail;

  public ThreadDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThreadListDetailBean = new EntityInsertionAdapter<ThreadListDetailBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement, and nullif(?, 0)
        // turns an slId of 0 into NULL. The 18 columns are listed in the same order as the bind
        // slots below.
        return "INSERT OR ABORT INTO `ThreadListDetailBean` (`slId`,`ThreadId`,`TotalPost`,`Like`,`CountLike`,`CreatedBy`,`CreatedType`,`Title`,`Content`,`FullName`,`DayAgo`,`CreatedDate`,`ImageName`,`ProfileImage`,`THREADTYPE`,`EncCreatedBy`,`BatchId`,`GroupName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThreadListDetailBean value) {
        // Integer fields are always bound as numbers; slot 1 is slId and slot 15 is THREADTYPE.
        stmt.bindLong(1, value.slId);
        stmt.bindLong(2, value.ThreadId);
        stmt.bindLong(3, value.TotalPost);
        stmt.bindLong(4, value.Like);
        stmt.bindLong(5, value.CountLike);
        stmt.bindLong(6, value.CreatedBy);
        // Each String field is bound as SQL NULL when the Java field is null, since bindString
        // would reject null; the fetch turns NULL back into null.
        if (value.CreatedType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CreatedType);
        }
        if (value.Title == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Title);
        }
        if (value.Content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.Content);
        }
        if (value.FullName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.FullName);
        }
        if (value.DayAgo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DayAgo);
        }
        if (value.CreatedDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CreatedDate);
        }
        if (value.ImageName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.ImageName);
        }
        if (value.ProfileImage == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ProfileImage);
        }
        stmt.bindLong(15, value.THREADTYPE);
        if (value.EncCreatedBy == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.EncCreatedBy);
        }
        if (value.BatchId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.BatchId);
        }
        if (value.GroupName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.GroupName);
        }
      }
    };
    // Compiled once and reused through acquire and release; the finally blocks below hand the
    // statement back even when the delete throws.
    this.__preparedStmtOfDeleteThreadDetailsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ThreadListDetailBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteThreadDetail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ThreadListDetailBean WHERE ThreadId= ? AND THREADTYPE = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(final List<ThreadListDetailBean> threadListDetailBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans go in under one transaction: if the second of three breaks a constraint, the
      // exception skips setTransactionSuccessful and endTransaction rolls back the first as well,
      // so none are stored.
      __insertionAdapterOfThreadListDetailBean.insert(threadListDetailBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(final ThreadListDetailBean threadListDetailBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern for a single bean; a conflict throws out of this method and
      // nothing is written.
      __insertionAdapterOfThreadListDetailBean.insert(threadListDetailBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteThreadDetailsTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThreadDetailsTable.acquire();
    __db.beginTransaction();
    try {
      // Empties the table; the count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteThreadDetailsTable.release(_stmt);
    }
  }

  @Override
  public void deleteThreadDetail(final int thread_type, final int threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThreadDetail.acquire();
    int _argIndex = 1;
    // The SQL tests ThreadId in slot 1 and THREADTYPE in slot 2, the reverse of the parameters:
    // deleteThreadDetail(2, 15) deletes rows with ThreadId 15 and THREADTYPE 2.
    _stmt.bindLong(_argIndex, threadId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, thread_type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteThreadDetail.release(_stmt);
    }
  }

  @Override
  public ThreadListDetailBean fetchThreadDetails(final int thread_type, final int threadId) {
    final String _sql = "SELECT * FROM ThreadListDetailBean WHERE ThreadId= ? AND THREADTYPE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Same slot order as the delete: threadId goes in slot 1, thread_type in slot 2.
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, thread_type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a renamed or missing column throws here.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadId");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfDayAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "DayAgo");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfTHREADTYPE = CursorUtil.getColumnIndexOrThrow(_cursor, "THREADTYPE");
      final int _cursorIndexOfEncCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "EncCreatedBy");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupName");
      final ThreadListDetailBean _result;
      // Only the first matching row becomes a bean; no match returns null, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new ThreadListDetailBean();
        _result.slId = _cursor.getInt(_cursorIndexOfSlId);
        _result.ThreadId = _cursor.getInt(_cursorIndexOfThreadId);
        _result.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _result.Like = _cursor.getInt(_cursorIndexOfLike);
        _result.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _result.CreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
        // getString returns null for NULL columns, so strings stored as NULL by the insert come
        // back as null fields.
        _result.CreatedType = _cursor.getString(_cursorIndexOfCreatedType);
        _result.Title = _cursor.getString(_cursorIndexOfTitle);
        _result.Content = _cursor.getString(_cursorIndexOfContent);
        _result.FullName = _cursor.getString(_cursorIndexOfFullName);
        _result.DayAgo = _cursor.getString(_cursorIndexOfDayAgo);
        _result.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _result.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _result.THREADTYPE = _cursor.getInt(_cursorIndexOfTHREADTYPE);
        _result.EncCreatedBy = _cursor.getString(_cursorIndexOfEncCreatedBy);
        _result.BatchId = _cursor.getString(_cursorIndexOfBatchId);
        _result.GroupName = _cursor.getString(_cursorIndexOfGroupName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
