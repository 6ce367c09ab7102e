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
    final String _sql = "SELECT * FROM SectionWise_bean WHERE testID = ? AND type = ? ORDER BY slNo ASC";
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
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
      final int _cursorIndexOfTotalQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalQuestion");
      final int _cursorIndexOfMaximumMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks");
      final int _cursorIndexOfTotalDurationInMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalDurationInMinutes");
      final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "Marks");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "Percentage");
      final int _cursorIndexOfOverallRank = CursorUtil.getColumnIndexOrThrow(_cursor, "OverallRank");
      final int _cursorIndexOfCutOffStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "CutOffStatus");
      final int _cursorIndexOfCorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "CorrectAns");
      final int _cursorIndexOfPartialCorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrectAns");
      final int _cursorIndexOfIncorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "IncorrectAns");
      final int _cursorIndexOfWeightedAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedAttempt");
      final int _cursorIndexOfWeightedUnAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedUnAttempt");
      final int _cursorIndexOfPercentile = CursorUtil.getColumnIndexOrThrow(_cursor, "Percentile");
      final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "Attempted");
      final int _cursorIndexOfISPGIMER = CursorUtil.getColumnIndexOrThrow(_cursor, "ISPGIMER");
      final int _cursorIndexOfPGIMER = CursorUtil.getColumnIndexOrThrow(_cursor, "PGIMER");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "SectionId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "Correct");
      final int _cursorIndexOfInCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "InCorrect");
      final int _cursorIndexOfPartialCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrect");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "Left");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
      final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "High");
      final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "Average");
      final int _cursorIndexOfYour = CursorUtil.getColumnIndexOrThrow(_cursor, "Your");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "Rank");
      final int _cursorIndexOfAptitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Aptitude");
      final List<SectionWise_bean> _result = new ArrayList<SectionWise_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionWise_bean _item;
        _item = new SectionWise_bean();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.testID = _cursor.getString(_cursorIndexOfTestID);
        _item.TotalQuestion = _cursor.getString(_cursorIndexOfTotalQuestion);
        _item.MaximumMarks = _cursor.getString(_cursorIndexOfMaximumMarks);
        _item.TotalDurationInMinutes = _cursor.getString(_cursorIndexOfTotalDurationInMinutes);
        _item.Marks = _cursor.getString(_cursorIndexOfMarks);
        _item.Percentage = _cursor.getString(_cursorIndexOfPercentage);
        _item.OverallRank = _cursor.getString(_cursorIndexOfOverallRank);
        _item.CutOffStatus = _cursor.getString(_cursorIndexOfCutOffStatus);
        _item.CorrectAns = _cursor.getString(_cursorIndexOfCorrectAns);
        _item.PartialCorrectAns = _cursor.getString(_cursorIndexOfPartialCorrectAns);
        _item.IncorrectAns = _cursor.getString(_cursorIndexOfIncorrectAns);
        _item.WeightedAttempt = _cursor.getString(_cursorIndexOfWeightedAttempt);
        _item.WeightedUnAttempt = _cursor.getString(_cursorIndexOfWeightedUnAttempt);
        _item.Percentile = _cursor.getString(_cursorIndexOfPercentile);
        _item.Attempted = _cursor.getString(_cursorIndexOfAttempted);
        _item.ISPGIMER = _cursor.getString(_cursorIndexOfISPGIMER);
        _item.PGIMER = _cursor.getString(_cursorIndexOfPGIMER);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.SectionId = _cursor.getString(_cursorIndexOfSectionId);
        _item.Name = _cursor.getString(_cursorIndexOfName);
        _item.Correct = _cursor.getString(_cursorIndexOfCorrect);
        _item.InCorrect = _cursor.getString(_cursorIndexOfInCorrect);
        _item.PartialCorrect = _cursor.getString(_cursorIndexOfPartialCorrect);
        _item.Left = _cursor.getString(_cursorIndexOfLeft);
        _item.Total = _cursor.getString(_cursorIndexOfTotal);
        _item.High = _cursor.getString(_cursorIndexOfHigh);
        _item.Average = _cursor.getString(_cursorIndexOfAverage);
        _item.Your = _cursor.getString(_cursorIndexOfYour);
        _item.Rank = _cursor.getString(_cursorIndexOfRank);
        _item.Aptitude = _cursor.getString(_cursorIndexOfAptitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SectionWise_bean fetchSection(final String testId, final int type) {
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
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
      final int _cursorIndexOfTotalQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalQuestion");
      final int _cursorIndexOfMaximumMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "MaximumMarks");
      final int _cursorIndexOfTotalDurationInMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalDurationInMinutes");
      final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "Marks");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "Percentage");
      final int _cursorIndexOfOverallRank = CursorUtil.getColumnIndexOrThrow(_cursor, "OverallRank");
      final int _cursorIndexOfCutOffStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "CutOffStatus");
      final int _cursorIndexOfCorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "CorrectAns");
      final int _cursorIndexOfPartialCorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrectAns");
      final int _cursorIndexOfIncorrectAns = CursorUtil.getColumnIndexOrThrow(_cursor, "IncorrectAns");
      final int _cursorIndexOfWeightedAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedAttempt");
      final int _cursorIndexOfWeightedUnAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "WeightedUnAttempt");
      final int _cursorIndexOfPercentile = CursorUtil.getColumnIndexOrThrow(_cursor, "Percentile");
      final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "Attempted");
      final int _cursorIndexOfISPGIMER = CursorUtil.getColumnIndexOrThrow(_cursor, "ISPGIMER");
      final int _cursorIndexOfPGIMER = CursorUtil.getColumnIndexOrThrow(_cursor, "PGIMER");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "SectionId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "Correct");
      final int _cursorIndexOfInCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "InCorrect");
      final int _cursorIndexOfPartialCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "PartialCorrect");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "Left");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
      final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "High");
      final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "Average");
      final int _cursorIndexOfYour = CursorUtil.getColumnIndexOrThrow(_cursor, "Your");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "Rank");
      final int _cursorIndexOfAptitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Aptitude");
      final SectionWise_bean _result;
      if(_cursor.moveToFirst()) {
        _result = new SectionWise_bean();
        _result.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _result.testID = _cursor.getString(_cursorIndexOfTestID);
        _result.TotalQuestion = _cursor.getString(_cursorIndexOfTotalQuestion);
        _result.MaximumMarks = _cursor.getString(_cursorIndexOfMaximumMarks);
        _result.TotalDurationInMinutes = _cursor.getString(_cursorIndexOfTotalDurationInMinutes);
        _result.Marks = _cursor.getString(_cursorIndexOfMarks);
        _result.Percentage = _cursor.getString(_cursorIndexOfPercentage);
        _result.OverallRank = _cursor.getString(_cursorIndexOfOverallRank);
        _result.CutOffStatus = _cursor.getString(_cursorIndexOfCutOffStatus);
        _result.CorrectAns = _cursor.getString(_cursorIndexOfCorrectAns);
        _result.PartialCorrectAns = _cursor.getString(_cursorIndexOfPartialCorrectAns);
        _result.IncorrectAns = _cursor.getString(_cursorIndexOfIncorrectAns);
        _result.WeightedAttempt = _cursor.getString(_cursorIndexOfWeightedAttempt);
        _result.WeightedUnAttempt = _cursor.getString(_cursorIndexOfWeightedUnAttempt);
        _result.Percentile = _cursor.getString(_cursorIndexOfPercentile);
        _result.Attempted = _cursor.getString(_cursorIndexOfAttempted);
        _result.ISPGIMER = _cursor.getString(_cursorIndexOfISPGIMER);
        _result.PGIMER = _cursor.getString(_cursorIndexOfPGIMER);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.SectionId = _cursor.getString(_cursorIndexOfSectionId);
        _result.Name = _cursor.getString(_cursorIndexOfName);
        _result.Correct = _cursor.getString(_cursorIndexOfCorrect);
        _result.InCorrect = _cursor.getString(_cursorIndexOfInCorrect);
        _result.PartialCorrect = _cursor.getString(_cursorIndexOfPartialCorrect);
        _result.Left = _cursor.getString(_cursorIndexOfLeft);
        _result.Total = _cursor.getString(_cursorIndexOfTotal);
        _result.High = _cursor.getString(_cursorIndexOfHigh);
        _result.Average = _cursor.getString(_cursorIndexOfAverage);
        _result.Your = _cursor.getString(_cursorIndexOfYour);
        _result.Rank = _cursor.getString(_cursorIndexOfRank);
        _result.Aptitude = _cursor.getString(_cursorIndexOfAptitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceList(final String testId, final int type, final List<SectionWise_bean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final SupportSQLiteStatement _delete = __db.compileStatement("DELETE FROM SectionWise_bean WHERE testID = ? AND type = ?");
      bindText(_delete, 1, testId);
      _delete.bindLong(2, type);
      _delete.executeUpdateDelete();
      final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT OR ABORT INTO `SectionWise_bean` (`slNo`,`testID`,`TotalQuestion`,`MaximumMarks`,`TotalDurationInMinutes`,`Marks`,`Percentage`,`OverallRank`,`CutOffStatus`,`CorrectAns`,`PartialCorrectAns`,`IncorrectAns`,`WeightedAttempt`,`WeightedUnAttempt`,`Percentile`,`Attempted`,`ISPGIMER`,`PGIMER`,`type`,`SectionId`,`Name`,`Correct`,`InCorrect`,`PartialCorrect`,`Left`,`Total`,`High`,`Average`,`Your`,`Rank`,`Aptitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
      for (SectionWise_bean value : list) {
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
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }
}
