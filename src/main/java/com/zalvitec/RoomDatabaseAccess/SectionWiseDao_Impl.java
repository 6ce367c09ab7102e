/*
 * Reads and rewrites result-analysis rows in SectionWise_bean, keyed by a test id and an integer
 * type. fetchAllList and fetchSection bind the same two parameters, order by slNo and map rows
 * through __readSection, and fetchSection keeps only the first row. replaceList deletes the
 * matching rows and inserts the new list in one transaction, so the delete and the inserts commit
 * together or not at all. deleteAllSectionTable empties the whole table through a statement that
 * is compiled once and reused across calls.
 */
package com.zalvitec.RoomDatabaseAccess;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obsanix.Bean.SectionWise_bean;

import java.util.ArrayList;
import java.util.List;

public final class SectionWiseDao_Impl implements SectionWiseDao {
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO and borrowed on each call by deleteAllSectionTable.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSectionTable;

  public SectionWiseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllSectionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SectionWise_bean";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllSectionTable() {
    __db.assertNotSuspendingTransaction();
    // Released in finally, so the shared statement is free again even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSectionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSectionTable.release(_stmt);
    }
  }

  @Override
  public List<SectionWise_bean> fetchAllList(final String testId, final int type) {
    // testID and type select one test's rows of one kind, and slNo orders them.
    final String _sql = "SELECT * FROM SectionWise_bean WHERE testID = ? AND type = ? ORDER BY slNo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null testId binds NULL, and testID = NULL matches no row, so the result is then an empty
    // list.
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so no match gives an empty list, not null.
      final List<SectionWise_bean> _result = new ArrayList<SectionWise_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readSection(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SectionWise_bean fetchSection(final String testId, final int type) {
    // The filter is the same as in fetchAllList, with LIMIT 1, so the row with the lowest slNo
    // wins. For example, slNos 4, 7 and 9 give the row with 4.
    final String _sql = "SELECT * FROM SectionWise_bean WHERE testID = ? AND type = ? ORDER BY slNo ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false when nothing matches, which gives null.
      final SectionWise_bean _result = _cursor.moveToFirst() ? __readSection(_cursor) : null;
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceList(final String testId, final int type, final List<SectionWise_bean> list) {
    __db.assertNotSuspendingTransaction();
    // Both start as null so that finally closes only the statements that were compiled before any
    // failure.
    SupportSQLiteStatement _delete = null;
    SupportSQLiteStatement _stmt = null;
    __db.beginTransaction();
    try {
      // The delete uses the method's testId and type. With a null testId it matches nothing, so
      // the old rows stay and the new ones are added beside them.
      _delete = __db.compileStatement("DELETE FROM SectionWise_bean WHERE testID = ? AND type = ?");
      bindText(_delete, 1, testId);
      _delete.bindLong(2, type);
      _delete.executeUpdateDelete();
      // One INSERT is reused for every row. nullif stores a zero slNo as NULL, and OR ABORT makes
      // a conflicting row throw, which rolls back the delete as well. Each row keeps its own
      // testID and type fields, and these are not checked against the arguments.
      _stmt = __db.compileStatement("INSERT OR ABORT INTO `SectionWise_bean` (`slNo`,`testID`,`TotalQuestion`,`MaximumMarks`,`TotalDurationInMinutes`,`Marks`,`Percentage`,`OverallRank`,`CutOffStatus`,`CorrectAns`,`PartialCorrectAns`,`IncorrectAns`,`WeightedAttempt`,`WeightedUnAttempt`,`Percentile`,`Attempted`,`ISPGIMER`,`PGIMER`,`type`,`SectionId`,`Name`,`Correct`,`InCorrect`,`PartialCorrect`,`Left`,`Total`,`High`,`Average`,`Your`,`Rank`,`Aptitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
      // A null list throws here after the delete has run, and the rollback keeps the old rows. An
      // empty list leaves the test with no rows of that type.
      for (SectionWise_bean value : list) {
        // All 31 placeholders are bound again on every pass, so no value from the previous row
        // carries over.
        _stmt.bindLong(1, value.slNo);
        bindText(_stmt, 2, value.testID);
        bindText(_stmt, 3, value.TotalQuestion);
        bindText(_stmt, 4, value.MaximumMarks);
        bindText(_stmt, 5, value.TotalDurationInMinutes);
        bindText(_stmt, 6, value.Marks);
        bindText(_stmt, 7, value.Percentage);
        bindText(_stmt, 8, value.OverallRank);
        bindText(_stmt, 9, value.CutOffStatus);
        bindText(_stmt, 10, value.CorrectAns);
        bindText(_stmt, 11, value.PartialCorrectAns);
        bindText(_stmt, 12, value.IncorrectAns);
        bindText(_stmt, 13, value.WeightedAttempt);
        bindText(_stmt, 14, value.WeightedUnAttempt);
        bindText(_stmt, 15, value.Percentile);
        bindText(_stmt, 16, value.Attempted);
        bindText(_stmt, 17, value.ISPGIMER);
        bindText(_stmt, 18, value.PGIMER);
        _stmt.bindLong(19, value.type);
        bindText(_stmt, 20, value.SectionId);
        bindText(_stmt, 21, value.Name);
        bindText(_stmt, 22, value.Correct);
        bindText(_stmt, 23, value.InCorrect);
        bindText(_stmt, 24, value.PartialCorrect);
        bindText(_stmt, 25, value.Left);
        bindText(_stmt, 26, value.Total);
        bindText(_stmt, 27, value.High);
        bindText(_stmt, 28, value.Average);
        bindText(_stmt, 29, value.Your);
        bindText(_stmt, 30, value.Rank);
        bindText(_stmt, 31, value.Aptitude);
        _stmt.executeInsert();
      }
      // Reached only if the delete and every insert succeeded. Otherwise endTransaction rolls them
      // all back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Closed after the transaction ends, each one quietly, so a failing close of one still lets
      // the other close.
      closeQuietly(_delete);
      closeQuietly(_stmt);
    }
  }

  /**
   * Closes a statement that may be null and drops any exception from close, so cleanup in finally
   * cannot replace an exception already thrown.
   */
  private static void closeQuietly(SupportSQLiteStatement stmt) {
    if (stmt == null) {
      return;
    }
    try {
      stmt.close();
    } catch (Exception ignored) {
    }
  }

  /**
   * Binds SQL NULL for a null string, which bindString would refuse.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * The section row the cursor stands on.
   */
  private static SectionWise_bean __readSection(Cursor _cursor) {
    // Columns are found by name, so their order in the table does not matter. A missing column
    // throws from getColumnIndexOrThrow.
    final SectionWise_bean _item = new SectionWise_bean();
    // getInt reads a NULL slNo or type as 0.
    _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
    _item.testID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "testID"));
    _item.TotalQuestion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalQuestion"));
    _item.MaximumMarks = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks"));
    _item.TotalDurationInMinutes = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalDurationInMinutes"));
    _item.Marks = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Marks"));
    _item.Percentage = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Percentage"));
    _item.OverallRank = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "OverallRank"));
    _item.CutOffStatus = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CutOffStatus"));
    _item.CorrectAns = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CorrectAns"));
    _item.PartialCorrectAns = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrectAns"));
    _item.IncorrectAns = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "IncorrectAns"));
    _item.WeightedAttempt = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedAttempt"));
    _item.WeightedUnAttempt = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedUnAttempt"));
    _item.Percentile = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Percentile"));
    _item.Attempted = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Attempted"));
    _item.ISPGIMER = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ISPGIMER"));
    _item.PGIMER = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PGIMER"));
    _item.type = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type"));
    _item.SectionId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "SectionId"));
    _item.Name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Name"));
    _item.Correct = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Correct"));
    _item.InCorrect = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "InCorrect"));
    _item.PartialCorrect = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrect"));
    _item.Left = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Left"));
    _item.Total = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Total"));
    _item.High = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "High"));
    _item.Average = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Average"));
    _item.Your = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Your"));
    _item.Rank = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Rank"));
    _item.Aptitude = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Aptitude"));
    return _item;
  }
}
