/*
 * Stores and reads test results in the Result_db_bean table through Room. The constructor builds
 * an insertion adapter and a shared DELETE statement once. deleteResultListTable and
 * insertResultList each run one of them inside their own transaction, which commits only when
 * setTransactionSuccessful is reached, so a failure part-way leaves the table as it was. The two
 * fetch methods run one-off queries and map each cursor row through read. All four public methods
 * block the calling thread and start with Room's check against a suspending transaction.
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

import com.obsanix.Bean.Result_db_bean;

import java.util.ArrayList;
import java.util.List;

public final class ResultListDao_Impl implements ResultListDao {
  /**
   * The database that the adapter, the shared DELETE and every query run on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Result_db_bean> __insertionAdapterOfResult_db_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteResultListTable;

  public ResultListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One INSERT is compiled and reused for each bean, and bind fills its 16 placeholders in the
    // column order of createQuery.
    this.__insertionAdapterOfResult_db_bean = new EntityInsertionAdapter<Result_db_bean>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an slNo of 0 as NULL rather than 0, and any other slNo is inserted as
        // given. OR ABORT makes a constraint conflict throw, which rolls back the whole batch in
        // insertResultList.
        return "INSERT OR ABORT INTO `Result_db_bean` (`slNo`,`TestID`,`TestName`,`Marks`,`Rank`,`Percentile`,`TotalCorrect`,`TotalInCorrect`,`UnAttempted`,`MaximumMarks`,`MappedUrl`,`ShowSummary`,`ShowTopicAnalysis`,`ShowQuestionAnalysis`,`IsSubjective`,`ResultInProgess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Result_db_bean value) {
        stmt.bindLong(1, value.slNo);
        bindText(stmt, 2, value.TestID);
        bindText(stmt, 3, value.TestName);
        bindText(stmt, 4, value.Marks);
        bindText(stmt, 5, value.Rank);
        bindText(stmt, 6, value.Percentile);
        bindText(stmt, 7, value.TotalCorrect);
        bindText(stmt, 8, value.TotalInCorrect);
        bindText(stmt, 9, value.UnAttempted);
        bindText(stmt, 10, value.MaximumMarks);
        bindText(stmt, 11, value.MappedUrl);
        // The four flags are stored as 1 or 0, and read turns any non-zero value back into true.
        stmt.bindLong(12, value.ShowSummary ? 1 : 0);
        stmt.bindLong(13, value.ShowTopicAnalysis ? 1 : 0);
        stmt.bindLong(14, value.ShowQuestionAnalysis ? 1 : 0);
        stmt.bindLong(15, value.IsSubjective ? 1 : 0);
        stmt.bindLong(16, value.ResultInProgess);
      }
    };
    this.__preparedStmtOfDeleteResultListTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Result_db_bean";
        return _query;
      }
    };
  }

  /**
   * Binds SQL NULL for a null string, because bindString does not accept null.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void deleteResultListTable() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed from the shared statement, and the release in finally frees
    // it for the next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResultListTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteResultListTable.release(_stmt);
    }
  }

  @Override
  public void insertResultList(final List<Result_db_bean> results) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the beans in list order. A failing row throws before setTransactionSuccessful, so
      // endTransaction rolls back the rows already inserted.
      __insertionAdapterOfResult_db_bean.insert(results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Result_db_bean> fetchResultList() {
    // Rows come back sorted by slNo, ascending.
    final String _sql = "SELECT * FROM Result_db_bean ORDER BY slNo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false takes the cursor as returned without copying it, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so an empty table yields an empty list, not null.
      final List<Result_db_bean> _result = new ArrayList<Result_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Result_db_bean fetchResult(final String testId) {
    // LIMIT 1 keeps only the first matching row when several share a TestID.
    final String _sql = "SELECT * FROM Result_db_bean WHERE TestID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null testId is bound as NULL, and because TestID = NULL is never true in SQL, that lookup
    // always returns null.
    if (testId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, testId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty cursor, which is how a missing test gives null.
      return _cursor.moveToFirst() ? read(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the row the cursor stands on, looking up each column by name. A missing column throws
   * IllegalArgumentException from getColumnIndexOrThrow.
   */
  private static Result_db_bean read(Cursor _cursor) {
    final Result_db_bean _item = new Result_db_bean();
    // getInt reads a NULL slNo or ResultInProgess as 0.
    _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
    _item.TestID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestID"));
    _item.TestName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestName"));
    _item.Marks = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Marks"));
    _item.Rank = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Rank"));
    _item.Percentile = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Percentile"));
    _item.TotalCorrect = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalCorrect"));
    _item.TotalInCorrect = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalInCorrect"));
    _item.UnAttempted = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UnAttempted"));
    _item.MaximumMarks = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks"));
    _item.MappedUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MappedUrl"));
    _item.ShowSummary = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ShowSummary")) != 0;
    _item.ShowTopicAnalysis = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ShowTopicAnalysis")) != 0;
    _item.ShowQuestionAnalysis = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ShowQuestionAnalysis")) != 0;
    _item.IsSubjective = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "IsSubjective")) != 0;
    _item.ResultInProgess = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ResultInProgess"));
    return _item;
  }
}
