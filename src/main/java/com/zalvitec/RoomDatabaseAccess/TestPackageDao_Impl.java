/*
 * Stores and reads two Room tables: package rows (Testpackage_bean) and the tests listed under a
 * package (TestPackageBean). The constructor builds one insertion adapter per table and one
 * reusable delete statement for each delete method, all tied to the same RoomDatabase, and the
 * public methods only borrow those objects. Every insert and delete runs inside its own
 * transaction, which is marked successful only after the statement returns, so a failure rolls
 * back the whole call. The two reads build a pooled query, map each cursor row into a new bean by
 * column name, and close the cursor and release the query in a finally block.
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

import com.velvoto.Bean.TestPackageBean;
import com.velvoto.Bean.Testpackage_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no row data; its only state is the database and the helpers built once in the constructor.
 */
public final class TestPackageDao_Impl implements TestPackageDao {
  /**
   * Owns every statement used here and supplies the transaction that each write method opens and
   * ends.
   */
  private final RoomDatabase __db;

  /**
   * Writes Testpackage_bean rows for insertMultipleRecord, insertMultipleListRecord and
   * insertOnlySingleRecord.
   */
  private final EntityInsertionAdapter<Testpackage_bean> __insertionAdapterOfTestpackage_bean;

  /**
   * Writes TestPackageBean rows; only insertPackageList uses it.
   */
  private final EntityInsertionAdapter<TestPackageBean> __insertionAdapterOfTestPackageBean;

