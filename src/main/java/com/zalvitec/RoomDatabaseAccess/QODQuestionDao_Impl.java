/*
 * Keeps questions of the day in the QuestionList_db_bean table, keyed by the date string each row
 * carries. A list of questions is inserted in one transaction. Rows for a day are read back in
 * slId order or deleted by that same date value, the whole table can be cleared, and one
 * question's AnswerId can be rewritten. Writes use one insertion adapter or statements compiled
 * once in the constructor and reused. Each write runs in its own transaction, so a failed write
 * leaves the table unchanged.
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

import com.zenbemex.QuestionList_db_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The RoomDatabase is the only shared state; every field below is bound to it and lives as long as
 * this object.
 */
public final class QODQuestionDao_Impl implements QODQuestionDao {
  private final RoomDatabase __db;

  /**
   * Maps a QuestionList_db_bean onto the thirty-seven columns of its insert; only
   * insertMultipleListRecord uses it.
   */
  private final EntityInsertionAdapter<QuestionList_db_bean> __insertionAdapterOfQuestionList_db_bean;

  /**
   * Each of the three shared statements is compiled once. acquire hands it out and release takes
   * it back; a call that finds it still in use gets a freshly compiled copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionCurrentDate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionList_db_beanTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionSelected;

  public QODQuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionList_db_bean = new EntityInsertionAdapter<QuestionList_db_bean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a slId of 0 into NULL, so several questions left at slId 0 do not all
        // store the same 0, while a nonzero slId is stored as given. OR ABORT makes a conflicting
        // row throw rather than overwrite an existing one.
        return "INSERT OR ABORT INTO `QuestionList_db_bean` (`slId`,`QuestionId`,`BodyText`,`BodyTextHindi`,`GroupId`,`GroupText`,`GroupTextHindi`,`IsMultiChoice`,`QuestionType`,`SectionId`,`Expl`,`ExplHindi`,`AnsText`,`QURL`,`AnswerId`,`VedioURL`,`Title`,`DownloadLink`,`EmbededCode`,`ImageUrl`,`Description`,`ExamId`,`ExamName`,`SubjectId`,`SubjectName`,`ModuleId`,`ModuleName`,`SubModuleId`,`SubModuleName`,`UserAnswer`,`AnswerStatus`,`QODId`,`SubjectiveANS`,`QodResponseDate`,`date`,`isQuestionCorrect`,`pageNo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionList_db_bean value) {
        // Positions run from 1 to 37 in the same order as the column list, for example date at 35.
        // A column added to the insert must get its bind at the matching index, or every later
        // value shifts.
        stmt.bindLong(1, value.slId);
        stmt.bindLong(2, value.QuestionId);
        // A null string is bound as SQL NULL, because bindString rejects null.
        if (value.BodyText == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.BodyText);
        }
        if (value.BodyTextHindi == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.BodyTextHindi);
        }
        stmt.bindLong(5, value.GroupId);
        if (value.GroupText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.GroupText);
        }
        if (value.GroupTextHindi == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.GroupTextHindi);
        }
        // IsMultiChoice is stored as 1 or 0; fetchQuestionList_db_beans reads it back with != 0.
        final int _tmp_IsMultiChoice = value.IsMultiChoice ? 1 : 0;
        stmt.bindLong(8, _tmp_IsMultiChoice);
        stmt.bindLong(9, value.QuestionType);
        stmt.bindLong(10, value.SectionId);
        if (value.Expl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Expl);
        }
        if (value.ExplHindi == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ExplHindi);
        }
        if (value.AnsText == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.AnsText);
        }
        if (value.QURL == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.QURL);
        }
        if (value.AnswerId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.AnswerId);
        }
        if (value.VedioURL == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.VedioURL);
        }
        if (value.Title == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.Title);
        }
        if (value.DownloadLink == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.DownloadLink);
        }
        if (value.EmbededCode == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.EmbededCode);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ImageUrl);
        }
        if (value.Description == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.Description);
        }
        // ExamId, SubjectId, ModuleId, SubModuleId, AnswerStatus, QODId, isQuestionCorrect and
        // pageNo are ints, so each always binds a number and never NULL.
        stmt.bindLong(22, value.ExamId);
        if (value.ExamName == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.ExamName);
        }
        stmt.bindLong(24, value.SubjectId);
        if (value.SubjectName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.SubjectName);
        }
        stmt.bindLong(26, value.ModuleId);
        if (value.ModuleName == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.ModuleName);
        }
        stmt.bindLong(28, value.SubModuleId);
        if (value.SubModuleName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.SubModuleName);
        }
        if (value.UserAnswer == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.UserAnswer);
        }
        stmt.bindLong(31, value.AnswerStatus);
        stmt.bindLong(32, value.QODId);
        if (value.SubjectiveANS == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.SubjectiveANS);
        }
        if (value.QodResponseDate == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.QodResponseDate);
        }
        // date is the key that deleteQuestionCurrentDate and fetchQuestionList_db_beans compare
        // against. A question stored with a null date can match neither, since date = NULL is
        // never true.
        if (value.date == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.date);
        }
        stmt.bindLong(36, value.isQuestionCorrect);
        stmt.bindLong(37, value.pageNo);
      }
    };
    // Uses the same exact text comparison as fetchQuestionList_db_beans, so a delete and then a
    // fetch with the same string returns nothing. Two different spellings of one day are separate
    // keys.
    this.__preparedStmtOfDeleteQuestionCurrentDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuestionList_db_bean WHERE date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuestionList_db_beanTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuestionList_db_bean";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuestionSelected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on QuestionId alone, so if the same QuestionId was stored for two days, both
        // rows get the new AnswerId.
        final String _query = "UPDATE QuestionList_db_bean SET AnswerId = ? WHERE QuestionId = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list shares one transaction. If the third of five questions breaks a constraint, OR
   * ABORT throws and setTransactionSuccessful is skipped, so the first two are rolled back too. An
   * empty list commits with no rows.
   */
  @Override
  public void insertMultipleListRecord(final List<QuestionList_db_bean> questionList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionList_db_bean.insert(questionList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionCurrentDate(final String currentDate) {
    // Throws inside a coroutine context inherited from a suspending transaction; Room also refuses
    // beginTransaction on the main thread unless the database allows main-thread queries.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionCurrentDate.acquire();
    int _argIndex = 1;
    if (currentDate == null) {
      // A null currentDate binds NULL and so deletes nothing; rows stored for other days are never
      // touched.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentDate);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionCurrentDate.release(_stmt);
    }
  }

  /**
   * Clears the questions of every day at once; on an empty table it changes nothing.
   */
  @Override
  public void deleteQuestionList_db_beanTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionList_db_beanTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionList_db_beanTable.release(_stmt);
    }
  }

