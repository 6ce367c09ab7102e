/*
 * Stores, reads and deletes Messages rows in a Room database. It uses one insertion adapter and
 * two reusable delete statements, all built once in the constructor against the same RoomDatabase.
 * Every write runs inside its own begin, setTransactionSuccessful and end sequence, so an
 * exception before setTransactionSuccessful rolls the whole call back. Reads bind a uniqueId, walk
 * the cursor and copy each column into a new Messages object. The 23 insert placeholders are bound
 * by position in bind, while reads look columns up by name.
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

import com.daldevo.Activity.Messages;

import java.util.ArrayList;
import java.util.List;

public final class ChatListDao_Impl implements ChatListDao {
  private final RoomDatabase __db;

  /**
   * Turns Messages objects into rows of the insert query below; created once and reused by both
   * insert methods.
   */
  private final EntityInsertionAdapter<Messages> __insertionAdapterOfMessages;

  /**
   * Compiled delete that is shared and reused between calls; each use must acquire it and release
   * it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChats;

  public ChatListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The query text and bind must agree: placeholder N in createQuery is filled by the bind call
    // with index N.
    this.__insertionAdapterOfMessages = new EntityInsertionAdapter<Messages>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a slNo of 0 as NULL, so slNo 0 becomes NULL and slNo 7 stays 7. OR ABORT
        // makes a conflicting row throw rather than replace the existing one.
        return "INSERT OR ABORT INTO `Messages` (`slNo`,`uniqueId`,`message`,`timestamp`,`Isactive`,`BatchId`,`Username`,`User_Id`,`ImageUrl`,`user_type`,`view_type`,`isViewOpen`,`chatkey`,`date`,`Filepath`,`FileName`,`FileType`,`quoted_user`,`quoted_message`,`quotedImage`,`quoted_userId`,`quoted_user_chatkey`,`postimage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Messages value) {
        // slNo is bound as it is; the nullif in the query decides whether it becomes NULL.
        stmt.bindLong(1, value.slNo);
        // Every nullable string column follows this pattern: a null field is bound as SQL NULL,
        // because bindString cannot take null.
        if (value.uniqueId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uniqueId);
        }
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        stmt.bindLong(4, value.timestamp);
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; fetchChatList reads any
        // nonzero value back as true.
        _tmp = value.Isactive ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.BatchId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.BatchId);
        }
        if (value.Username == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Username);
        }
        if (value.User_Id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.User_Id);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ImageUrl);
        }
        stmt.bindLong(10, value.user_type);
        stmt.bindLong(11, value.view_type);
        final int _tmp_1;
        _tmp_1 = value.isViewOpen ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        if (value.chatkey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.chatkey);
        }
        if (value.date == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.date);
        }
        if (value.Filepath == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.Filepath);
        }
        if (value.FileName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.FileName);
        }
        stmt.bindLong(17, value.FileType);
        if (value.quoted_user == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.quoted_user);
        }
        if (value.quoted_message == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.quoted_message);
        }
        if (value.quotedImage == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.quotedImage);
        }
        if (value.quoted_userId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.quoted_userId);
        }
        if (value.quoted_user_chatkey == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.quoted_user_chatkey);
        }
        if (value.postimage == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.postimage);
        }
      }
    };
    // Deletes only the rows whose uniqueId equals the bound argument.
    this.__preparedStmtOfDeleteChatList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Messages WHERE uniqueId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this removes every row in Messages.
        final String _query = "DELETE FROM Messages ";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(final List<Messages> chatmessages) {
    // Room throws here if a coroutine-suspending transaction is active on this thread, rather than
    // mixing the two kinds of transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the list row by row inside one transaction. If any row aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back every row already inserted. An
      // empty list commits nothing.
      __insertionAdapterOfMessages.insert(chatmessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(final Messages chatmessages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessages.insert(chatmessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatList(final String uniqId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatList.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "uniqueId = NULL" is never true, so a null argument deletes
    // no rows.
    if (uniqId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned but ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even on failure, so later calls can
      // acquire it again.
      __preparedStmtOfDeleteChatList.release(_stmt);
    }
  }

  @Override
  public void deleteChats() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally whether or
    // not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChats.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChats.release(_stmt);
    }
  }

  @Override
  public List<Messages> fetchChatList(final String uniqId) {
    final String _sql = "SELECT * FROM Messages WHERE uniqueId = ?";
    // The second argument is the number of bind arguments, one for the uniqueId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteChatList, a null id matches no rows, so the result is an empty list.
    if (uniqId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without an explicit transaction and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. Each lookup throws if the column is
      // missing from the result set.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsactive = CursorUtil.getColumnIndexOrThrow(_cursor, "Isactive");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "BatchId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "Username");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "User_Id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "view_type");
      final int _cursorIndexOfIsViewOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewOpen");
      final int _cursorIndexOfChatkey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatkey");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "Filepath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "FileType");
      final int _cursorIndexOfQuotedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "quoted_user");
      final int _cursorIndexOfQuotedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoted_message");
      final int _cursorIndexOfQuotedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "quotedImage");
      final int _cursorIndexOfQuotedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "quoted_userId");
      final int _cursorIndexOfQuotedUserChatkey = CursorUtil.getColumnIndexOrThrow(_cursor, "quoted_user_chatkey");
      final int _cursorIndexOfPostimage = CursorUtil.getColumnIndexOrThrow(_cursor, "postimage");
      // The list is pre-sized from the cursor's row count; zero rows give an empty list, never
      // null.
      final List<Messages> _result = new ArrayList<Messages>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Messages _item;
        _item = new Messages();
        // slNo was bound with bindLong but is read back with getInt.
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _item.message = _cursor.getString(_cursorIndexOfMessage);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsactive);
        _item.Isactive = _tmp != 0;
        _item.BatchId = _cursor.getString(_cursorIndexOfBatchId);
        _item.Username = _cursor.getString(_cursorIndexOfUsername);
        _item.User_Id = _cursor.getString(_cursorIndexOfUserId);
        _item.ImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.user_type = _cursor.getInt(_cursorIndexOfUserType);
        _item.view_type = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsViewOpen);
        _item.isViewOpen = _tmp_1 != 0;
        _item.chatkey = _cursor.getString(_cursorIndexOfChatkey);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.Filepath = _cursor.getString(_cursorIndexOfFilepath);
        _item.FileName = _cursor.getString(_cursorIndexOfFileName);
        _item.FileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.quoted_user = _cursor.getString(_cursorIndexOfQuotedUser);
        _item.quoted_message = _cursor.getString(_cursorIndexOfQuotedMessage);
        _item.quotedImage = _cursor.getString(_cursorIndexOfQuotedImage);
        _item.quoted_userId = _cursor.getString(_cursorIndexOfQuotedUserId);
        _item.quoted_user_chatkey = _cursor.getString(_cursorIndexOfQuotedUserChatkey);
        _item.postimage = _cursor.getString(_cursorIndexOfPostimage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