  /**
   * Backs the no-argument deleteTestPackageTable, which empties the whole Testpackage_bean table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTestPackageTable;

  /**
   * Backs the int overload of deleteTestPackageTable, which, unlike the no-argument version, acts
   * on TestPackageBean.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTestPackageTable_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTestfrompackage;

  /**
   * Builds the helpers but runs no SQL; each statement is compiled from createQuery later, when a
   * method first acquires it.
   */
  public TestPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestpackage_bean = new EntityInsertionAdapter<Testpackage_bean>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter indexes that bind uses, so index 1 is slNo and 9 is
        // TestList. nullif(?, 0) turns a slNo of 0 into NULL, while any other value, such as 7, is
        // inserted as given. OR ABORT makes a constraint clash throw, which leaves the surrounding
        // transaction unmarked and rolls it back.
        return "INSERT OR ABORT INTO `Testpackage_bean` (`slNo`,`TestPackageId`,`ExamGroupId`,`PackageCost`,`PackageName`,`Description`,`CurrencyCode`,`ExamGroupName`,`TestList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Testpackage_bean value) {
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.TestPackageId);
        stmt.bindLong(3, value.ExamGroupId);
        // The cost is bound as a double, so a fractional value such as 12.5 is kept as written.
        stmt.bindDouble(4, value.PackageCost);
        if (value.PackageName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.PackageName);
        }
        if (value.Description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Description);
        }
        if (value.CurrencyCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CurrencyCode);
        }
        if (value.ExamGroupName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ExamGroupName);
        }
        if (value.TestList == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TestList);
        }
      }
    };
    this.__insertionAdapterOfTestPackageBean = new EntityInsertionAdapter<TestPackageBean>(__db) {
      @Override
      public String createQuery() {
        // There are 28 columns in this order, and bind must use the same indexes: teststatus is 7,
        // testPackageId is 8 and IsSubjective is 28. The nullif and OR ABORT rules work as in the
        // Testpackage_bean insert.
        return "INSERT OR ABORT INTO `TestPackageBean` (`slNo`,`TestId`,`TestName`,`TestStartDateTime`,`TestEndDateTime`,`MaximumMarks`,`teststatus`,`testPackageId`,`Duration`,`SelectedSlotId`,`AllotedSetId`,`ScheduleStartDateTime`,`ScheduleEndDateTime`,`ScheduleTypeId`,`TotalTestAssigned`,`TotalReadyTest`,`TotalPickedSlotTest`,`ExamId`,`ExamName`,`TestTaken`,`AllotedStudent`,`AllotmentDate`,`TotalQuestion`,`IsSurveyed`,`TestVersion`,`IsMultiQues`,`CreatedDateTime`,`IsSubjective`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestPackageBean value) {
        stmt.bindLong(1, value.slNo);
        if (value.TestId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.TestId);
        }
        if (value.TestName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.TestName);
        }
        if (value.TestStartDateTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.TestStartDateTime);
        }
        if (value.TestEndDateTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.TestEndDateTime);
        }
        if (value.MaximumMarks == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.MaximumMarks);
        }
        stmt.bindLong(7, value.teststatus);
        // testPackageId is the column that the package-scoped delete and fetchTestListbyPackage
        // filter on.
        stmt.bindLong(8, value.testPackageId);
        if (value.Duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.Duration);
        }
        if (value.SelectedSlotId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.SelectedSlotId);
        }
        if (value.AllotedSetId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.AllotedSetId);
        }
        if (value.ScheduleStartDateTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ScheduleStartDateTime);
        }
        if (value.ScheduleEndDateTime == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.ScheduleEndDateTime);
        }
        stmt.bindLong(14, value.ScheduleTypeId);
        stmt.bindLong(15, value.TotalTestAssigned);
        stmt.bindLong(16, value.TotalReadyTest);
        stmt.bindLong(17, value.TotalPickedSlotTest);
        stmt.bindLong(18, value.ExamId);
        if (value.ExamName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.ExamName);
        }
        stmt.bindLong(20, value.TestTaken);
        stmt.bindLong(21, value.AllotedStudent);
        if (value.AllotmentDate == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.AllotmentDate);
        }
        if (value.TotalQuestion == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.TotalQuestion);
        }
        final int _tmp;
        // true is stored as 1 and false as 0; fetchTestListbyPackage reads any nonzero value back
        // as true.
        _tmp = value.IsSurveyed ? 1 : 0;
        stmt.bindLong(24, _tmp);
        stmt.bindLong(25, value.TestVersion);
        final int _tmp_1;
        _tmp_1 = value.IsMultiQues ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
        if (value.CreatedDateTime == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.CreatedDateTime);
        }
        final int _tmp_2;
        _tmp_2 = value.IsSubjective ? 1 : 0;
        stmt.bindLong(28, _tmp_2);
      }
    };
    // Each delete query gets one shared statement. acquire hands out the cached compiled statement
    // and release gives it back, so the SQL is not recompiled on every call.
    this.__preparedStmtOfDeleteTestPackageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Testpackage_bean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTestPackageTable_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters TestPackageBean by testPackageId; it does not touch the Testpackage_bean table
        // that the other overload clears.
        final String _query = "DELETE FROM TestPackageBean WHERE testPackageId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTestfrompackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on TestId only, so matching rows are removed from every package at once.
        final String _query = "DELETE FROM TestPackageBean WHERE TestId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(final Testpackage_bean... testpackage_bean) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction. If the third of five rows aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the first two as well.
      __insertionAdapterOfTestpackage_bean.insert(testpackage_bean);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, and commits only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(final List<Testpackage_bean> testpackage_bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestpackage_bean.insert(testpackage_bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(final Testpackage_bean testpackage_bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestpackage_bean.insert(testpackage_bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPackageList(final List<TestPackageBean> fetchTestList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestPackageBean.insert(fetchTestList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTestPackageTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released last, after endTransaction, so
    // it returns to the helper even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestPackageTable.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, and deleting from an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTestPackageTable.release(_stmt);
    }
  }

  @Override
  public void deleteTestPackageTable(final int testPackageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestPackageTable_1.acquire();
    int _argIndex = 1;
    // Index 1 is the single placeholder. The id is bound as a 64-bit integer before the
    // transaction begins.
    _stmt.bindLong(_argIndex, testPackageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTestPackageTable_1.release(_stmt);
    }
  }

  @Override
  public void deleteTestfrompackage(final int TestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestfrompackage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, TestId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTestfrompackage.release(_stmt);
    }
  }

  @Override
  public List<Testpackage_bean> fetchTestPackageList() {
    final String _sql = "SELECT * FROM Testpackage_bean";
    // 0 is the number of bound arguments. The pooled query object goes back to its pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor must be closed before the query is
    // released.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the mapping does not depend
      // on column order. A missing column throws here, before any bean is built.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "TestPackageId");
      final int _cursorIndexOfExamGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamGroupId");
      final int _cursorIndexOfPackageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageCost");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrencyCode");
      final int _cursorIndexOfExamGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamGroupName");
      final int _cursorIndexOfTestList = CursorUtil.getColumnIndexOrThrow(_cursor, "TestList");
      // The list is presized to the cursor's row count, so adding rows does not grow it.
      final List<Testpackage_bean> _result = new ArrayList<Testpackage_bean>(_cursor.getCount());
      // Each row becomes a new bean, with each column copied into the field of the same name using
      // the getter that matches its type.
      while(_cursor.moveToNext()) {
        final Testpackage_bean _item;
        _item = new Testpackage_bean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.TestPackageId = _cursor.getInt(_cursorIndexOfTestPackageId);
        _item.ExamGroupId = _cursor.getInt(_cursorIndexOfExamGroupId);
        _item.PackageCost = _cursor.getDouble(_cursorIndexOfPackageCost);
        _item.PackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.Description = _cursor.getString(_cursorIndexOfDescription);
        _item.CurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _item.ExamGroupName = _cursor.getString(_cursorIndexOfExamGroupName);
        _item.TestList = _cursor.getString(_cursorIndexOfTestList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on a normal return and on exceptions, closing the cursor before releasing the query
      // it was read from.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TestPackageBean> fetchTestListbyPackage(final int test_packageId) {
    final String _sql = "SELECT * FROM TestPackageBean WHERE testPackageId =?";
    // 1 reserves the single argument slot that the package id fills next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, test_packageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 28 columns are resolved by name up front; if any column is absent, the call throws
      // before any row is read.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "TestId");
      final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "TestName");
      final int _cursorIndexOfTestStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TestStartDateTime");
      final int _cursorIndexOfTestEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TestEndDateTime");
      final int _cursorIndexOfMaximumMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks");
      final int _cursorIndexOfTeststatus = CursorUtil.getColumnIndexOrThrow(_cursor, "teststatus");
      final int _cursorIndexOfTestPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "testPackageId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfSelectedSlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedSlotId");
      final int _cursorIndexOfAllotedSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "AllotedSetId");
      final int _cursorIndexOfScheduleStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleStartDateTime");
      final int _cursorIndexOfScheduleEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleEndDateTime");
      final int _cursorIndexOfScheduleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleTypeId");
      final int _cursorIndexOfTotalTestAssigned = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalTestAssigned");
      final int _cursorIndexOfTotalReadyTest = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalReadyTest");
      final int _cursorIndexOfTotalPickedSlotTest = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalPickedSlotTest");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamId");
      final int _cursorIndexOfExamName = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamName");
      final int _cursorIndexOfTestTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "TestTaken");
      final int _cursorIndexOfAllotedStudent = CursorUtil.getColumnIndexOrThrow(_cursor, "AllotedStudent");
      final int _cursorIndexOfAllotmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "AllotmentDate");
      final int _cursorIndexOfTotalQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalQuestion");
      final int _cursorIndexOfIsSurveyed = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSurveyed");
      final int _cursorIndexOfTestVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "TestVersion");
      final int _cursorIndexOfIsMultiQues = CursorUtil.getColumnIndexOrThrow(_cursor, "IsMultiQues");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDateTime");
      final int _cursorIndexOfIsSubjective = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSubjective");
      // The list is presized to the number of matching rows.
      final List<TestPackageBean> _result = new ArrayList<TestPackageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestPackageBean _item;
        _item = new TestPackageBean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.TestId = _cursor.getString(_cursorIndexOfTestId);
        _item.TestName = _cursor.getString(_cursorIndexOfTestName);
        _item.TestStartDateTime = _cursor.getString(_cursorIndexOfTestStartDateTime);
        _item.TestEndDateTime = _cursor.getString(_cursorIndexOfTestEndDateTime);
        _item.MaximumMarks = _cursor.getString(_cursorIndexOfMaximumMarks);
        _item.teststatus = _cursor.getInt(_cursorIndexOfTeststatus);
        _item.testPackageId = _cursor.getInt(_cursorIndexOfTestPackageId);
        _item.Duration = _cursor.getString(_cursorIndexOfDuration);
        _item.SelectedSlotId = _cursor.getString(_cursorIndexOfSelectedSlotId);
        _item.AllotedSetId = _cursor.getString(_cursorIndexOfAllotedSetId);
        _item.ScheduleStartDateTime = _cursor.getString(_cursorIndexOfScheduleStartDateTime);
        _item.ScheduleEndDateTime = _cursor.getString(_cursorIndexOfScheduleEndDateTime);
        _item.ScheduleTypeId = _cursor.getInt(_cursorIndexOfScheduleTypeId);
        _item.TotalTestAssigned = _cursor.getInt(_cursorIndexOfTotalTestAssigned);
        _item.TotalReadyTest = _cursor.getInt(_cursorIndexOfTotalReadyTest);
        _item.TotalPickedSlotTest = _cursor.getInt(_cursorIndexOfTotalPickedSlotTest);
        _item.ExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.ExamName = _cursor.getString(_cursorIndexOfExamName);
        _item.TestTaken = _cursor.getInt(_cursorIndexOfTestTaken);
        _item.AllotedStudent = _cursor.getInt(_cursorIndexOfAllotedStudent);
        _item.AllotmentDate = _cursor.getString(_cursorIndexOfAllotmentDate);
        _item.TotalQuestion = _cursor.getString(_cursorIndexOfTotalQuestion);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSurveyed);
        // A stored 0 reads back as false and any other integer as true, so the 1 that bind writes
        // for true returns true.
        _item.IsSurveyed = _tmp != 0;
        _item.TestVersion = _cursor.getInt(_cursorIndexOfTestVersion);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMultiQues);
        _item.IsMultiQues = _tmp_1 != 0;
        _item.CreatedDateTime = _cursor.getString(_cursorIndexOfCreatedDateTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSubjective);
        // IsSubjective is decoded the same way as IsSurveyed and IsMultiQues: nonzero means true.
        _item.IsSubjective = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