  /**
   * Returns the row count. It is 0 when no row has that QuestionId, 1 for one row, and more when
   * several days hold the same question. A null answerId sets AnswerId to NULL.
   */
  @Override
  public int updateQuestionSelected(final String answerId, final int questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionSelected.acquire();
    int _argIndex = 1;
    if (answerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, answerId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      // The count is taken before the commit flag is set. The finally block ends the transaction
      // and releases the statement before the value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionSelected.release(_stmt);
    }
  }

  @Override
  public List<QuestionList_db_bean> fetchQuestionList_db_beans(final String currentDate) {
    // ORDER BY slId follows insertion order only when slId values are assigned in increasing
    // order.
    final String _sql = "SELECT * FROM QuestionList_db_bean WHERE date = ? ORDER BY slId";
    // 1 is the number of ? placeholders in the query above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal. Room
    // refuses this query on the main thread unless the database allows main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All thirty-seven column indexes are resolved by name once, before the loop;
      // getColumnIndexOrThrow throws if the result lacks any of them.
      final int _cursorIndexOfSlId = CursorUtil.getColumnIndexOrThrow(_cursor, "slId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "QuestionId");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyText");
      final int _cursorIndexOfBodyTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyTextHindi");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupId");
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupText");
      final int _cursorIndexOfGroupTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupTextHindi");
      final int _cursorIndexOfIsMultiChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "IsMultiChoice");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "QuestionType");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "SectionId");
      final int _cursorIndexOfExpl = CursorUtil.getColumnIndexOrThrow(_cursor, "Expl");
      final int _cursorIndexOfExplHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "ExplHindi");
      final int _cursorIndexOfAnsText = CursorUtil.getColumnIndexOrThrow(_cursor, "AnsText");
      final int _cursorIndexOfQURL = CursorUtil.getColumnIndexOrThrow(_cursor, "QURL");
      final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "AnswerId");
      final int _cursorIndexOfVedioURL = CursorUtil.getColumnIndexOrThrow(_cursor, "VedioURL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "DownloadLink");
      final int _cursorIndexOfEmbededCode = CursorUtil.getColumnIndexOrThrow(_cursor, "EmbededCode");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamId");
      final int _cursorIndexOfExamName = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamName");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectId");
      final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectName");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleName");
      final int _cursorIndexOfSubModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubModuleId");
      final int _cursorIndexOfSubModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubModuleName");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "UserAnswer");
      final int _cursorIndexOfAnswerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AnswerStatus");
      final int _cursorIndexOfQODId = CursorUtil.getColumnIndexOrThrow(_cursor, "QODId");
      final int _cursorIndexOfSubjectiveANS = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectiveANS");
      final int _cursorIndexOfQodResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "QodResponseDate");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsQuestionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestionCorrect");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      // Sized to the row count. A day with no stored questions gives an empty list, not null.
      final List<QuestionList_db_bean> _result = new ArrayList<QuestionList_db_bean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionList_db_bean _item;
        _item = new QuestionList_db_bean();
        _item.slId = _cursor.getInt(_cursorIndexOfSlId);
        _item.QuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        _item.BodyText = _cursor.getString(_cursorIndexOfBodyText);
        _item.BodyTextHindi = _cursor.getString(_cursorIndexOfBodyTextHindi);
        _item.GroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.GroupText = _cursor.getString(_cursorIndexOfGroupText);
        _item.GroupTextHindi = _cursor.getString(_cursorIndexOfGroupTextHindi);
        final int _tmp_IsMultiChoice = _cursor.getInt(_cursorIndexOfIsMultiChoice);
        // Any nonzero stored value reads as true, so both 1 and 2 give IsMultiChoice true.
        _item.IsMultiChoice = _tmp_IsMultiChoice != 0;
        _item.QuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        _item.SectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.Expl = _cursor.getString(_cursorIndexOfExpl);
        _item.ExplHindi = _cursor.getString(_cursorIndexOfExplHindi);
        _item.AnsText = _cursor.getString(_cursorIndexOfAnsText);
        _item.QURL = _cursor.getString(_cursorIndexOfQURL);
        // Holds the text last written for this row, either by the insert or by
        // updateQuestionSelected.
        _item.AnswerId = _cursor.getString(_cursorIndexOfAnswerId);
        _item.VedioURL = _cursor.getString(_cursorIndexOfVedioURL);
        _item.Title = _cursor.getString(_cursorIndexOfTitle);
        _item.DownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
        _item.EmbededCode = _cursor.getString(_cursorIndexOfEmbededCode);
        _item.ImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.Description = _cursor.getString(_cursorIndexOfDescription);
        _item.ExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.ExamName = _cursor.getString(_cursorIndexOfExamName);
        _item.SubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        _item.SubjectName = _cursor.getString(_cursorIndexOfSubjectName);
        _item.ModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.ModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.SubModuleId = _cursor.getInt(_cursorIndexOfSubModuleId);
        _item.SubModuleName = _cursor.getString(_cursorIndexOfSubModuleName);
        _item.UserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
        _item.AnswerStatus = _cursor.getInt(_cursorIndexOfAnswerStatus);
        _item.QODId = _cursor.getInt(_cursorIndexOfQODId);
        _item.SubjectiveANS = _cursor.getString(_cursorIndexOfSubjectiveANS);
        _item.QodResponseDate = _cursor.getString(_cursorIndexOfQodResponseDate);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.isQuestionCorrect = _cursor.getInt(_cursorIndexOfIsQuestionCorrect);
        _item.pageNo = _cursor.getInt(_cursorIndexOfPageNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
