/*
 * Implements FilePathDao on Room. The constructor builds one insertion adapter and three shared
 * DELETE statements against the same RoomDatabase, and every call reuses them. Each write checks
 * that it is not inside a suspending transaction, wraps its statement in a transaction that
 * commits only if the statement returns normally, and then releases the shared statement. The read
 * uses a pooled RoomSQLiteQuery, maps each cursor row into a new FilePathBean, and releases the
 * cursor and query in finally. Null string arguments are bound as SQL NULL, and since NULL = NULL
 * is never true, such calls match no rows.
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

import com.zalvitec.Bean.FilePathBean;

import java.util.ArrayList;
import java.util.List;

public final class FilePathDao_Impl implements FilePathDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FilePathBean> __insertionAdapterOfFilePathBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFilePathTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilePathTableByTestId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilePathByFileId;

  public FilePathDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilePathBean = new EntityInsertionAdapter<FilePathBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint violation throw, which leaves the transaction in
        // insertOnlySingleRecord uncommitted. nullif(?, 0) stores an slNo of 0 as NULL rather than
        // as 0.
        return "INSERT OR ABORT INTO `FilePathBean` (`slNo`,`fileID`,`filePath`,`testId`,`sectionId`,`questionId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilePathBean value) {
        // Placeholders are bound by position in the column order of the INSERT: slNo 1, fileID 2,
        // filePath 3, testId 4, sectionId 5, questionId 6. Any reordering must keep both sides
        // matched.
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.fileID);
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.testId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.testId);
        }
        if (value.sectionId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sectionId);
        }
        stmt.bindLong(6, value.questionId);
      }
    };
    this.__preparedStmtOfDeleteAllFilePathTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilePathBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilePathTableByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilePathBean WHERE testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilePathByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilePathBean WHERE testId = ? AND fileID = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllFilePathTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFilePathTable.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by executeUpdateDelete is dropped, so callers cannot
      // learn how many paths were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFilePathTable.release(_stmt);
    }
  }

  @Override
  public void deleteFilePathTableByTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilePathTableByTestId.acquire();
    int _argIndex = 1;
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilePathTableByTestId.release(_stmt);
    }
  }

  @Override
  public void insertOnlySingleRecord(final FilePathBean filePathBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilePathBean.insert(filePathBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilePathBean> fetchFilePathList(final String testId, final int questionId) {
    // ORDER BY slNo ASC fixes the list order; without it SQLite returns rows in no guaranteed
    // order.
    final String _sql = "SELECT * FROM FilePathBean WHERE testId = ? AND questionId = ? ORDER BY slNo ASC";
    // Takes a pooled query object sized for two arguments. It must be released after the cursor
    // closes, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (testId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, testId);
    }
    _statement.bindLong(2, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount presizes the list. An empty result gives an empty list, never null.
      final List<FilePathBean> _result = new ArrayList<FilePathBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilePathBean _item = new FilePathBean();
        // Column indices are looked up by name on each row. A missing column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
        _item.fileID = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fileID"));
        _item.filePath = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "filePath"));
        _item.testId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "testId"));
        _item.sectionId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId"));
        _item.questionId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "questionId"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteFilePathByFileId(final String testId, final int fileID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilePathByFileId.acquire();
    if (testId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, testId);
    }
    // fileID alone does not pick a row: both testId and fileID must match, and every matching row
    // is deleted.
    _stmt.bindLong(2, fileID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilePathByFileId.release(_stmt);
    }
  }
}
