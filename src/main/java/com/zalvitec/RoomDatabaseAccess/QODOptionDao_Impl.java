/*
 * Implements QODOptionDao for the QODOptionBean table using one insertion adapter and five
 * reusable SQL statements, all built once in the constructor and shared by every later call. Each
 * write follows the same steps: check that the caller is not inside a suspending transaction,
 * acquire the shared statement, bind the arguments by position, run it inside a transaction, then
 * end the transaction and release the statement in finally. fetchAllOptionList reads the rows for
 * one questionId back into new QODOptionBean objects and turns the stored IsAnswer integer back
 * into a boolean.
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

import com.zenbemex.QODOptionBean;

import java.util.ArrayList;
import java.util.List;

public final class QODOptionDao_Impl implements QODOptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QODOptionBean> __insertionAdapterOfQODOptionBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOptionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOptionTableByQUestionID;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOption;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOption_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOptionByQuestionId;

  public QODOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQODOptionBean = new EntityInsertionAdapter<QODOptionBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for slId when the bean holds 0. For example, slId 0 is inserted
        // as NULL, while slId 7 is inserted as 7. With INSERT OR ABORT, a conflicting row makes
        // the insert fail instead of replacing the existing row.
        return "INSERT OR ABORT INTO `QODOptionBean` (`slId`,`OptId`,`OptionText`,`OptionTextHindi`,`Marker`,`IsAnswer`,`questionId`,`questionSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QODOptionBean value) {
        // Positions 1 to 8 follow the column order in createQuery. Each text field is bound as SQL
        // NULL when the bean field is null, so a null field is stored as NULL.
        stmt.bindLong(1, value.slId);
        stmt.bindLong(2, value.OptId);
        if (value.OptionText == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.OptionText);
        }
        if (value.OptionTextHindi == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.OptionTextHindi);
        }
        if (value.Marker == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Marker);
        }
        // IsAnswer is stored as 1 for true and 0 for false, and fetchAllOptionList reads any
        // nonzero value back as true.
        final int _tmp = value.IsAnswer ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.questionId);
        stmt.bindLong(8, value.questionSelected);
      }
    };
    // Each SharedSQLiteStatement hands out a compiled statement for reuse between acquire and
    // release, and the statements below differ only in their SQL.
    this.__preparedStmtOfDeleteOptionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QODOptionBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOptionTableByQUestionID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QODOptionBean WHERE questionId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOption = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This matches on OptId alone, so every row with that option id gets the new
        // questionSelected value, whatever its questionId.
        final String _query = "UPDATE QODOptionBean SET questionSelected=? WHERE OptId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOption_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is questionSelected, OptId, questionId, and the three-argument
        // updateOption binds its values in exactly that order.
        final String _query = "UPDATE QODOptionBean SET questionSelected=? WHERE OptId = ? AND questionId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOptionByQuestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE QODOptionBean SET questionSelected=? WHERE questionId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(QODOptionBean... beans) {
    // Throws if called inside a suspending transaction. All beans are inserted in one transaction,
    // so if any insert fails, for example on an ABORT conflict, setTransactionSuccessful is
    // skipped and none of them are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQODOptionBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(List<QODOptionBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQODOptionBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOptionTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it is returned for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOptionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOptionTable.release(_stmt);
    }
  }

  @Override
  public void deleteOptionTableByQUestionID(int questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOptionTableByQUestionID.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts. A questionId with no rows simply
    // deletes nothing.
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOptionTableByQUestionID.release(_stmt);
    }
  }

  @Override
  public int updateOption(int questionSelected, int optionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOption.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionSelected);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, optionId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, so 0 means no option had that
      // OptId. The count is returned after the transaction is marked successful and committed in
      // finally.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOption.release(_stmt);
    }
  }

  /**
   * The parameters arrive as (questionSelected, questionId, optionId), but optionId is bound
   * second and questionId third to fit the WHERE clause. For example, updateOption(1, 5, 42) sets
   * questionSelected to 1 where OptId is 42 and questionId is 5.
   */
  @Override
  public int updateOption(int questionSelected, int questionId, int optionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOption_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionSelected);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, optionId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOption_1.release(_stmt);
    }
  }

  @Override
  public int updateOptionByQuestionId(int questionSelected, int questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOptionByQuestionId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionSelected);
    _argIndex = 2;
    // Every option row of the question gets the same questionSelected value, and the return value
    // is how many rows that was.
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOptionByQuestionId.release(_stmt);
    }
  }

  @Override
  public List<QODOptionBean> fetchAllOptionList(int questionId) {
    final String _sql = "SELECT * FROM QODOptionBean WHERE questionId = ?";
    // Takes a query object sized for one bound argument, which is handed back by release in
    // finally only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly without being copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so the mapping does not depend
      // on column order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfOptId = CursorUtil.getColumnIndexOrThrow(_cursor, "OptId");
      final int _cursorIndexOfOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "OptionText");
      final int _cursorIndexOfOptionTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "OptionTextHindi");
      final int _cursorIndexOfMarker = CursorUtil.getColumnIndexOrThrow(_cursor, "Marker");
      final int _cursorIndexOfIsAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "IsAnswer");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSelected");
      // The list is presized from the row count, so a questionId with no options returns an empty
      // list, not null.
      final List<QODOptionBean> _result = new ArrayList<QODOptionBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QODOptionBean _item;
        _item = new QODOptionBean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.OptId = _cursor.getInt(_cursorIndexOfOptId);
        // getString gives null for a NULL column, matching how bind stores null text.
        _item.OptionText = _cursor.getString(_cursorIndexOfOptionText);
        _item.OptionTextHindi = _cursor.getString(_cursorIndexOfOptionTextHindi);
        _item.Marker = _cursor.getString(_cursorIndexOfMarker);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAnswer);
        _item.IsAnswer = _tmp != 0;
        _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
        _item.questionSelected = _cursor.getInt(_cursorIndexOfQuestionSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
