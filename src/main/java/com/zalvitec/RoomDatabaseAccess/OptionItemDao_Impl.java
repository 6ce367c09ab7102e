/*
 * Persists the answer options of questions in the OptionsItem table and reads back the options of
 * one question in one test. Each write runs one statement inside its own database transaction, so
 * a failed write leaves the table as it was. Batch inserts go through one insertion adapter.
 * Deletes and updates use statements compiled once in the constructor and reused on every call.
 * Selection flags and typed text are changed in place by question and test, and fetchAllOptionList
 * maps each matching row back to a new OptionsItem in slNo order.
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

import com.velvoto.Bean.OptionsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The RoomDatabase is the only state these methods share; every field below is built against it in
 * the constructor and kept for the life of this object.
 */
public final class OptionItemDao_Impl implements OptionItemDao {
  private final RoomDatabase __db;

  /**
   * Turns one OptionsItem into one row of the twelve-column insert; only insertMultipleRecord uses
   * it.
   */
  private final EntityInsertionAdapter<OptionsItem> __insertionAdapterOfOptionsItem;

  /**
   * Each shared statement is compiled once. acquire hands it out and release takes it back, so
   * every method releases it in a finally block; a call that finds it still in use gets a freshly
   * compiled copy instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOptionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleOptionTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOptionSelection;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllOptionSelection;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOptionText;

  public OptionItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptionsItem = new EntityInsertionAdapter<OptionsItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a slNo of 0 as NULL, so items left at slNo 0 do not store a literal
        // 0, while any nonzero slNo is stored as given. OR ABORT makes a constraint conflict throw
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `OptionsItem` (`slNo`,`questionSelected`,`testId`,`questionId`,`sectionId`,`OptionText`,`OptionTextHindi`,`OptId`,`IsAnswer`,`IsStudentAnswer`,`Marker`,`ColumnNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OptionsItem value) {
        // Bind positions follow the column list in createQuery: 1 is slNo and 12 is ColumnNumber.
        // If a column moves in one place but not the other, every later value shifts.
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.questionSelected);
        stmt.bindLong(3, value.testId);
        // A null string is bound as SQL NULL, since bindString rejects null.
        if (value.questionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.questionId);
        }
        if (value.sectionId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sectionId);
        }
        if (value.OptionText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.OptionText);
        }
        if (value.OptionTextHindi == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.OptionTextHindi);
        }
        stmt.bindLong(8, value.OptId);
        final int _tmp;
        // Booleans are stored as 1 or 0; fetchAllOptionList turns them back with != 0.
        _tmp = value.IsAnswer ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.IsStudentAnswer ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.Marker == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Marker);
        }
        stmt.bindLong(12, value.ColumnNumber);
      }
    };
    this.__preparedStmtOfDeleteOptionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OptionsItem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleOptionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OptionsItem WHERE sectionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOptionSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OptionsItem SET questionSelected = ? WHERE OptId = ? AND questionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllOptionSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OptionsItem SET questionSelected = ? WHERE questionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOptionText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OptionsItem SET OptionText = ? WHERE questionId = ? AND testId = ?";
        return _query;
      }
    };
  }

  /**
   * Empties OptionsItem for every test and section at once; on an empty table it changes nothing.
   */
  @Override
  public void deleteOptionTable() {
    // Throws if called from a coroutine context inherited from a suspending transaction. Room also
    // refuses beginTransaction on the main thread unless the database allows main-thread queries.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOptionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The delete commits only if setTransactionSuccessful ran. If executeUpdateDelete throws,
      // the delete is rolled back, and the statement is still released.
      __db.endTransaction();
      __preparedStmtOfDeleteOptionTable.release(_stmt);
    }
  }

  /**
   * A null argument binds NULL, and sectionId = NULL is never true in SQL, so
   * deleteSingleOptionTable(null, "7") removes nothing.
   */
  @Override
  public void deleteSingleOptionTable(final String sectionId, final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleOptionTable.acquire();
    int _argIndex = 1;
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    _argIndex = 2;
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
      __preparedStmtOfDeleteSingleOptionTable.release(_stmt);
    }
  }

  /**
   * Returns the count from executeUpdateDelete. It is 1 when one option with that OptId,
   * questionId and testId exists. It is 0 when none matches, for example a wrong optId, and higher
   * if several rows share the OptId under that question.
   */
  @Override
  public int updateOptionSelection(final int questionSelected, final int optId, final String questionId,
      final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOptionSelection.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionSelected);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, optId);
    _argIndex = 3;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 4;
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      // The count is taken before the commit flag is set. The finally block then ends the
      // transaction and releases the statement before the value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOptionSelection.release(_stmt);
    }
  }

  /**
   * Has no OptId filter, so every option of the question gets the same questionSelected. It
   * returns nothing, so callers cannot tell whether any row matched.
   */
  @Override
  public void updateAllOptionSelection(final int questionSelected, final String questionId,
      final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllOptionSelection.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionSelected);
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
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
      __preparedStmtOfUpdateAllOptionSelection.release(_stmt);
    }
  }

  /**
   * Writes one OptionText into every option row of the question, not into a single option; a null
   * optionText stores NULL.
   */
  @Override
  public void updateOptionText(final String optionText, final String questionId, final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOptionText.acquire();
    int _argIndex = 1;
    if (optionText == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, optionText);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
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
      __preparedStmtOfUpdateOptionText.release(_stmt);
    }
  }

  /**
   * All items share one transaction. If the second of three items breaks a constraint, OR ABORT
   * throws and setTransactionSuccessful is skipped, so endTransaction rolls back the first item
   * too and none is stored. An empty call commits with no rows.
   */
  @Override
  public void insertMultipleRecord(final OptionsItem... optionsItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptionsItem.insert(optionsItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OptionsItem> fetchAllOptionList(final int questionId, final String testId) {
    // ORDER BY slNo follows insertion order only when slNo values grow with each insert; the 2
    // passed to acquire is the number of ? placeholders.
    final String _sql = "SELECT * FROM OptionsItem WHERE questionId = ? AND testId = ? ORDER BY slNo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    _argIndex = 2;
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow throws if a
    // name is missing from the result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfQuestionSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSelected");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "OptionText");
      final int _cursorIndexOfOptionTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "OptionTextHindi");
      final int _cursorIndexOfOptId = CursorUtil.getColumnIndexOrThrow(_cursor, "OptId");
      final int _cursorIndexOfIsAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "IsAnswer");
      final int _cursorIndexOfIsStudentAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "IsStudentAnswer");
      final int _cursorIndexOfMarker = CursorUtil.getColumnIndexOrThrow(_cursor, "Marker");
      final int _cursorIndexOfColumnNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ColumnNumber");
      // The list is sized to the row count; when no row matches, the result is an empty list, not
      // null.
      final List<OptionsItem> _result = new ArrayList<OptionsItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OptionsItem _item;
        _item = new OptionsItem();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.questionSelected = _cursor.getInt(_cursorIndexOfQuestionSelected);
        _item.testId = _cursor.getInt(_cursorIndexOfTestId);
        _item.questionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        _item.OptionText = _cursor.getString(_cursorIndexOfOptionText);
        _item.OptionTextHindi = _cursor.getString(_cursorIndexOfOptionTextHindi);
        _item.OptId = _cursor.getInt(_cursorIndexOfOptId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAnswer);
        // Any nonzero stored value reads as true, so 1 and 2 both give IsAnswer true.
        _item.IsAnswer = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStudentAnswer);
        _item.IsStudentAnswer = _tmp_1 != 0;
        _item.Marker = _cursor.getString(_cursorIndexOfMarker);
        _item.ColumnNumber = _cursor.getInt(_cursorIndexOfColumnNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
