/*
 * Keeps the online test list in the Eaxm_db_bean table through Room. Rows are bulk-inserted, read
 * back sorted by slNo, and deleted either all at once or by TestID. Writes run in a transaction
 * committed only after the statement succeeds, and reusable statements are released in finally.
 * The private helper bindString holds the null handling for the text columns bound by both the
 * insert adapter and deleteTest.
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

import com.velvoto.Bean.Eaxm_db_bean;

import java.util.ArrayList;
import java.util.List;

public final class TestListDAO_Impl implements TestListDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Eaxm_db_bean> __insertionAdapterOfEaxm_db_bean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTestListTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTest;

  public TestListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEaxm_db_bean = new EntityInsertionAdapter<Eaxm_db_bean>(__db) {
      @Override
      public String createQuery() {
        // There are eighteen columns: slNo passes through nullif, so 0 becomes NULL and the
        // database assigns it, then fourteen text columns follow, then three integer ones.
        return "INSERT OR ABORT INTO `Eaxm_db_bean` (`slNo`,`StudentID`,`TestID`,`TestName`,`TestDurationMinutes`,`MaximumMarks`,`TotalQuestion`,`PartnerID`,`MappedUrl`,`SelectedSlotId`,`AllotedSetId`,`ScheduleStartDateTime`,`ScheduleEndDateTime`,`CreatedDateTime`,`TestCreatedDateTime`,`ScheduleTypeId`,`TestVersion`,`IsSubjective`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Eaxm_db_bean value) {
        stmt.bindLong(1, value.slNo);
        bindString(stmt, 2, value.StudentID);
        bindString(stmt, 3, value.TestID);
        bindString(stmt, 4, value.TestName);
        bindString(stmt, 5, value.TestDurationMinutes);
        bindString(stmt, 6, value.MaximumMarks);
        bindString(stmt, 7, value.TotalQuestion);
        bindString(stmt, 8, value.PartnerID);
        bindString(stmt, 9, value.MappedUrl);
        bindString(stmt, 10, value.SelectedSlotId);
        bindString(stmt, 11, value.AllotedSetId);
        bindString(stmt, 12, value.ScheduleStartDateTime);
        bindString(stmt, 13, value.ScheduleEndDateTime);
        bindString(stmt, 14, value.CreatedDateTime);
        bindString(stmt, 15, value.TestCreatedDateTime);
        stmt.bindLong(16, value.ScheduleTypeId);
        stmt.bindLong(17, value.TestVersion);
        // The boolean is stored as 1 or 0, and fetchTestList reads any nonzero value back as true,
        // so true round-trips as 1 and then true again.
        stmt.bindLong(18, value.IsSubjective ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteTestListTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Eaxm_db_bean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Eaxm_db_bean WHERE TestID = ?";
        return _query;
      }
    };
  }

  /**
   * Binds SQL NULL for a null string because bindString does not accept null, keeping each bind
   * site to one line.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void deleteTestListTable() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is shared between calls, so it is released in finally whether or not the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestListTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTestListTable.release(_stmt);
    }
  }

  @Override
  public void insertTestList(final List<Eaxm_db_bean> tests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list. An OR ABORT conflict on any row throws past
      // setTransactionSuccessful, and endTransaction undoes the rows inserted before it.
      __insertionAdapterOfEaxm_db_bean.insert(tests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Eaxm_db_bean> fetchTestList() {
    final String _sql = "SELECT * FROM Eaxm_db_bean ORDER BY slNo ASC";
    // The query has no arguments, hence the bind count of 0; the pooled object is handed back by
    // release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement on the Room database, and Room rejects it on the main thread
    // unless main-thread queries were allowed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With an empty table the loop does not run and an empty list comes back.
      final List<Eaxm_db_bean> _result = new ArrayList<Eaxm_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Eaxm_db_bean _item = new Eaxm_db_bean();
        // Column indexes are looked up again for every row rather than once before the loop, and
        // each lookup throws if the column is missing.
        _item.slNo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slNo"));
        _item.StudentID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID"));
        _item.TestID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestID"));
        _item.TestName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestName"));
        _item.TestDurationMinutes = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestDurationMinutes"));
        _item.MaximumMarks = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks"));
        _item.TotalQuestion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TotalQuestion"));
        _item.PartnerID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PartnerID"));
        _item.MappedUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MappedUrl"));
        _item.SelectedSlotId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedSlotId"));
        _item.AllotedSetId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "AllotedSetId"));
        _item.ScheduleStartDateTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleStartDateTime"));
        _item.ScheduleEndDateTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleEndDateTime"));
        _item.CreatedDateTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDateTime"));
        _item.TestCreatedDateTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TestCreatedDateTime"));
        _item.ScheduleTypeId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleTypeId"));
        _item.TestVersion = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "TestVersion"));
        _item.IsSubjective = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "IsSubjective")) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteTest(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTest.acquire();
    // A null testId binds NULL, and TestID = NULL matches nothing, so no row is removed.
    bindString(_stmt, 1, testId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTest.release(_stmt);
    }
  }
}
