/*
 * Saves, clears and reads back question-of-the-day tab rows in the TabList_db_bean table using
 * Room. The insert and the delete each run inside a transaction that commits only when the
 * statement finishes. fetchTabList runs a pooled read query filtered by currentDate and maps each
 * cursor row into a new bean. Rows come back sorted by Slno, so the Slno values written on insert
 * decide the order callers see.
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

import com.zenbemex.TabList_db_bean;

import java.util.ArrayList;
import java.util.List;

public final class TabListDao_Impl implements TabListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TabList_db_bean> __insertionAdapterOfTabList_db_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTabList;

  public TabListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTabList_db_bean = new EntityInsertionAdapter<TabList_db_bean>(__db) {
      @Override
      public String createQuery() {
        // The nullif on the first slot stores a Slno of 0 as NULL so the database supplies it, and
        // that value drives the ORDER BY Slno used when reading.
        return "INSERT OR ABORT INTO `TabList_db_bean` (`Slno`,`QuestionOfDayId`,`TabName`,`QPID`,`QPName`,`StartDate`,`StartTime`,`EndTime`,`AnswerDisplayTime`,`ExplDisplayTime`,`Active`,`LastChangeDate`,`currentDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabList_db_bean value) {
        // QuestionOfDayId and QPID, like Slno, are primitive ints bound as longs with no null
        // case. Every text column checks for null first because bindString does not take null.
        stmt.bindLong(1, value.Slno);
        stmt.bindLong(2, value.QuestionOfDayId);
        if (value.TabName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.TabName);
        }
        stmt.bindLong(4, value.QPID);
        if (value.QPName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.QPName);
        }
        if (value.StartDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.StartDate);
        }
        if (value.StartTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.StartTime);
        }
        if (value.EndTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.EndTime);
        }
        if (value.AnswerDisplayTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.AnswerDisplayTime);
        }
        if (value.ExplDisplayTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ExplDisplayTime);
        }
        if (value.Active == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Active);
        }
        if (value.LastChangeDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.LastChangeDate);
        }
        // currentDate is the column fetchTabList filters on, so a row stored with a null
        // currentDate is never returned by that query.
        if (value.currentDate == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.currentDate);
        }
      }
    };
    this.__preparedStmtOfDeleteTabList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TabList_db_bean";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleListRecord(final List<TabList_db_bean> tabList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row fails the OR ABORT insert, the
      // exception skips setTransactionSuccessful and endTransaction rolls back the rows already
      // written.
      __insertionAdapterOfTabList_db_bean.insert(tabList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTabList() {
    __db.assertNotSuspendingTransaction();
    // Releasing in finally returns the compiled DELETE for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTabList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTabList.release(_stmt);
    }
  }

  @Override
  public List<TabList_db_bean> fetchTabList(final String currentDate) {
    final String _sql = "SELECT * FROM TabList_db_bean WHERE currentDate = ? ORDER BY Slno";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; it must be
    // released in the finally below to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null day binds NULL, and currentDate = NULL is never true, so the result is an empty list,
    // not an error.
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, so a schema mismatch surfaces here rather than as wrong data.
      final int _cursorIndexOfSlno = CursorUtil.getColumnIndexOrThrow(_cursor, "Slno");
      final int _cursorIndexOfQuestionOfDayId = CursorUtil.getColumnIndexOrThrow(_cursor, "QuestionOfDayId");
      final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "TabName");
      final int _cursorIndexOfQPID = CursorUtil.getColumnIndexOrThrow(_cursor, "QPID");
      final int _cursorIndexOfQPName = CursorUtil.getColumnIndexOrThrow(_cursor, "QPName");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndTime");
      final int _cursorIndexOfAnswerDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AnswerDisplayTime");
      final int _cursorIndexOfExplDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ExplDisplayTime");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastChangeDate");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      // The list is presized to the cursor's row count; with no matching rows the loop never runs
      // and an empty list is returned.
      final List<TabList_db_bean> _result = new ArrayList<TabList_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TabList_db_bean _item;
        _item = new TabList_db_bean();
        _item.Slno = _cursor.getInt(_cursorIndexOfSlno);
        _item.QuestionOfDayId = _cursor.getInt(_cursorIndexOfQuestionOfDayId);
        _item.TabName = _cursor.getString(_cursorIndexOfTabName);
        _item.QPID = _cursor.getInt(_cursorIndexOfQPID);
        _item.QPName = _cursor.getString(_cursorIndexOfQPName);
        _item.StartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.StartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.EndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.AnswerDisplayTime = _cursor.getString(_cursorIndexOfAnswerDisplayTime);
        _item.ExplDisplayTime = _cursor.getString(_cursorIndexOfExplDisplayTime);
        _item.Active = _cursor.getString(_cursorIndexOfActive);
        _item.LastChangeDate = _cursor.getString(_cursorIndexOfLastChangeDate);
        _item.currentDate = _cursor.getString(_cursorIndexOfCurrentDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal return and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
