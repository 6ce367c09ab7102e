/*
 * Stores booklet chapters in table ChapterList through Room, selected by bookletId. The
 * constructor builds one insert adapter and two reusable DELETE statements, one for a single
 * booklet and one for the whole table. Every write runs in its own transaction that commits only
 * when the statement finishes; fetchChapters reads the matching rows back into new ChapterList
 * objects. No method updates a row, so chapters change only by deleting and inserting, and each of
 * those calls is its own transaction.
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

import com.daldevo.Bean.ChapterList;

import java.util.ArrayList;
import java.util.List;

public final class ChapterListDao_Impl implements ChapterListDao {
  private final RoomDatabase __db;

  /**
   * Binds each ChapterList's 23 fields into one INSERT; reused by every insertChapters call.
   */
  private final EntityInsertionAdapter<ChapterList> __insertionAdapterOfChapterList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChapterTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChapters;

  public ChapterListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterList = new EntityInsertionAdapter<ChapterList>(__db) {
      @Override
      public String createQuery() {
        // slNo is not in the column list, so its value comes from the table rather than the bean,
        // while fetchChapters reads it back; INSERT OR ABORT makes a row that breaks a constraint
        // throw.
        return "INSERT OR ABORT INTO `ChapterList` (`bookletId`,`ChapterID`,`ChapterName`,`ChapterDescription`,`Partnerid`,`IsActive`,`ChapterCreateDate`,`ActiveTill`,`ExamGroupName`,`TotalAssign`,`ChapterTotalRead`,`ChapterTotalUnRead`,`ChapterTotalHtml`,`ChapterTotalFile`,`ChapterTotalVideo`,`ChapterFileSizes`,`ChapterNotes`,`ChapterCoverImage`,`ContentVersion`,`TotalChapterContentCount`,`IsRevision`,`TestId`,`productid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterList value) {
        // Placeholders follow the column list in order, 1 for bookletId through 23 for productid;
        // a null String is bound with bindNull because bindString refuses null.
        if (value.bookletId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bookletId);
        }
        // ChapterID and the count fields are ints, bound with bindLong and stored as their value,
        // 0 when unset, never NULL.
        stmt.bindLong(2, value.ChapterID);
        if (value.ChapterName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ChapterName);
        }
        if (value.ChapterDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ChapterDescription);
        }
        if (value.Partnerid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Partnerid);
        }
        if (value.IsActive == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.IsActive);
        }
        if (value.ChapterCreateDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ChapterCreateDate);
        }
        if (value.ActiveTill == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ActiveTill);
        }
        if (value.ExamGroupName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ExamGroupName);
        }
        stmt.bindLong(10, value.TotalAssign);
        stmt.bindLong(11, value.ChapterTotalRead);
        stmt.bindLong(12, value.ChapterTotalUnRead);
        stmt.bindLong(13, value.ChapterTotalHtml);
        stmt.bindLong(14, value.ChapterTotalFile);
        stmt.bindLong(15, value.ChapterTotalVideo);
        stmt.bindLong(16, value.ChapterFileSizes);
        if (value.ChapterNotes == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ChapterNotes);
        }
        if (value.ChapterCoverImage == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ChapterCoverImage);
        }
        if (value.ContentVersion == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.ContentVersion);
        }
        // TotalChapterContentCount is a String field here, so it is bound as text like the other
        // nullable strings, not with bindLong.
        if (value.TotalChapterContentCount == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.TotalChapterContentCount);
        }
        if (value.IsRevision == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.IsRevision);
        }
        if (value.TestId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.TestId);
        }
        stmt.bindLong(23, value.productid);
      }
    };
    // DELETE for one booklet with a placeholder; the shared statement keeps its compiled form
    // across calls and gets a fresh binding in deleteChapters.
    this.__preparedStmtOfDeleteChapters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChapterList WHERE bookletId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChapterTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChapterList";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllChapterTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChapterTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChapterTable.release(_stmt);
    }
  }

  @Override
  public void insertChapters(final List<ChapterList> chapters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted under one transaction: an aborted row throws,
      // setTransactionSuccessful is skipped, and endTransaction undoes the earlier rows, so the
      // list is stored whole or not at all; an empty list commits with no change.
      __insertionAdapterOfChapterList.insert(chapters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChapters(final String bookletId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding so the bookletId goes onto the instance this call
    // holds until release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapters.acquire();
    // A null bookletId binds SQL NULL, and bookletId = NULL is never true, so it deletes no rows,
    // not even rows whose bookletId is NULL.
    if (bookletId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, bookletId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs after endTransaction and also after a failure, returning the shared statement
      // for the next call.
      __preparedStmtOfDeleteChapters.release(_stmt);
    }
  }

  @Override
  public List<ChapterList> fetchChapters(final String bookletId) {
    final String _sql = "SELECT * FROM ChapterList WHERE bookletId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The same NULL rule holds here: a null bookletId matches no row and yields an empty list.
    if (bookletId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookletId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An unknown bookletId or an empty table gives an empty list, never null; without ORDER BY
      // the row order is whatever SQLite returns.
      final List<ChapterList> _result = new ArrayList<ChapterList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterList _item = new ChapterList();
        // Each column index is looked up anew on every row, so a column missing from the table
        // throws on the first row read.
        _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
        _item.bookletId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bookletId"));
        _item.ChapterID = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterID"));
        _item.ChapterName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName"));
        _item.ChapterDescription = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterDescription"));
        _item.Partnerid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Partnerid"));
        _item.IsActive = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive"));
        _item.ChapterCreateDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterCreateDate"));
        _item.ActiveTill = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ActiveTill"));
        _item.ExamGroupName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ExamGroupName"));
        _item.TotalAssign = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalAssign"));
        _item.ChapterTotalRead = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterTotalRead"));
        _item.ChapterTotalUnRead = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterTotalUnRead"));
        _item.ChapterTotalHtml = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterTotalHtml"));
        _item.ChapterTotalFile = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterTotalFile"));
        _item.ChapterTotalVideo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterTotalVideo"));
        _item.ChapterFileSizes = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterFileSizes"));
        _item.ChapterNotes = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterNotes"));
        _item.ChapterCoverImage = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterCoverImage"));
        _item.ContentVersion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ContentVersion"));
        _item.TotalChapterContentCount = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalChapterContentCount"));
        _item.IsRevision = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "IsRevision"));
        _item.TestId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestId"));
        // productid is read as an int just as it was bound, so a value written by insertChapters
        // comes back unchanged.
        _item.productid = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "productid"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
