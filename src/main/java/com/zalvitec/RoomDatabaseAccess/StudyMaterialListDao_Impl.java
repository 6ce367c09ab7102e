/*
 * Keeps the study-material booklets of the Booklet_bean table through Room. A reusable insertion
 * adapter writes lists of beans, a shared DELETE empties the table, and fetchBooklets reads every
 * row back into new beans. Each write runs in its own transaction and commits only on success. The
 * insert does not name slNo, so the slNo a bean carries is not written, and the stored value is
 * only seen on the beans that fetchBooklets returns.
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

import com.daldevo.Bean.Booklet_bean;

import java.util.ArrayList;
import java.util.List;

public final class StudyMaterialListDao_Impl implements StudyMaterialListDao {
  /**
   * The database shared by the adapter, the DELETE statement and every query.
   */
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT once and binds each bean through bind.
   */
  private final EntityInsertionAdapter<Booklet_bean> __insertionAdapterOfBooklet_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStudyMaterialTable;

  public StudyMaterialListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBooklet_bean = new EntityInsertionAdapter<Booklet_bean>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns match the twenty placeholders and bind indexes 1 to 20, and slNo is left
        // out. OR ABORT makes a constraint conflict throw, so insertBooklets rolls back the whole
        // list.
        return "INSERT OR ABORT INTO `Booklet_bean` (`EBookletId`,`BookletName`,`BookletCoverImage`,`BookletDescription`,`PartnerId`,`IsEBookLetActive`,`EBookletCreateDate`,`EbookletTotalHtml`,`EbookletTotalFile`,`EbookletTotalVideo`,`EbookletTotalChapters`,`EbookletTotalStudent`,`EbookletTotalFileSize`,`ExamGroupName`,`ChapterVersion`,`TotalChapterCount`,`ExamGroupId`,`ChapterList`,`EBookLetCategoryId`,`EBookLetCategoryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booklet_bean value) {
        // Every field is text and may be null. A null value is bound as SQL NULL because
        // bindString does not take null, and the same check repeats for each index.
        if (value.EBookletId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.EBookletId);
        }
        if (value.BookletName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.BookletName);
        }
        if (value.BookletCoverImage == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.BookletCoverImage);
        }
        if (value.BookletDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.BookletDescription);
        }
        if (value.PartnerId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.PartnerId);
        }
        if (value.IsEBookLetActive == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.IsEBookLetActive);
        }
        if (value.EBookletCreateDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.EBookletCreateDate);
        }
        if (value.EbookletTotalHtml == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.EbookletTotalHtml);
        }
        if (value.EbookletTotalFile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.EbookletTotalFile);
        }
        if (value.EbookletTotalVideo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.EbookletTotalVideo);
        }
        if (value.EbookletTotalChapters == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.EbookletTotalChapters);
        }
        if (value.EbookletTotalStudent == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.EbookletTotalStudent);
        }
        if (value.EbookletTotalFileSize == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.EbookletTotalFileSize);
        }
        if (value.ExamGroupName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ExamGroupName);
        }
        if (value.ChapterVersion == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ChapterVersion);
        }
        if (value.TotalChapterCount == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.TotalChapterCount);
        }
        if (value.ExamGroupId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ExamGroupId);
        }
        if (value.ChapterList == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ChapterList);
        }
        if (value.EBookLetCategoryId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.EBookLetCategoryId);
        }
        // The last index is 20, which must stay equal to the placeholder count in createQuery.
        if (value.EBookLetCategoryName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.EBookLetCategoryName);
        }
      }
    };
    // The DELETE has no WHERE clause, so each call removes every booklet.
    this.__preparedStmtOfDeleteStudyMaterialTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Booklet_bean";
        return _query;
      }
    };
  }

  @Override
  public void deleteStudyMaterialTable() {
    __db.assertNotSuspendingTransaction();
    // Borrowed from the shared statement and released in finally, so it stays reusable after a
    // failed delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStudyMaterialTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStudyMaterialTable.release(_stmt);
    }
  }

  @Override
  public void insertBooklets(final List<Booklet_bean> booklets) {
    // Throws if this blocking method is called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the beans in list order. An exception skips setTransactionSuccessful, so
      // endTransaction undoes the rows already written.
      __insertionAdapterOfBooklet_bean.insert(booklets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Booklet_bean> fetchBooklets() {
    // There is no ORDER BY, so the booklets come back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM Booklet_bean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used as returned, without a copy and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the row count, so an empty table gives an empty list.
      final List<Booklet_bean> _result = new ArrayList<Booklet_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Booklet_bean _item = new Booklet_bean();
        // getInt returns 0 for a NULL slNo.
        _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
        // Each column is looked up by name for every row, and a column missing from the table
        // throws IllegalArgumentException.
        _item.EBookletId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EBookletId"));
        _item.BookletName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "BookletName"));
        _item.BookletCoverImage = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "BookletCoverImage"));
        _item.BookletDescription = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "BookletDescription"));
        _item.PartnerId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PartnerId"));
        _item.IsEBookLetActive = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "IsEBookLetActive"));
        _item.EBookletCreateDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EBookletCreateDate"));
        _item.EbookletTotalHtml = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalHtml"));
        _item.EbookletTotalFile = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalFile"));
        _item.EbookletTotalVideo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalVideo"));
        _item.EbookletTotalChapters = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalChapters"));
        _item.EbookletTotalStudent = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalStudent"));
        _item.EbookletTotalFileSize = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EbookletTotalFileSize"));
        _item.ExamGroupName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ExamGroupName"));
        _item.ChapterVersion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterVersion"));
        _item.TotalChapterCount = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalChapterCount"));
        _item.ExamGroupId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ExamGroupId"));
        _item.ChapterList = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterList"));
        _item.EBookLetCategoryId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EBookLetCategoryId"));
        _item.EBookLetCategoryName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EBookLetCategoryName"));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is handed back to Room's pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
