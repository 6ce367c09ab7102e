/*
 * Stores and reads the sections of downloaded tests in the TestSectionBean table through Room. The
 * constructor prepares an insert adapter and three shared statements: two deletes and one update
 * of questionCount. Each write runs in its own transaction that commits only when the statement
 * finishes. fetchAllSectionList maps the rows of one test, sorted by slNo, into new beans. Rows
 * are matched on testId, and for the update on ID as well.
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

import com.velvoto.Bean.TestSectionBean;

import java.util.ArrayList;
import java.util.List;

public final class TestSectionDao_Impl implements TestSectionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TestSectionBean> __insertionAdapterOfTestSectionBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleSectionTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSectionQuestionValue;

  public TestSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestSectionBean = new EntityInsertionAdapter<TestSectionBean>(__db) {
      @Override
      public String createQuery() {
        // A slNo of 0 becomes NULL through nullif so the database assigns it. languageId and
        // questionCount are ints bound as longs, and the other text fields bind NULL when null.
        return "INSERT OR ABORT INTO `TestSectionBean` (`slNo`,`testId`,`languageId`,`ID`,`Instruction`,`SecTimeInMin`,`Name`,`questionCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestSectionBean value) {
        stmt.bindLong(1, value.slNo);
        if (value.testId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.testId);
        }
        stmt.bindLong(3, value.languageId);
        if (value.ID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ID);
        }
        if (value.Instruction == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Instruction);
        }
        if (value.SecTimeInMin == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.SecTimeInMin);
        }
        if (value.Name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Name);
        }
        stmt.bindLong(8, value.questionCount);
      }
    };
    this.__preparedStmtOfDeleteSectionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TestSectionBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleSectionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the given test's sections are removed; deleteSectionTable empties the whole table.
        final String _query = "DELETE FROM TestSectionBean WHERE testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSectionQuestionValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both ID and testId must match, so a section ID shared by two tests is updated only for
        // the named test.
        final String _query = "UPDATE TestSectionBean SET questionCount = ? WHERE ID = ? AND testId = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteSectionTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionTable.release(_stmt);
    }
  }

  @Override
  public void deleteSingleSectionTable(final String testId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally, so the compiled statement
    // is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleSectionTable.acquire();
    int _argIndex = 1;
    // A null testId binds NULL, and testId = NULL is never true, so it deletes nothing.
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
      __preparedStmtOfDeleteSingleSectionTable.release(_stmt);
    }
  }

  @Override
  public void insertMultipleRecord(final TestSectionBean... sectionBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All sections are inserted in one transaction. An OR ABORT conflict on any of them throws
      // before setTransactionSuccessful, and the earlier ones are rolled back.
      __insertionAdapterOfTestSectionBean.insert(sectionBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TestSectionBean> fetchAllSectionList(final String testId) {
    final String _sql = "SELECT * FROM TestSectionBean WHERE testId = ? ORDER BY slNo ASC";
    // There is one argument slot, for testId; the pooled query object is released in finally after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null testId matches no row and yields an empty list.
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop, and each lookup throws if the result
      // lacks that column.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "Instruction");
      final int _cursorIndexOfSecTimeInMin = CursorUtil.getColumnIndexOrThrow(_cursor, "SecTimeInMin");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "questionCount");
      // The list is presized to the row count; no matching sections gives an empty list.
      final List<TestSectionBean> _result = new ArrayList<TestSectionBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestSectionBean _item;
        _item = new TestSectionBean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.testId = _cursor.getString(_cursorIndexOfTestId);
        _item.languageId = _cursor.getInt(_cursorIndexOfLanguageId);
        _item.ID = _cursor.getString(_cursorIndexOfID);
        _item.Instruction = _cursor.getString(_cursorIndexOfInstruction);
        _item.SecTimeInMin = _cursor.getString(_cursorIndexOfSecTimeInMin);
        _item.Name = _cursor.getString(_cursorIndexOfName);
        _item.questionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateSectionQuestionValue(final int questionCount, final String sectionId, final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSectionQuestionValue.acquire();
    // Slots follow the SQL order: questionCount, then ID from sectionId, then testId. For (25,
    // "S2", "T9"), the row with ID "S2" and testId "T9" gets questionCount 25.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionCount);
    _argIndex = 2;
    // A null sectionId or testId binds NULL, which matches no row, so the update changes nothing.
    // The affected-row count from executeUpdateDelete is discarded, so a miss passes silently.
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    _argIndex = 3;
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
      __preparedStmtOfUpdateSectionQuestionValue.release(_stmt);
    }
  }
}
