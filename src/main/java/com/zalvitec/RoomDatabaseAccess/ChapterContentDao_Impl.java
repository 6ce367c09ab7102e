/*
 * Stores, reads, updates and deletes ChapterContent_Bean rows in a Room database table of the same
 * name, against the one RoomDatabase passed to the constructor. Inserts go through an insertion
 * adapter that binds 46 bean fields to 46 placeholders in a fixed order. Deletes and the content
 * update reuse shared compiled statements: each call binds its arguments, runs inside its own
 * transaction, and releases the statement in a finally block. Reads use pooled queries and copy
 * each cursor row back into a new bean by column name. Booleans are stored as 1 or 0 and read back
 * as nonzero meaning true; null Strings are stored as SQL NULL and come back as null.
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

import com.daldevo.Bean.ChapterContent_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All calls block the calling thread. Writes commit only when the statement finishes without an
 * exception; otherwise the transaction rolls back.
 */
@SuppressWarnings("unchecked")
public final class ChapterContentDao_Impl implements ChapterContentDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the field-to-placeholder binding. All three insert methods share it,
   * so a list or array is written through the same statement shape row after row.
   */
  private final EntityInsertionAdapter<ChapterContent_Bean> __insertionAdapterOfChapterContent_Bean;

  /**
   * Shared statement that deletes the rows of one chapter. It is acquired and released around each
   * call to deleteContentListTable.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContentListTable;

  /**
   * Shared statement with no arguments that clears the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContentTable;

  /**
   * Shared statement for updateContent. Its three placeholders are content, content id and chapter
   * id, in that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  /**
   * Only builds the adapter and statement objects here. The SQL each one returns from createQuery
   * is what it compiles when it is used.
   */
  public ChapterContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterContent_Bean = new EntityInsertionAdapter<ChapterContent_Bean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a repeated key, throw, and the
        // enclosing transaction then rolls back. nullif(?, 0) stores a slNo of 0 as NULL, so the
        // column's own key or default rule applies. For example, slNo 0 is written as NULL, while
        // slNo 7 is written as 7.
        return "INSERT OR ABORT INTO `ChapterContent_Bean` (`slNo`,`ContentID`,`ChapterID`,`ContentTitle`,`ContentDescription`,`Content`,`ContentType`,`contenttypeid`,`ChapterName`,`EbookName`,`FileNames`,`Partnerid`,`IsActive`,`CreateDate`,`DownloadLink`,`EmbededCode`,`EnableAndroid`,`ReadThisContent`,`TestId`,`ChapterDescription`,`VideoUrl`,`ChapterActiveTill`,`EBookletId`,`ContentCoverImage`,`ContentVersion`,`ChapterCoverImage`,`VimeoLink`,`EOAURL`,`secret`,`AuthKey`,`VimeoId`,`CoaID`,`EventshowIn`,`EnableChat`,`GroupChat`,`IsLiveEvent`,`IsplayliveRecord`,`IsForAndroid`,`GroupChatmodes`,`StartDateTime`,`EndDateTime`,`ZoomAuth`,`MeetingId`,`meetingpass`,`ZoomSecret`,`ThumbnailPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterContent_Bean value) {
        // Placeholder numbers must follow the column list above one for one, from slNo at 1 to
        // ThumbnailPath at 46. If a column is moved in one place but not the other, values land in
        // the wrong columns and no error is raised.
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.ContentID);
        stmt.bindLong(3, value.ChapterID);
        // A null String is bound with bindNull, because the platform's bindString rejects null.
        // Each nullable String field below follows the same pattern.
        if (value.ContentTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ContentTitle);
        }
        if (value.ContentDescription == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ContentDescription);
        }
        if (value.Content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Content);
        }
        if (value.ContentType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ContentType);
        }
        // contenttypeid is a primitive int, so it can never be null and is bound without a check.
        stmt.bindLong(8, value.contenttypeid);
        if (value.ChapterName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ChapterName);
        }
        if (value.EbookName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.EbookName);
        }
        if (value.FileNames == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.FileNames);
        }
        if (value.Partnerid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.Partnerid);
        }
        if (value.IsActive == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.IsActive);
        }
        if (value.CreateDate == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CreateDate);
        }
        if (value.DownloadLink == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DownloadLink);
        }
        if (value.EmbededCode == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.EmbededCode);
        }
        if (value.EnableAndroid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.EnableAndroid);
        }
        if (value.ReadThisContent == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ReadThisContent);
        }
        if (value.TestId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.TestId);
        }
        if (value.ChapterDescription == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ChapterDescription);
        }
        if (value.VideoUrl == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.VideoUrl);
        }
        if (value.ChapterActiveTill == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.ChapterActiveTill);
        }
        if (value.EBookletId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.EBookletId);
        }
        if (value.ContentCoverImage == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.ContentCoverImage);
        }
        if (value.ContentVersion == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.ContentVersion);
        }
        if (value.ChapterCoverImage == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.ChapterCoverImage);
        }
        if (value.VimeoLink == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.VimeoLink);
        }
        if (value.EOAURL == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.EOAURL);
        }
        if (value.secret == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.secret);
        }
        if (value.AuthKey == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.AuthKey);
        }
        if (value.VimeoId == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.VimeoId);
        }
        // CoaID and EventshowIn are primitive ints and are bound as longs without a null check.
        stmt.bindLong(32, value.CoaID);
        stmt.bindLong(33, value.EventshowIn);
        // Each boolean is stored as 1 for true and 0 for false. The fetch methods turn any nonzero
        // value back into true.
        final int _tmp;
        _tmp = value.EnableChat ? 1 : 0;
        stmt.bindLong(34, _tmp);
        final int _tmp_1;
        _tmp_1 = value.GroupChat ? 1 : 0;
        stmt.bindLong(35, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.IsLiveEvent ? 1 : 0;
        stmt.bindLong(36, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.IsplayliveRecord ? 1 : 0;
        stmt.bindLong(37, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.IsForAndroid ? 1 : 0;
        stmt.bindLong(38, _tmp_4);
        // GroupChatmodes is an int and sits between the boolean columns and the trailing String
        // columns.
        stmt.bindLong(39, value.GroupChatmodes);
        // From here to the end, the String fields fill positions 40 to 46, with the same null
        // handling as before.
        if (value.StartDateTime == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.StartDateTime);
        }
        if (value.EndDateTime == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.EndDateTime);
        }
        if (value.ZoomAuth == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.ZoomAuth);
        }
        if (value.MeetingId == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.MeetingId);
        }
        if (value.meetingpass == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.meetingpass);
        }
        if (value.ZoomSecret == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.ZoomSecret);
        }
        // ThumbnailPath takes the last placeholder, 46. A new column needs both a new placeholder
        // in the query and a matching bind here.
        if (value.ThumbnailPath == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.ThumbnailPath);
        }
      }
    };
    // Deletes by chapter. The chapter id arrives as a String.
    this.__preparedStmtOfDeleteContentListTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null ChapterId binds NULL, and ChapterID= NULL is never true in SQL, so that call
        // deletes nothing.
        final String _query = "DELETE FROM ChapterContent_Bean WHERE ChapterID= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContentTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row of the table.
        final String _query = "DELETE FROM ChapterContent_Bean";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the Content column of rows that match both ids. Every other column is left
        // as stored.
        final String _query = "UPDATE ChapterContent_Bean SET Content=? WHERE ContentID = ? AND ChapterID=?";
        return _query;
      }
    };
  }

  /**
   * Inserts every element of the varargs array in one transaction, so the batch commits whole or
   * not at all. If any row aborts, setTransactionSuccessful is skipped and endTransaction rolls
   * back the rows already inserted in this call. An empty array commits an empty transaction.
   */
  @Override
  public void insertMultipleRecord(final ChapterContent_Bean... contentlist) {
    // Room checks here that this blocking call is not made from inside a suspending transaction,
    // and throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterContent_Bean.insert(contentlist);
      // This line is reached only if every insert returned without throwing. Only this mark lets
      // endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike. It commits if the transaction was marked successful,
      // otherwise it rolls back, so the transaction never stays open.
      __db.endTransaction();
    }
  }

  /**
   * Works like insertMultipleRecord but takes a List. All rows share one transaction, and an empty
   * list writes nothing.
   */
  @Override
  public void insertMultipleListRecord(final List<ChapterContent_Bean> contentlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterContent_Bean.insert(contentlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one bean in its own transaction. A conflict throws from the insert and leaves the
   * table unchanged.
   */
  @Override
  public void insertOnlySingleRecord(final ChapterContent_Bean contentlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterContent_Bean.insert(contentlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all rows whose ChapterID equals the given id, in one transaction. With no match it
   * finishes quietly and deletes nothing.
   */
  @Override
  public void deleteContentListTable(final String ChapterId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement for this query. Every acquire must be paired
    // with a release, which happens in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentListTable.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction begins. Binding only fills the statement and
    // touches no table.
    if (ChapterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ChapterId);
    }
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded. Callers cannot tell whether any row was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even when the delete throws, so the shared
      // statement is always given back for the next call.
      __preparedStmtOfDeleteContentListTable.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction, using the same acquire, run and release order as
   * deleteContentListTable.
   */
  @Override
  public void deleteAllContentTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContentTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContentTable.release(_stmt);
    }
  }

  /**
   * Returns the number of rows whose Content was replaced. For example, one row matching both ids
   * gives 1, no match gives 0, and two rows sharing both ids give 2. A null content binds NULL and
   * clears Content in the matched rows.
   */
  @Override
  public int updateContent(final String content, final String ContentId, final String ChapterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    // The argument indexes 1, 2 and 3 must match the placeholder order in the UPDATE text:
    // content, then ContentId, then ChapterId.
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (ContentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ContentId);
    }
    // A null id binds NULL, the WHERE clause then matches nothing, and the method returns 0.
    _argIndex = 3;
    if (ChapterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ChapterId);
    }
    __db.beginTransaction();
    try {
      // The count is taken before the commit is marked. The finally block still runs after the
      // return, so the transaction ends and the statement is released before the caller gets the
      // value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  /**
   * Returns every row of one chapter as new beans, in whatever order SQLite returns them, since
   * the query has no ORDER BY. With no rows, or with a null ChapterId, the result is an empty
   * list, never null.
   */
  @Override
  public List<ChapterContent_Bean> fetchAllContentList(final String ChapterId) {
    final String _sql = "SELECT * FROM ChapterContent_Bean WHERE ChapterID= ?";
    // Takes a pooled query object with room for one argument. It must be released after the cursor
    // is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ChapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ChapterId);
    }
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is used as returned, without a copy and without
    // a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so SELECT * does not depend on
      // column order. getColumnIndexOrThrow throws if any named column is missing, before any row
      // is read.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfContentID = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentID");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterID");
      final int _cursorIndexOfContentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentTitle");
      final int _cursorIndexOfContentDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentDescription");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentType");
      final int _cursorIndexOfContenttypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttypeid");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName");
      final int _cursorIndexOfEbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "EbookName");
      final int _cursorIndexOfFileNames = CursorUtil.getColumnIndexOrThrow(_cursor, "FileNames");
      final int _cursorIndexOfPartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "Partnerid");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "DownloadLink");
      final int _cursorIndexOfEmbededCode = CursorUtil.getColumnIndexOrThrow(_cursor, "EmbededCode");
      final int _cursorIndexOfEnableAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "EnableAndroid");
      final int _cursorIndexOfReadThisContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ReadThisContent");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "TestId");
      final int _cursorIndexOfChapterDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterDescription");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "VideoUrl");
      final int _cursorIndexOfChapterActiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterActiveTill");
      final int _cursorIndexOfEBookletId = CursorUtil.getColumnIndexOrThrow(_cursor, "EBookletId");
      final int _cursorIndexOfContentCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentCoverImage");
      final int _cursorIndexOfContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentVersion");
      final int _cursorIndexOfChapterCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterCoverImage");
      final int _cursorIndexOfVimeoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoLink");
      final int _cursorIndexOfEOAURL = CursorUtil.getColumnIndexOrThrow(_cursor, "EOAURL");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfAuthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthKey");
      final int _cursorIndexOfVimeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoId");
      final int _cursorIndexOfCoaID = CursorUtil.getColumnIndexOrThrow(_cursor, "CoaID");
      final int _cursorIndexOfEventshowIn = CursorUtil.getColumnIndexOrThrow(_cursor, "EventshowIn");
      final int _cursorIndexOfEnableChat = CursorUtil.getColumnIndexOrThrow(_cursor, "EnableChat");
      final int _cursorIndexOfGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupChat");
      final int _cursorIndexOfIsLiveEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLiveEvent");
      final int _cursorIndexOfIsplayliveRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "IsplayliveRecord");
      final int _cursorIndexOfIsForAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "IsForAndroid");
      final int _cursorIndexOfGroupChatmodes = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupChatmodes");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDateTime");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDateTime");
      final int _cursorIndexOfZoomAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ZoomAuth");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "MeetingId");
      final int _cursorIndexOfMeetingpass = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingpass");
      final int _cursorIndexOfZoomSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "ZoomSecret");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailPath");
      // The list is sized from the cursor's row count. No rows gives an empty list.
      final List<ChapterContent_Bean> _result = new ArrayList<ChapterContent_Bean>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends when it returns false.
      while(_cursor.moveToNext()) {
        final ChapterContent_Bean _item;
        _item = new ChapterContent_Bean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.ContentID = _cursor.getInt(_cursorIndexOfContentID);
        _item.ChapterID = _cursor.getInt(_cursorIndexOfChapterID);
        // getString returns null for a NULL column, which mirrors the bindNull used on insert.
        _item.ContentTitle = _cursor.getString(_cursorIndexOfContentTitle);
        _item.ContentDescription = _cursor.getString(_cursorIndexOfContentDescription);
        _item.Content = _cursor.getString(_cursorIndexOfContent);
        _item.ContentType = _cursor.getString(_cursorIndexOfContentType);
        _item.contenttypeid = _cursor.getInt(_cursorIndexOfContenttypeid);
        _item.ChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.EbookName = _cursor.getString(_cursorIndexOfEbookName);
        _item.FileNames = _cursor.getString(_cursorIndexOfFileNames);
        _item.Partnerid = _cursor.getString(_cursorIndexOfPartnerid);
        _item.IsActive = _cursor.getString(_cursorIndexOfIsActive);
        _item.CreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.DownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
        _item.EmbededCode = _cursor.getString(_cursorIndexOfEmbededCode);
        _item.EnableAndroid = _cursor.getString(_cursorIndexOfEnableAndroid);
        _item.ReadThisContent = _cursor.getString(_cursorIndexOfReadThisContent);
        _item.TestId = _cursor.getString(_cursorIndexOfTestId);
        _item.ChapterDescription = _cursor.getString(_cursorIndexOfChapterDescription);
        _item.VideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.ChapterActiveTill = _cursor.getString(_cursorIndexOfChapterActiveTill);
        _item.EBookletId = _cursor.getString(_cursorIndexOfEBookletId);
        _item.ContentCoverImage = _cursor.getString(_cursorIndexOfContentCoverImage);
        _item.ContentVersion = _cursor.getString(_cursorIndexOfContentVersion);
        _item.ChapterCoverImage = _cursor.getString(_cursorIndexOfChapterCoverImage);
        _item.VimeoLink = _cursor.getString(_cursorIndexOfVimeoLink);
        _item.EOAURL = _cursor.getString(_cursorIndexOfEOAURL);
        _item.secret = _cursor.getString(_cursorIndexOfSecret);
        _item.AuthKey = _cursor.getString(_cursorIndexOfAuthKey);
        _item.VimeoId = _cursor.getString(_cursorIndexOfVimeoId);
        _item.CoaID = _cursor.getInt(_cursorIndexOfCoaID);
        _item.EventshowIn = _cursor.getInt(_cursorIndexOfEventshowIn);
        // Stored integers become booleans with != 0. For example, 1 gives true and 0 gives false,
        // and any other nonzero value would also give true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableChat);
        _item.EnableChat = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupChat);
        _item.GroupChat = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiveEvent);
        _item.IsLiveEvent = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsplayliveRecord);
        _item.IsplayliveRecord = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsForAndroid);
        _item.IsForAndroid = _tmp_4 != 0;
        _item.GroupChatmodes = _cursor.getInt(_cursorIndexOfGroupChatmodes);
        _item.StartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _item.EndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _item.ZoomAuth = _cursor.getString(_cursorIndexOfZoomAuth);
        _item.MeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        _item.meetingpass = _cursor.getString(_cursorIndexOfMeetingpass);
        _item.ZoomSecret = _cursor.getString(_cursorIndexOfZoomSecret);
        _item.ThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        // Each row gets its own new bean, so the beans in the list share no state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if mapping
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by chapter id and content id. It returns null when nothing matches, including
   * when either id is null, since = NULL never matches.
   */
  @Override
  public ChapterContent_Bean fetchContent(final String ChapterId, final String ContentId) {
    final String _sql = "SELECT * FROM ChapterContent_Bean WHERE ChapterID= ? AND ContentID= ?";
    // The pooled query has two argument slots. Slot 1 is ChapterId and slot 2 is ContentId,
    // following the WHERE clause order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ChapterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ChapterId);
    }
    _argIndex = 2;
    if (ContentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ContentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These name-based lookups are the same as in fetchAllContentList. A column change must be
      // reflected in both methods and in the insert binding.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfContentID = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentID");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterID");
      final int _cursorIndexOfContentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentTitle");
      final int _cursorIndexOfContentDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentDescription");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "Content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentType");
      final int _cursorIndexOfContenttypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttypeid");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName");
      final int _cursorIndexOfEbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "EbookName");
      final int _cursorIndexOfFileNames = CursorUtil.getColumnIndexOrThrow(_cursor, "FileNames");
      final int _cursorIndexOfPartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "Partnerid");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "DownloadLink");
      final int _cursorIndexOfEmbededCode = CursorUtil.getColumnIndexOrThrow(_cursor, "EmbededCode");
      final int _cursorIndexOfEnableAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "EnableAndroid");
      final int _cursorIndexOfReadThisContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ReadThisContent");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "TestId");
      final int _cursorIndexOfChapterDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterDescription");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "VideoUrl");
      final int _cursorIndexOfChapterActiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterActiveTill");
      final int _cursorIndexOfEBookletId = CursorUtil.getColumnIndexOrThrow(_cursor, "EBookletId");
      final int _cursorIndexOfContentCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentCoverImage");
      final int _cursorIndexOfContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentVersion");
      final int _cursorIndexOfChapterCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterCoverImage");
      final int _cursorIndexOfVimeoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoLink");
      final int _cursorIndexOfEOAURL = CursorUtil.getColumnIndexOrThrow(_cursor, "EOAURL");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfAuthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthKey");
      final int _cursorIndexOfVimeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoId");
      final int _cursorIndexOfCoaID = CursorUtil.getColumnIndexOrThrow(_cursor, "CoaID");
      final int _cursorIndexOfEventshowIn = CursorUtil.getColumnIndexOrThrow(_cursor, "EventshowIn");
      final int _cursorIndexOfEnableChat = CursorUtil.getColumnIndexOrThrow(_cursor, "EnableChat");
      final int _cursorIndexOfGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupChat");
      final int _cursorIndexOfIsLiveEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLiveEvent");
      final int _cursorIndexOfIsplayliveRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "IsplayliveRecord");
      final int _cursorIndexOfIsForAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "IsForAndroid");
      final int _cursorIndexOfGroupChatmodes = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupChatmodes");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDateTime");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDateTime");
      final int _cursorIndexOfZoomAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ZoomAuth");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "MeetingId");
      final int _cursorIndexOfMeetingpass = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingpass");
      final int _cursorIndexOfZoomSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "ZoomSecret");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ThumbnailPath");
      final ChapterContent_Bean _result;
      // Only the first matching row is mapped. If several rows share both ids, the rest are
      // ignored, and which one comes first is not fixed by the query.
      if(_cursor.moveToFirst()) {
        _result = new ChapterContent_Bean();
        _result.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _result.ContentID = _cursor.getInt(_cursorIndexOfContentID);
        _result.ChapterID = _cursor.getInt(_cursorIndexOfChapterID);
        _result.ContentTitle = _cursor.getString(_cursorIndexOfContentTitle);
        _result.ContentDescription = _cursor.getString(_cursorIndexOfContentDescription);
        _result.Content = _cursor.getString(_cursorIndexOfContent);
        _result.ContentType = _cursor.getString(_cursorIndexOfContentType);
        _result.contenttypeid = _cursor.getInt(_cursorIndexOfContenttypeid);
        _result.ChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.EbookName = _cursor.getString(_cursorIndexOfEbookName);
        _result.FileNames = _cursor.getString(_cursorIndexOfFileNames);
        _result.Partnerid = _cursor.getString(_cursorIndexOfPartnerid);
        _result.IsActive = _cursor.getString(_cursorIndexOfIsActive);
        _result.CreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _result.DownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
        _result.EmbededCode = _cursor.getString(_cursorIndexOfEmbededCode);
        _result.EnableAndroid = _cursor.getString(_cursorIndexOfEnableAndroid);
        _result.ReadThisContent = _cursor.getString(_cursorIndexOfReadThisContent);
        _result.TestId = _cursor.getString(_cursorIndexOfTestId);
        _result.ChapterDescription = _cursor.getString(_cursorIndexOfChapterDescription);
        _result.VideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.ChapterActiveTill = _cursor.getString(_cursorIndexOfChapterActiveTill);
        _result.EBookletId = _cursor.getString(_cursorIndexOfEBookletId);
        _result.ContentCoverImage = _cursor.getString(_cursorIndexOfContentCoverImage);
        _result.ContentVersion = _cursor.getString(_cursorIndexOfContentVersion);
        _result.ChapterCoverImage = _cursor.getString(_cursorIndexOfChapterCoverImage);
        _result.VimeoLink = _cursor.getString(_cursorIndexOfVimeoLink);
        _result.EOAURL = _cursor.getString(_cursorIndexOfEOAURL);
        _result.secret = _cursor.getString(_cursorIndexOfSecret);
        _result.AuthKey = _cursor.getString(_cursorIndexOfAuthKey);
        _result.VimeoId = _cursor.getString(_cursorIndexOfVimeoId);
        _result.CoaID = _cursor.getInt(_cursorIndexOfCoaID);
        _result.EventshowIn = _cursor.getInt(_cursorIndexOfEventshowIn);
        // Booleans are decoded the same way as in the list fetch: any nonzero integer gives true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableChat);
        _result.EnableChat = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupChat);
        _result.GroupChat = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiveEvent);
        _result.IsLiveEvent = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsplayliveRecord);
        _result.IsplayliveRecord = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsForAndroid);
        _result.IsForAndroid = _tmp_4 != 0;
        _result.GroupChatmodes = _cursor.getInt(_cursorIndexOfGroupChatmodes);
        _result.StartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _result.EndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _result.ZoomAuth = _cursor.getString(_cursorIndexOfZoomAuth);
        _result.MeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        _result.meetingpass = _cursor.getString(_cursorIndexOfMeetingpass);
        _result.ZoomSecret = _cursor.getString(_cursorIndexOfZoomSecret);
        _result.ThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
      } else {
        // An empty cursor gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether a bean, null or an exception comes out
      // of the try block.
      _cursor.close();
      _statement.release();
    }
  }
}
