/*
 * Stores and reads per-test progress rows in the TestStatusBean table through a RoomDatabase. Each
 * row holds a serial number, a test id, a status code and the last question index. The constructor
 * builds one insertion adapter and four reusable write statements, all bound to the same database.
 * Each write method acquires its statement, binds arguments, runs it inside a transaction and
 * releases it, while the two reads build a pooled query and map the cursor. Updates and deletes
 * find rows by testId, never by slNo.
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

import com.quariDor.TestStatusBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestStatusDao_Impl implements TestStatusDao {
  // Shared by the adapter, every prepared statement and both queries; all transactions and cursors
  // in this class run against this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TestStatusBean> __insertionAdapterOfTestStatusBean;

  // A SharedSQLiteStatement compiles its SQL once and hands it out through acquire, so each
  // acquire must be paired with a release, as the finally blocks below do.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTestindexStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTestProgressStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTestStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTestStatuseByTestId;

  public TestStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestStatusBean = new EntityInsertionAdapter<TestStatusBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a slNo of 0 as NULL rather than as the number 0. OR REPLACE makes a
        // constraint conflict replace the existing row.
        return "INSERT OR REPLACE INTO `TestStatusBean` (`slNo`,`testId`,`testStatus`,`lastQuestionIndex`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestStatusBean value) {
        // Bind slots follow the column list of the insert query: slNo, testId, testStatus,
        // lastQuestionIndex.
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.getTestId());
        stmt.bindLong(3, value.testStatus);
        stmt.bindLong(4, value.lastQuestionIndex);
      }
    };
    this.__preparedStmtOfUpdateTestindexStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TestStatusBean SET lastQuestionIndex =? WHERE  testId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTestProgressStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TestStatusBean SET testStatus = ? WHERE  testId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTestStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TestStatusBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTestStatuseByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TestStatusBean WHERE testId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertOnlySingleRecord(final TestStatusBean testStatusBean) {
    // Throws before any work if called from inside a suspending transaction; every method in this
    // class makes the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestStatusBean.insert(testStatusBean);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTestindexStatus(final int testId, final int lastQuesIndex) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestindexStatus.acquire();
    int _argIndex = 1;
    // The SQL puts lastQuestionIndex in slot 1 and testId in slot 2, the reverse of the parameter
    // order: updateTestindexStatus(7, 3) sets lastQuestionIndex to 3 on rows whose testId is 7.
    _stmt.bindLong(_argIndex, lastQuesIndex);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, testId);
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 means no row has that testId, and no row is inserted
      // in that case.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement is handed back whether
      // the update succeeded or threw.
      __preparedStmtOfUpdateTestindexStatus.release(_stmt);
    }
  }

  @Override
  public int updateTestProgressStatus(final int testId, final int testStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestProgressStatus.acquire();
    int _argIndex = 1;
    // The new status goes in slot 1 and testId in slot 2: updateTestProgressStatus(7, 2) sets
    // testStatus to 2 where testId is 7.
    _stmt.bindLong(_argIndex, testStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, testId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTestProgressStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAllTestStatus() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTestStatus.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; an empty table simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTestStatus.release(_stmt);
    }
  }

  @Override
  public void deleteTestStatuseByTestId(final int testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestStatuseByTestId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, testId);
    __db.beginTransaction();
    try {
      // Removes every row carrying this testId, whatever its slNo; a testId with no rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTestStatuseByTestId.release(_stmt);
    }
  }

  @Override
  public List<TestStatusBean> fetchTestStatus() {
    final String _sql = "SELECT * FROM TestStatusBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // rather than midway through reading.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfTestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "testStatus");
      final int _cursorIndexOfLastQuestionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lastQuestionIndex");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<TestStatusBean> _result = new ArrayList<TestStatusBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TestStatusBean _item;
        _item = new TestStatusBean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        final int _tmpTestId;
        _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
        _item.setTestId(_tmpTestId);
        _item.testStatus = _cursor.getInt(_cursorIndexOfTestStatus);
        _item.lastQuestionIndex = _cursor.getInt(_cursorIndexOfLastQuestionIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int fetchTestQuesIndex(final int testId) {
    final String _sql = "SELECT lastQuestionIndex FROM TestStatusBean WHERE testId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first matching row is read; with no ORDER BY, SQLite decides which row comes
      // first when several share a testId.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // No matching row gives 0, so a caller cannot tell a missing test from one whose stored
        // index is 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
