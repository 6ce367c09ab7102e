/*
 * Stores and reads Thread_inner_list_Bean rows through Room on one shared RoomDatabase. The
 * constructor prepares one insertion adapter and two reusable delete statements. Each insert and
 * delete method wraps its work in a transaction that commits only if no exception is thrown. Both
 * fetch methods bind two int filters into a pooled query, walk the cursor row by row and copy
 * every column into a new bean, then close the cursor and release the query in a finally block.
 * The eighteen column names appear in the insert SQL, the bind indexes and both cursor mappings,
 * so a schema change must update all of them.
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

import com.ixnetro.datamodel.Thread_inner_list_Bean;

import java.util.ArrayList;
import java.util.List;

public final class ThreadInnerDetailsDao_Impl implements ThreadInnerDetailsDao {
  /**
   * Database that every statement and transaction here runs against; all four mutating methods
   * begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a bean; both insert methods use it, whether they pass a single
   * bean or a whole list.
   */
  private final EntityInsertionAdapter<Thread_inner_list_Bean> __insertionAdapterOfThread_inner_list_Bean;

  /**
   * Reusable compiled DELETE statements: acquire hands one out, and release must follow so it can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlladDetailsTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThreadDetailsByID;

  public ThreadInnerDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThread_inner_list_Bean = new EntityInsertionAdapter<Thread_inner_list_Bean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a row that breaks a constraint throw instead of replacing the
        // existing row. nullif(?, 0) stores NULL when slId is 0, so a new bean whose slId is 0 is
        // written with a NULL slId rather than 0.
        return "INSERT OR ABORT INTO `Thread_inner_list_Bean` (`slId`,`ID`,`ParentID`,`ThreadID`,`PostedBy`,`TotalPost`,`CountLike`,`Like`,`CreatedBy`,`CreatedType`,`PostText`,`FullName`,`CreatedDate`,`ImageName`,`ProfileImage`,`Active`,`ReportAbuse`,`detailType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Thread_inner_list_Bean value) {
        // Bind positions 1 to 18 follow the column list in createQuery one for one; reordering
        // either side without the other puts values in the wrong columns.
        stmt.bindLong(1, value.slId);
        stmt.bindLong(2, value.ID);
        stmt.bindLong(3, value.ParentID);
        stmt.bindLong(4, value.ThreadID);
        stmt.bindLong(5, value.PostedBy);
        stmt.bindLong(6, value.TotalPost);
        stmt.bindLong(7, value.CountLike);
        stmt.bindLong(8, value.Like);
        stmt.bindLong(9, value.CreatedBy);
        stmt.bindLong(10, value.CreatedType);
        // Null strings must go through bindNull, so a bean with no PostText stores SQL NULL; the
        // same rule applies to the four string columns that follow.
        if (value.PostText == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.PostText);
        }
        if (value.FullName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.FullName);
        }
        if (value.CreatedDate == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CreatedDate);
        }
        if (value.ImageName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ImageName);
        }
        if (value.ProfileImage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ProfileImage);
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.Active ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindLong(17, value.ReportAbuse);
        stmt.bindLong(18, value.detailType);
      }
    };
    this.__preparedStmtOfDeleteAlladDetailsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM Thread_inner_list_Bean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteThreadDetailsByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound to the thread id before each execution.
        final String _query = "DELETE FROM Thread_inner_list_Bean  WHERE ThreadID= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(List<Thread_inner_list_Bean> thread_inner_list_Bean) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfThread_inner_list_Bean.insert(thread_inner_list_Bean);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure; when setTransactionSuccessful was not reached, ending the
      // transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(Thread_inner_list_Bean thread_inner_list_Bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfThread_inner_list_Bean.insert(thread_inner_list_Bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAlladDetailsTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlladDetailsTable.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting from an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlladDetailsTable.release(_stmt);
    }
  }

  @Override
  public void deleteThreadDetailsByID(int threadID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThreadDetailsByID.acquire();
    int _argIndex = 1;
    // Bound before the transaction starts. Because the statement is shared, each call rebinds its
    // own id; for example, threadID 7 deletes every row whose ThreadID is 7, whatever its
    // detailType or ParentID.
    _stmt.bindLong(_argIndex, threadID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteThreadDetailsByID.release(_stmt);
    }
  }

  @Override
  public List<Thread_inner_list_Bean> fetchThreadDetailsList(int Thread_ID, int detail_type) {
    final String _sql = "SELECT * FROM Thread_inner_list_Bean WHERE ThreadID= ? AND detailType= ?";
    // Pooled query sized for two arguments, bound in placeholder order; the release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, Thread_ID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, detail_type);
    __db.assertNotSuspendingTransaction();
    // Returns an open cursor that must be closed in every case, including on exceptions.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentID");
      final int _cursorIndexOfThreadID = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadID");
      final int _cursorIndexOfPostedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "PostedBy");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "PostText");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfReportAbuse = CursorUtil.getColumnIndexOrThrow(_cursor, "ReportAbuse");
      final int _cursorIndexOfDetailType = CursorUtil.getColumnIndexOrThrow(_cursor, "detailType");
      // Presized to the row count so that adding rows does not resize the list.
      final List<Thread_inner_list_Bean> _result = new ArrayList<Thread_inner_list_Bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Thread_inner_list_Bean _item;
        // Each row gets a fresh bean, so no instance is shared between list entries.
        _item = new Thread_inner_list_Bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.ID = _cursor.getInt(_cursorIndexOfID);
        _item.ParentID = _cursor.getInt(_cursorIndexOfParentID);
        _item.ThreadID = _cursor.getInt(_cursorIndexOfThreadID);
        _item.PostedBy = _cursor.getInt(_cursorIndexOfPostedBy);
        _item.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _item.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _item.Like = _cursor.getInt(_cursorIndexOfLike);
        _item.CreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
        _item.CreatedType = _cursor.getInt(_cursorIndexOfCreatedType);
        _item.PostText = _cursor.getString(_cursorIndexOfPostText);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final int _tmp;
        // Any nonzero Active value reads back as true, which matches the 1/0 written on insert.
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _item.Active = _tmp != 0;
        _item.ReportAbuse = _cursor.getInt(_cursorIndexOfReportAbuse);
        _item.detailType = _cursor.getInt(_cursorIndexOfDetailType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Thread_inner_list_Bean> fetchThreadInnerDetailsList(int threadID, int parentID) {
    final String _sql = "SELECT * FROM Thread_inner_list_Bean WHERE ThreadID= ? AND ParentID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentID");
      final int _cursorIndexOfThreadID = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadID");
      final int _cursorIndexOfPostedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "PostedBy");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "PostText");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfReportAbuse = CursorUtil.getColumnIndexOrThrow(_cursor, "ReportAbuse");
      final int _cursorIndexOfDetailType = CursorUtil.getColumnIndexOrThrow(_cursor, "detailType");
      final List<Thread_inner_list_Bean> _result = new ArrayList<Thread_inner_list_Bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Thread_inner_list_Bean _item;
        _item = new Thread_inner_list_Bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.ID = _cursor.getInt(_cursorIndexOfID);
        _item.ParentID = _cursor.getInt(_cursorIndexOfParentID);
        _item.ThreadID = _cursor.getInt(_cursorIndexOfThreadID);
        _item.PostedBy = _cursor.getInt(_cursorIndexOfPostedBy);
        _item.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _item.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _item.Like = _cursor.getInt(_cursorIndexOfLike);
        _item.CreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
        _item.CreatedType = _cursor.getInt(_cursorIndexOfCreatedType);
        _item.PostText = _cursor.getString(_cursorIndexOfPostText);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _item.Active = _tmp != 0;
        _item.ReportAbuse = _cursor.getInt(_cursorIndexOfReportAbuse);
        _item.detailType = _cursor.getInt(_cursorIndexOfDetailType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
