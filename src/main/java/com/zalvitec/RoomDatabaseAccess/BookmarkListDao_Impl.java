/*
 * Stores and reads bookmarked questions in table QuestionAnswerBean through Room, on the database
 * passed to the constructor. Each write (the list insert, the full delete and the delete of one
 * question of a test) runs in its own transaction that commits only when the statement finishes,
 * so a failure leaves the table as it was. The insert adapter and the full delete are built once
 * in the constructor and reused, while deleteBookmark compiles a fresh statement per call and
 * closes it. fetchAllBookmarkList maps every row back into a QuestionAnswerBean in slNo order.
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

import com.calnovo.Bean.QuestionAnswerBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BookmarkListDao_Impl implements BookmarkListDao {
  private final RoomDatabase __db;

  /**
   * Turns each QuestionAnswerBean into one INSERT by binding its 28 fields in column order; shared
   * by every insertMultipleListRecord call.
   */
  private final EntityInsertionAdapter<QuestionAnswerBean> __insertionAdapterOfQuestionAnswerBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBookmarkTable;

  public BookmarkListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionAnswerBean = new EntityInsertionAdapter<QuestionAnswerBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a row that breaks a table constraint fail with an exception;
        // nullif(?, 0) sends NULL instead of 0 for slNo, so a bean left at the default slNo 0 does
        // not insert the literal 0, while slNo 7 inserts 7.
        return "INSERT OR ABORT INTO `QuestionAnswerBean` (`slNo`,`questionid`,`sectionName`,`testName`,`testId`,`sectionId`,`bodytext`,`Hindibodytext`,`HindiGrouptxt`,`GroupId`,`GroupText`,`IsMultiChoice`,`questiontypeid`,`Options`,`status`,`question_stat`,`isMarked`,`selAnswers`,`Anstext`,`explanation`,`explain_hindi`,`fragindex`,`questNumber`,`isHindiSupported`,`type`,`time`,`displayType`,`postion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionAnswerBean value) {
        // Placeholder numbers follow the column list in createQuery: 1 is slNo, 2 questionid, up
        // to 28 for postion, so adding or moving a column means changing both the list and these
        // indexes together.
        stmt.bindLong(1, value.slNo);
        // Each nullable String goes through bindNull, since bindString refuses a null value; a
        // null questionid is stored as SQL NULL.
        if (value.questionid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.questionid);
        }
        if (value.sectionName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sectionName);
        }
        if (value.testName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.testName);
        }
        if (value.testId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.testId);
        }
        if (value.sectionId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sectionId);
        }
        if (value.bodytext == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.bodytext);
        }
        if (value.Hindibodytext == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Hindibodytext);
        }
        if (value.HindiGrouptxt == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.HindiGrouptxt);
        }
        if (value.GroupId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.GroupId);
        }
        if (value.GroupText == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.GroupText);
        }
        if (value.IsMultiChoice == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.IsMultiChoice);
        }
        // int fields such as questiontypeid are bound with bindLong directly and can never be NULL
        // in the table; an unset int is stored as 0.
        stmt.bindLong(13, value.questiontypeid);
        if (value.Options == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.Options);
        }
        stmt.bindLong(15, value.status);
        stmt.bindLong(16, value.question_stat);
        stmt.bindLong(17, value.isMarked);
        if (value.selAnswers == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.selAnswers);
        }
        if (value.Anstext == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.Anstext);
        }
        if (value.explanation == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.explanation);
        }
        if (value.explain_hindi == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.explain_hindi);
        }
        stmt.bindLong(22, value.fragindex);
        stmt.bindLong(23, value.questNumber);
        stmt.bindLong(24, value.isHindiSupported);
        stmt.bindLong(25, value.type);
        if (value.time == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.time);
        }
        if (value.displayType == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.displayType);
        }
        stmt.bindLong(28, value.postion);
      }
    };
    // Holds the whole-table DELETE for reuse across calls: acquire hands it out and release
    // returns it, so it need not be compiled each time.
    this.__preparedStmtOfDeleteAllBookmarkTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuestionAnswerBean";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllBookmarkTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBookmarkTable.acquire();
    // The delete runs in a transaction: if executeUpdateDelete throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs after endTransaction and even on failure, so the shared statement is given
      // back for the next call.
      __preparedStmtOfDeleteAllBookmarkTable.release(_stmt);
    }
  }

  @Override
  public void insertMultipleListRecord(final List<QuestionAnswerBean> questionAnswerBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction: if any row aborts, the exception skips
      // setTransactionSuccessful and endTransaction undoes the rows already inserted, so either
      // all beans of the list are stored or none; an empty list inserts nothing and commits.
      __insertionAdapterOfQuestionAnswerBean.insert(questionAnswerBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuestionAnswerBean> fetchAllBookmarkList() {
    // Sorting by slNo returns bookmarks in their stored key order, e.g. slNo 3, 5, 12, rather than
    // in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM QuestionAnswerBean ORDER BY slNo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfQuestionid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionid");
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfBodytext = CursorUtil.getColumnIndexOrThrow(_cursor, "bodytext");
      final int _cursorIndexOfHindibodytext = CursorUtil.getColumnIndexOrThrow(_cursor, "Hindibodytext");
      final int _cursorIndexOfHindiGrouptxt = CursorUtil.getColumnIndexOrThrow(_cursor, "HindiGrouptxt");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupId");
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupText");
      final int _cursorIndexOfIsMultiChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "IsMultiChoice");
      final int _cursorIndexOfQuestiontypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "questiontypeid");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "Options");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfQuestionStat = CursorUtil.getColumnIndexOrThrow(_cursor, "question_stat");
      final int _cursorIndexOfIsMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarked");
      final int _cursorIndexOfSelAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "selAnswers");
      final int _cursorIndexOfAnstext = CursorUtil.getColumnIndexOrThrow(_cursor, "Anstext");
      final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
      final int _cursorIndexOfExplainHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "explain_hindi");
      final int _cursorIndexOfFragindex = CursorUtil.getColumnIndexOrThrow(_cursor, "fragindex");
      final int _cursorIndexOfQuestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "questNumber");
      final int _cursorIndexOfIsHindiSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isHindiSupported");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDisplayType = CursorUtil.getColumnIndexOrThrow(_cursor, "displayType");
      final int _cursorIndexOfPostion = CursorUtil.getColumnIndexOrThrow(_cursor, "postion");
      // getCount sizes the list up front; the loop then moves from before the first row, so an
      // empty table gives an empty list, never null.
      final List<QuestionAnswerBean> _result = new ArrayList<QuestionAnswerBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionAnswerBean _item;
        _item = new QuestionAnswerBean();
        // Each field is copied from the index found before the loop, so column lookups happen once
        // per call, not once per row.
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        _item.questionid = _cursor.getString(_cursorIndexOfQuestionid);
        _item.sectionName = _cursor.getString(_cursorIndexOfSectionName);
        _item.testName = _cursor.getString(_cursorIndexOfTestName);
        _item.testId = _cursor.getString(_cursorIndexOfTestId);
        _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        _item.bodytext = _cursor.getString(_cursorIndexOfBodytext);
        _item.Hindibodytext = _cursor.getString(_cursorIndexOfHindibodytext);
        _item.HindiGrouptxt = _cursor.getString(_cursorIndexOfHindiGrouptxt);
        _item.GroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.GroupText = _cursor.getString(_cursorIndexOfGroupText);
        _item.IsMultiChoice = _cursor.getString(_cursorIndexOfIsMultiChoice);
        _item.questiontypeid = _cursor.getInt(_cursorIndexOfQuestiontypeid);
        _item.Options = _cursor.getString(_cursorIndexOfOptions);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.question_stat = _cursor.getInt(_cursorIndexOfQuestionStat);
        _item.isMarked = _cursor.getInt(_cursorIndexOfIsMarked);
        _item.selAnswers = _cursor.getString(_cursorIndexOfSelAnswers);
        _item.Anstext = _cursor.getString(_cursorIndexOfAnstext);
        _item.explanation = _cursor.getString(_cursorIndexOfExplanation);
        _item.explain_hindi = _cursor.getString(_cursorIndexOfExplainHindi);
        _item.fragindex = _cursor.getInt(_cursorIndexOfFragindex);
        _item.questNumber = _cursor.getInt(_cursorIndexOfQuestNumber);
        _item.isHindiSupported = _cursor.getInt(_cursorIndexOfIsHindiSupported);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.displayType = _cursor.getString(_cursorIndexOfDisplayType);
        _item.postion = _cursor.getInt(_cursorIndexOfPostion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBookmark(final String questionid, final String testId) {
    __db.assertNotSuspendingTransaction();
    // Unlike the whole-table delete, this statement is compiled anew on every call and closed in
    // the finally block below.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM QuestionAnswerBean WHERE questionid = ? AND testId = ?");
    // A null argument binds SQL NULL, and questionid = NULL is never true in SQL, so passing null
    // for either id deletes nothing.
    if (questionid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, questionid);
    }
    if (testId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, testId);
    }
    __db.beginTransaction();
    try {
      // Both conditions must match, so the same question id bookmarked under another test stays;
      // if no row matches, nothing changes and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        // close runs after the transaction ends; an IOException from it is dropped, so
        // deleteBookmark returns normally once the delete has finished.
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
