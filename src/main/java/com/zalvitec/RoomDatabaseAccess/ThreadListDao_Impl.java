/*
 * Stores and reads Thread_list_Bean rows in a SQLite table through Room. Inserts bind each bean's
 * 31 fields in a fixed column order. Deletes remove either the whole table or the rows of one
 * thread type. Fetches return new beans filtered by thread type, and two of them also filter by
 * TotalPost. Every call runs on the one RoomDatabase held by the class; writes are wrapped in a
 * begin/mark-successful/end transaction, and pooled statements are acquired before use and
 * released in a finally block. Boolean fields are stored as 1 or 0 and read back as true for any
 * nonzero value.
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

import com.ixnetro.datamodel.Thread_list_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ThreadListDao over a single RoomDatabase. The constructor builds one insertion
 * adapter and two reusable delete statements once, and every method after that borrows them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ThreadListDao_Impl implements ThreadListDao {
  // Database used for every transaction and cursor here; the adapter and both shared statements
  // are tied to this same instance.
  private final RoomDatabase __db;

  // Holds the INSERT text and per-bean binding logic so one statement can be reused for each bean
  // of a batch.
  private final EntityInsertionAdapter<Thread_list_Bean> __insertionAdapterOfThreadListBean;

  // Reusable statement for the unfiltered delete; every acquire must be paired with a release so
  // the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteThreadList;

  // Reusable statement for the filtered delete; its single placeholder is rebound on each call
  // before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteListByThreadType;

  // Only sets up the statement templates; no SQL runs against the database while the DAO is being
  // built.
  public ThreadListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThreadListBean = new EntityInsertionAdapter<Thread_list_Bean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing or skipping the row. nullif(?, 0) turns an slId of 0 into NULL, so a bean
        // whose id is still 0 is not stored with id 0; slId 7 is stored as 7.
        return "INSERT OR ABORT INTO `Thread_list_Bean` (`slId`,`ImageName`,`ThreadId`,`Title`,`Content`,`Active`,`PostPermission`,`PostReplyPermission`,`TotalPost`,`TotalReplyPost`,`CreatedDate`,`DayAgo`,`CategoryId`,`FullName`,`CategoryName`,`SubCategoryId`,`SubCategoryName`,`ProfileImage`,`CreatedOn`,`Like`,`CountLike`,`LastPostTimeAgo`,`LastActivity`,`CreatedBy`,`CreatedType`,`UpdatedBy`,`UpdatedDate`,`THREADTYPE`,`CreatedByUser`,`GroupName`,`BatchId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Thread_list_Bean value) {
        stmt.bindLong(1, value.slId);
        // Each reference field is checked and written as SQL NULL explicitly rather than being
        // handed to bindString as null.
        if (value.ImageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ImageName);
        }
        // Numeric fields are bound directly with no null branch, so they always receive a concrete
        // integer value.
        stmt.bindLong(3, value.ThreadId);
        if (value.Title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Title);
        }
        if (value.Content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Content);
        }
        final int _tmp;
        // Booleans become integers for storage: true binds 1 and false binds 0, which the fetch
        // methods turn back with a nonzero test.
        _tmp = value.Active ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.PostPermission ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.PostReplyPermission ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // TotalPost is the value the responded and not-responded fetches split on, so the number
        // bound here decides which of those lists the row appears in.
        stmt.bindLong(9, value.TotalPost);
        stmt.bindLong(10, value.TotalReplyPost);
        if (value.CreatedDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CreatedDate);
        }
        if (value.DayAgo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DayAgo);
        }
        stmt.bindLong(13, value.CategoryId);
        if (value.FullName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.FullName);
        }
        if (value.CategoryName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CategoryName);
        }
        stmt.bindLong(16, value.SubCategoryId);
        if (value.SubCategoryName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.SubCategoryName);
        }
        if (value.ProfileImage == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ProfileImage);
        }
        if (value.CreatedOn == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.CreatedOn);
        }
        // Like and CountLike are both written as integers, in positions 20 and 21.
        stmt.bindLong(20, value.Like);
        stmt.bindLong(21, value.CountLike);
        if (value.LastPostTimeAgo == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.LastPostTimeAgo);
        }
        if (value.LastActivity == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.LastActivity);
        }
        if (value.CreatedBy == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.CreatedBy);
        }
        stmt.bindLong(25, value.CreatedType);
        stmt.bindLong(26, value.UpdatedBy);
        if (value.UpdatedDate == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.UpdatedDate);
        }
        // THREADTYPE is the column every delete-by-type and every fetch filters on. A bean saved
        // with the wrong type is invisible to the fetches for its intended type.
        stmt.bindLong(28, value.THREADTYPE);
        if (value.CreatedByUser == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.CreatedByUser);
        }
        if (value.GroupName == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.GroupName);
        }
        // BatchId is the last placeholder, 31, matching the last column in the INSERT list.
        stmt.bindLong(31, value.BatchId);
      }
    };
    // Has no WHERE clause, so running it empties the whole table whatever the thread type.
    this.__preparedStmtOfDeleteThreadList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Thread_list_Bean";
        return _query;
      }
    };
    // The single ? is bound to the caller's thread type in deleteListByThreadType before
    // execution.
    this.__preparedStmtOfDeleteListByThreadType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Thread_list_Bean WHERE THREADTYPE= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(List<Thread_list_Bean> bean) {
    // Room check that this blocking call is not being made from inside a suspending,
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row aborts, the exception skips
    // setTransactionSuccessful and endTransaction rolls back the rows already written: for three
    // beans where the second conflicts, none are kept.
    __db.beginTransaction();
    try {
      // Binds and executes the statement once per element; an empty list executes nothing and
      // commits an empty transaction.
      __insertionAdapterOfThreadListBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws; endTransaction commits only if setTransactionSuccessful
      // was reached, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(Thread_list_Bean bean) {
    // Same guard as the list insert, placed before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict here throws before the success mark, so the one row is rolled back and the
      // exception reaches the caller.
      __insertionAdapterOfThreadListBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteThreadList() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction starts and handed back in
    // the finally block on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThreadList.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction first and releasing the statement second keeps the statement held
      // until its work is committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteThreadList.release(_stmt);
    }
  }

  @Override
  public void deleteListByThreadType(final int threadTyp) {
    __db.assertNotSuspendingTransaction();
    // Borrowed before binding so the bound value belongs only to this call's copy of the
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteListByThreadType.acquire();
    int _argIndex = 1;
    // The bind happens outside the transaction because it touches only the statement. With
    // threadTyp 2, only rows whose THREADTYPE is 2 are removed and other types stay.
    _stmt.bindLong(_argIndex, threadTyp);
    __db.beginTransaction();
    try {
      // Deletes every matching row in one statement; zero matches simply leaves the table
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on both success and failure, so a later delete of either
      // kind can reuse the statement.
      __preparedStmtOfDeleteListByThreadType.release(_stmt);
    }
  }

  @Override
  public List<Thread_list_Bean> fetchAllThreadList(final int threadTyp) {
    // Returns all rows of one thread type, with no ordering clause.
    final String _sql = "SELECT * FROM Thread_list_Bean WHERE THREADTYPE= ?";
    // Takes a pooled query object sized for one argument; it must be released in the finally
    // block, which returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadTyp);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is instead of copying it first; null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and the lookup throws if a
      // column is absent. A table missing any expected column therefore fails before a single row
      // is read.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfPostPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostPermission");
      final int _cursorIndexOfPostReplyPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostReplyPermission");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfTotalReplyPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalReplyPost");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfDayAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "DayAgo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryId");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfLastPostTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "LastPostTimeAgo");
      final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "LastActivity");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedBy");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedDate");
      final int _cursorIndexOfTHREADTYPE = CursorUtil.getColumnIndexOrThrow(_cursor, "THREADTYPE");
      final int _cursorIndexOfCreatedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedByUser");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupName");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      // Sized from the row count up front; zero matching rows yield an empty list, never null.
      final List<Thread_list_Bean> _result = new ArrayList<Thread_list_Bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Thread_list_Bean _item;
        // Each row gets a new bean, so changing one returned item never affects another.
        _item = new Thread_list_Bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.ThreadId = _cursor.getInt(_cursorIndexOfThreadId);
        _item.Title = _cursor.getString(_cursorIndexOfTitle);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Nonzero becomes true, so a stored 1 reads as true and 0 as false, mirroring the 1 or 0
        // written by bind.
        _item.Active = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPostPermission);
        _item.PostPermission = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPostReplyPermission);
        _item.PostReplyPermission = _tmp_2 != 0;
        _item.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _item.TotalReplyPost = _cursor.getInt(_cursorIndexOfTotalReplyPost);
        _item.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.DayAgo = _cursor.getString(_cursorIndexOfDayAgo);
        _item.CategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.CategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.SubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item.SubCategoryName = _cursor.getString(_cursorIndexOfSubCategoryName);
        _item.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _item.CreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.Like = _cursor.getInt(_cursorIndexOfLike);
        _item.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _item.LastPostTimeAgo = _cursor.getString(_cursorIndexOfLastPostTimeAgo);
        _item.LastActivity = _cursor.getString(_cursorIndexOfLastActivity);
        _item.CreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.CreatedType = _cursor.getInt(_cursorIndexOfCreatedType);
        _item.UpdatedBy = _cursor.getInt(_cursorIndexOfUpdatedBy);
        _item.UpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
        // THREADTYPE is copied back even though the WHERE clause fixes it, so every returned bean
        // carries the requested type.
        _item.THREADTYPE = _cursor.getInt(_cursorIndexOfTHREADTYPE);
        _item.CreatedByUser = _cursor.getString(_cursorIndexOfCreatedByUser);
        _item.GroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.BatchId = _cursor.getInt(_cursorIndexOfBatchId);
        _result.add(_item);
      }
      // The list is returned before the finally block runs; the beans hold copied values, so
      // closing the cursor afterwards does not affect them.
      return _result;
    } finally {
      // Closing the cursor and releasing the query object in finally frees both even if a column
      // lookup or row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Thread_list_Bean> fetchAllRespondedandThread(final int threadTyp) {
    // Keeps only rows of the given type with at least one post: TotalPost 3 is included and
    // TotalPost 0 is excluded.
    final String _sql = "SELECT * FROM Thread_list_Bean WHERE THREADTYPE= ? AND TotalPost >0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // threadTyp is the only bound argument; the TotalPost threshold is fixed in the SQL text.
    _statement.bindLong(_argIndex, threadTyp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfPostPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostPermission");
      final int _cursorIndexOfPostReplyPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostReplyPermission");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfTotalReplyPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalReplyPost");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfDayAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "DayAgo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryId");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfLastPostTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "LastPostTimeAgo");
      final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "LastActivity");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedBy");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedDate");
      final int _cursorIndexOfTHREADTYPE = CursorUtil.getColumnIndexOrThrow(_cursor, "THREADTYPE");
      final int _cursorIndexOfCreatedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedByUser");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupName");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      // Empty when no row of this type has posts, for example when every matching row has
      // TotalPost 0.
      final List<Thread_list_Bean> _result = new ArrayList<Thread_list_Bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Thread_list_Bean _item;
        _item = new Thread_list_Bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.ThreadId = _cursor.getInt(_cursorIndexOfThreadId);
        _item.Title = _cursor.getString(_cursorIndexOfTitle);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Same 0/1 decoding as in fetchAllThreadList, so the three boolean fields read identically
        // from every fetch.
        _item.Active = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPostPermission);
        _item.PostPermission = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPostReplyPermission);
        _item.PostReplyPermission = _tmp_2 != 0;
        // Every row here has TotalPost above zero because of the WHERE clause.
        _item.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _item.TotalReplyPost = _cursor.getInt(_cursorIndexOfTotalReplyPost);
        _item.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.DayAgo = _cursor.getString(_cursorIndexOfDayAgo);
        _item.CategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.CategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.SubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item.SubCategoryName = _cursor.getString(_cursorIndexOfSubCategoryName);
        _item.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _item.CreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.Like = _cursor.getInt(_cursorIndexOfLike);
        _item.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _item.LastPostTimeAgo = _cursor.getString(_cursorIndexOfLastPostTimeAgo);
        _item.LastActivity = _cursor.getString(_cursorIndexOfLastActivity);
        _item.CreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.CreatedType = _cursor.getInt(_cursorIndexOfCreatedType);
        _item.UpdatedBy = _cursor.getInt(_cursorIndexOfUpdatedBy);
        _item.UpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
        _item.THREADTYPE = _cursor.getInt(_cursorIndexOfTHREADTYPE);
        _item.CreatedByUser = _cursor.getString(_cursorIndexOfCreatedByUser);
        _item.GroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.BatchId = _cursor.getInt(_cursorIndexOfBatchId);
        _result.add(_item);
      }
      // Returned as a separate list, not a view of the cursor.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query object is released only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<Thread_list_Bean> fetchAllNotRespondedandThread(final int threadTyp) {
    // TotalPost < 1 matches 0 or negative counts. Because the insert adapter always binds an
    // integer TotalPost, each row it wrote for a type falls into exactly one of this query and the
    // > 0 query.
    final String _sql = "SELECT * FROM Thread_list_Bean WHERE THREADTYPE= ? AND TotalPost <1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the query runs; a type with no rows returns an empty list.
    _statement.bindLong(_argIndex, threadTyp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageName");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "ThreadId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfPostPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostPermission");
      final int _cursorIndexOfPostReplyPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "PostReplyPermission");
      final int _cursorIndexOfTotalPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPost");
      final int _cursorIndexOfTotalReplyPost = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalReplyPost");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
      final int _cursorIndexOfDayAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "DayAgo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryId");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryId");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubCategoryName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ProfileImage");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "Like");
      final int _cursorIndexOfCountLike = CursorUtil.getColumnIndexOrThrow(_cursor, "CountLike");
      final int _cursorIndexOfLastPostTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "LastPostTimeAgo");
      final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "LastActivity");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedBy");
      final int _cursorIndexOfCreatedType = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedType");
      final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedBy");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedDate");
      final int _cursorIndexOfTHREADTYPE = CursorUtil.getColumnIndexOrThrow(_cursor, "THREADTYPE");
      final int _cursorIndexOfCreatedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedByUser");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupName");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      // Presized from the cursor count, which includes only rows whose TotalPost is below one.
      final List<Thread_list_Bean> _result = new ArrayList<Thread_list_Bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Thread_list_Bean _item;
        _item = new Thread_list_Bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.ImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.ThreadId = _cursor.getInt(_cursorIndexOfThreadId);
        _item.Title = _cursor.getString(_cursorIndexOfTitle);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Nonzero means true, matching the 1 or 0 written at insert time.
        _item.Active = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPostPermission);
        _item.PostPermission = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPostReplyPermission);
        _item.PostReplyPermission = _tmp_2 != 0;
        // Because of the filter, TotalPost is at most zero for every bean returned here.
        _item.TotalPost = _cursor.getInt(_cursorIndexOfTotalPost);
        _item.TotalReplyPost = _cursor.getInt(_cursorIndexOfTotalReplyPost);
        _item.CreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.DayAgo = _cursor.getString(_cursorIndexOfDayAgo);
        _item.CategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.FullName = _cursor.getString(_cursorIndexOfFullName);
        _item.CategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.SubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item.SubCategoryName = _cursor.getString(_cursorIndexOfSubCategoryName);
        _item.ProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _item.CreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.Like = _cursor.getInt(_cursorIndexOfLike);
        _item.CountLike = _cursor.getInt(_cursorIndexOfCountLike);
        _item.LastPostTimeAgo = _cursor.getString(_cursorIndexOfLastPostTimeAgo);
        _item.LastActivity = _cursor.getString(_cursorIndexOfLastActivity);
        _item.CreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.CreatedType = _cursor.getInt(_cursorIndexOfCreatedType);
        _item.UpdatedBy = _cursor.getInt(_cursorIndexOfUpdatedBy);
        _item.UpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
        // THREADTYPE is copied back, so each bean still states its type after leaving this method.
        _item.THREADTYPE = _cursor.getInt(_cursorIndexOfTHREADTYPE);
        _item.CreatedByUser = _cursor.getString(_cursorIndexOfCreatedByUser);
        _item.GroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.BatchId = _cursor.getInt(_cursorIndexOfBatchId);
        _result.add(_item);
      }
      // A list of new beans that stays valid after the cursor below is closed.
      return _result;
    } finally {
      // Cleanup runs on both the return and the exception path, like the other two fetch methods.
      _cursor.close();
      _statement.release();
    }
  }
}
