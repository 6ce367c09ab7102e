/*
 * Maps Question objects to and from rows of the Question table through Room's SQLite wrappers.
 * Writes go through one shared insertion adapter or one of eight reusable update and delete
 * statements, and each write is wrapped in beginTransaction and endTransaction so it commits only
 * if it finishes without an exception. Reads build a pooled query, bind the arguments in the order
 * of the SQL placeholders, and pass it to one private mapper that turns each cursor row into a
 * Question. Most calls filter by testId, and a null testId or sectionId is bound as SQL NULL,
 * which an equality test never matches, so such a call changes or returns nothing. The
 * RoomDatabase given to the constructor is the only shared state, and each public method asserts
 * it is not inside a suspending transaction before it runs SQL.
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

import com.zalvitec.Bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the questions of downloaded tests in table Question. Where the interface speaks of a
 * question number it is the QuestionId, and a section name is the sectionId.
 */
public final class QuestionListDao_Impl implements QuestionListDao {
  /**
   * The database that every read and write runs against; its transaction calls bracket each write
   * below.
   */
  private final RoomDatabase __db;

  /**
   * One adapter serves the varargs, list and single insert methods, so all three bind a Question
   * the same way, through the bind method defined in the constructor.
   */
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestion;

  /**
   * Each SharedSQLiteStatement holds one fixed SQL string. acquire hands out the cached compiled
   * statement when it is free, or a new one when it is in use, and release must follow so the
   * cached one can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTableByTestId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleQuestionTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimePerQuestion;

  /**
   * Sets the bookmark flag on every question of one test, where the statement below sets it on one
   * question only.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkByTestId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  /**
   * Changes one question's status; the statement after it changes the status of every question in
   * a test.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllQuestionStatus;

  /**
   * Only builds the adapter and statement objects; Room compiles the SQL they return when a
   * statement is first acquired, not here.
   */
  public QuestionListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // The 46 columns are listed in the same order as the bind indexes 1 to 46 below, so a
        // column added here must be bound at the matching index. nullif(?, 0) stores a slNo of 0
        // as NULL and keeps any other value. OR ABORT makes SQLite undo just this row's statement
        // and report an error on a constraint conflict, which the Android wrapper throws as an
        // exception; the insert method then never marks its transaction successful.
        return "INSERT OR ABORT INTO `Question` (`slNo`,`testId`,`sectionId`,`questionStatus`,`isQuestionMarked`,`questionIndex`,`sectionIndex`,`timePerQuestion`,`Description`,`SubjectName`,`ModuleName`,`QodResponseDate`,`AnswerId`,`IsMultiChoice`,`AnswerStatus`,`VedioURL`,`ModuleId`,`SubModuleId`,`SubjectiveANS`,`BodyText`,`GroupTextHindi`,`SubjectId`,`DownloadLink`,`GroupText`,`UserAnswer`,`BodyTextHindi`,`Title`,`ImageUrl`,`QuestionType`,`ExamName`,`Expl`,`GroupId`,`ExplHindi`,`QuestionId`,`AnsText`,`QURL`,`EmbededCode`,`QODId`,`ExamId`,`SubModuleName`,`resultQuestion`,`DisplayType`,`VimeoId`,`COAID`,`SecretKey`,`AuthKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // This value passes through nullif in the SQL, so a slNo of 0 reaches the table as NULL.
        stmt.bindLong(1, value.slNo);
        if (value.testId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.testId);
        }
        if (value.sectionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sectionId);
        }
        stmt.bindLong(4, value.questionStatus);
        stmt.bindLong(5, value.isQuestionMarked);
        stmt.bindLong(6, value.questionIndex);
        stmt.bindLong(7, value.sectionIndex);
        stmt.bindLong(8, value.timePerQuestion);
        if (value.Description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.Description);
        }
        if (value.SubjectName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.SubjectName);
        }
        if (value.ModuleName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ModuleName);
        }
        if (value.QodResponseDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.QodResponseDate);
        }
        if (value.AnswerId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.AnswerId);
        }
        final int _tmp;
        // The boolean is stored as an integer: true binds 1 and false binds 0. The reader maps any
        // nonzero value back to true.
        _tmp = value.IsMultiChoice ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.AnswerStatus);
        if (value.VedioURL == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.VedioURL);
        }
        // ModuleId and SubModuleId are primitives and so can never be bound as NULL.
        stmt.bindLong(17, value.ModuleId);
        stmt.bindLong(18, value.SubModuleId);
        if (value.SubjectiveANS == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.SubjectiveANS);
        }
        if (value.BodyText == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.BodyText);
        }
        if (value.GroupTextHindi == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.GroupTextHindi);
        }
        stmt.bindLong(22, value.SubjectId);
        if (value.DownloadLink == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.DownloadLink);
        }
        if (value.GroupText == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.GroupText);
        }
        if (value.UserAnswer == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.UserAnswer);
        }
        if (value.BodyTextHindi == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.BodyTextHindi);
        }
        if (value.Title == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.Title);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.ImageUrl);
        }
        stmt.bindLong(29, value.QuestionType);
        if (value.ExamName == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.ExamName);
        }
        if (value.Expl == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.Expl);
        }
        stmt.bindLong(32, value.GroupId);
        if (value.ExplHindi == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.ExplHindi);
        }
        // QuestionId at index 34, together with testId, is the key that the single-question update
        // methods and getPerQuestionTime match on.
        stmt.bindLong(34, value.QuestionId);
        if (value.AnsText == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.AnsText);
        }
        if (value.QURL == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.QURL);
        }
        if (value.EmbededCode == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.EmbededCode);
        }
        stmt.bindLong(38, value.QODId);
        stmt.bindLong(39, value.ExamId);
        if (value.SubModuleName == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.SubModuleName);
        }
        stmt.bindLong(41, value.resultQuestion);
        if (value.DisplayType == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.DisplayType);
        }
        if (value.VimeoId == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.VimeoId);
        }
        stmt.bindLong(44, value.COAID);
        if (value.SecretKey == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.SecretKey);
        }
        if (value.AuthKey == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.AuthKey);
        }
      }
    };
    // Has no WHERE clause, so it empties the table for every test.
    this.__preparedStmtOfDeleteQuestionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Question";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTableByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Question WHERE testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleQuestionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values must match, so only one section of one test is removed.
        final String _query = "DELETE FROM Question WHERE testId = ? AND sectionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimePerQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Question SET timePerQuestion = ? WHERE QuestionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmarkByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Question SET isQuestionMarked = ? WHERE testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Question SET isQuestionMarked = ? WHERE QuestionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuestionStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Question SET questionStatus = ? WHERE QuestionId = ? AND testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllQuestionStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Question SET questionStatus = ? WHERE testId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMultipleRecord(final Question... listBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(listBean);
      // This must stay the last step inside try. If insert throws, this line is skipped and the
      // finally block ends the transaction without committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(final List<Question> listBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(listBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(final Question listBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(listBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is released in finally after
    // endTransaction. This returns it to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionTable.release(_stmt);
    }
  }

  @Override
  public void deleteTableByTestId(final String TestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTableByTestId.acquire();
    int _argIndex = 1;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTableByTestId.release(_stmt);
    }
  }

  @Override
  public void deleteSingleQuestionTable(final String TestId, final String sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleQuestionTable.acquire();
    int _argIndex = 1;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    _argIndex = 2;
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSingleQuestionTable.release(_stmt);
    }
  }

  @Override
  public List<Question> fetchAllQuestions(final String mTestId) {
    final String _sql = "SELECT * FROM Question WHERE testId = ? ORDER BY questionIndex ASC";
    // The argument count given to acquire must equal the number of placeholders in the SQL; here
    // there is one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    // __fetchQuestionList releases the pooled query in its finally block, so _statement must not
    // be touched after this call.
    return __fetchQuestionList(_statement);
  }

  @Override
  public List<Question> fetchQuestions(final String mTestId, final String sectionId) {
    final String _sql = "SELECT * FROM Question WHERE testId = ? AND sectionId = ? ORDER BY questionIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    _argIndex = 2;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    return __fetchQuestionList(_statement);
  }

  @Override
  public int updateTimePerQuestion(final int TimePerQuestion, final int questionId, final String TestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimePerQuestion.acquire();
    int _argIndex = 1;
    // Binding follows the placeholders in the SQL: the time goes to 1, questionId to 2 and TestId
    // to 3.
    _stmt.bindLong(_argIndex, TimePerQuestion);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, questionId);
    _argIndex = 3;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The return happens inside try, so the finally block still ends the transaction, after it
      // has been marked successful, before the caller gets the count.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimePerQuestion.release(_stmt);
    }
  }

  @Override
  public void updateBookmarkByTestId(final String TestId, final int IsBookmark) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkByTestId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, IsBookmark);
    _argIndex = 2;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmarkByTestId.release(_stmt);
    }
  }

  @Override
  public int updateBookmark(final String TestId, final int questionId, final int IsBookmark) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmark.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, IsBookmark);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, questionId);
    _argIndex = 3;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmark.release(_stmt);
    }
  }

  @Override
  public int updateQuestionStatus(final int status, final int questionId, final String TestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, questionId);
    _argIndex = 3;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionStatus.release(_stmt);
    }
  }

  @Override
  public void updateAllQuestionStatus(final int status, final String TestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllQuestionStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (TestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, TestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllQuestionStatus.release(_stmt);
    }
  }

  @Override
  public List<Question> fetchSectionFilterQuestions(final String mTestId, final int statusId, final String sectionId) {
    final String _sql = "SELECT * FROM Question WHERE questionStatus = ? AND sectionId = ? AND testId = ? ORDER BY questionIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusId);
    _argIndex = 2;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    _argIndex = 3;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    return __fetchQuestionList(_statement);
  }

  @Override
  public List<Question> fetchResultFilterQuestions(final String mTestId, final int statusId, final String sectionId) {
    final String _sql = "SELECT * FROM Question WHERE AnswerStatus = ? AND sectionId = ? AND testId = ? ORDER BY questionIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusId);
    _argIndex = 2;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    _argIndex = 3;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    return __fetchQuestionList(_statement);
  }

  @Override
  public List<Question> fetchSectionMarkedQuestions(final String mTestId, final String sectionId) {
    // The bookmark value 1 is written into the SQL, so only the two ids are bound.
    final String _sql = "SELECT * FROM Question WHERE isQuestionMarked = 1 AND sectionId = ? AND testId = ? ORDER BY questionIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    _argIndex = 2;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    return __fetchQuestionList(_statement);
  }

  @Override
  public int getPerQuestionTime(final String mTestId, final int questionId) {
    final String _sql = "SELECT timePerQuestion FROM Question WHERE QuestionId = ? AND testId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    _argIndex = 2;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    // Reads run without a transaction. The cursor and the pooled query are closed in finally, even
    // if reading the value throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is false when there is no row. When several rows match, only the first row the
      // cursor returns is read, and with no ORDER BY, SQLite decides which row that is.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPerQuestionType(final String questionId) {
    final String _sql = "SELECT QuestionType FROM Question WHERE QuestionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Question> fetchQuestionsByType(final String mTestId, final String sectionId, final int questionType) {
    final String _sql = "SELECT * FROM Question WHERE QuestionType = ? AND sectionId = ? AND testId = ? ORDER BY questionIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionType);
    _argIndex = 2;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    _argIndex = 3;
    if (mTestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTestId);
    }
    return __fetchQuestionList(_statement);
  }

  /**
   * Runs a SELECT * FROM Question query and maps every row.
   */
  private List<Question> __fetchQuestionList(final RoomSQLiteQuery _statement) {
    // The caller must have bound every placeholder. From here on this method owns _statement and
    // releases it in finally, together with the cursor.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. This works only because
      // every query passed here selects all columns; if a column is missing, the lookup throws
      // before any row is read.
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfQuestionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "questionStatus");
      final int _cursorIndexOfIsQuestionMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestionMarked");
      final int _cursorIndexOfQuestionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIndex");
      final int _cursorIndexOfSectionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIndex");
      final int _cursorIndexOfTimePerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "timePerQuestion");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectName");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleName");
      final int _cursorIndexOfQodResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "QodResponseDate");
      final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "AnswerId");
      final int _cursorIndexOfIsMultiChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "IsMultiChoice");
      final int _cursorIndexOfAnswerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AnswerStatus");
      final int _cursorIndexOfVedioURL = CursorUtil.getColumnIndexOrThrow(_cursor, "VedioURL");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleId");
      final int _cursorIndexOfSubModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubModuleId");
      final int _cursorIndexOfSubjectiveANS = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectiveANS");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyText");
      final int _cursorIndexOfGroupTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupTextHindi");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "SubjectId");
      final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "DownloadLink");
      final int _cursorIndexOfGroupText = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupText");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "UserAnswer");
      final int _cursorIndexOfBodyTextHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "BodyTextHindi");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "QuestionType");
      final int _cursorIndexOfExamName = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamName");
      final int _cursorIndexOfExpl = CursorUtil.getColumnIndexOrThrow(_cursor, "Expl");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupId");
      final int _cursorIndexOfExplHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "ExplHindi");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "QuestionId");
      final int _cursorIndexOfAnsText = CursorUtil.getColumnIndexOrThrow(_cursor, "AnsText");
      final int _cursorIndexOfQURL = CursorUtil.getColumnIndexOrThrow(_cursor, "QURL");
      final int _cursorIndexOfEmbededCode = CursorUtil.getColumnIndexOrThrow(_cursor, "EmbededCode");
      final int _cursorIndexOfQODId = CursorUtil.getColumnIndexOrThrow(_cursor, "QODId");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExamId");
      final int _cursorIndexOfSubModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "SubModuleName");
      final int _cursorIndexOfResultQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "resultQuestion");
      final int _cursorIndexOfDisplayType = CursorUtil.getColumnIndexOrThrow(_cursor, "DisplayType");
      final int _cursorIndexOfVimeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoId");
      final int _cursorIndexOfCOAID = CursorUtil.getColumnIndexOrThrow(_cursor, "COAID");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "SecretKey");
      final int _cursorIndexOfAuthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthKey");
      // The list capacity is taken from the row count so the list does not grow while filling: 40
      // matching rows give a capacity of 40.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. With zero rows
      // the loop never runs and the empty list is returned.
      while(_cursor.moveToNext()) {
        final Question _item;
        _item = new Question();
        _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
        // getString returns null for a NULL column, so a row stored with a null testId comes back
        // with a null field.
        _item.testId = _cursor.getString(_cursorIndexOfTestId);
        _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        _item.questionStatus = _cursor.getInt(_cursorIndexOfQuestionStatus);
        _item.isQuestionMarked = _cursor.getInt(_cursorIndexOfIsQuestionMarked);
        _item.questionIndex = _cursor.getInt(_cursorIndexOfQuestionIndex);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.timePerQuestion = _cursor.getInt(_cursorIndexOfTimePerQuestion);
        _item.Description = _cursor.getString(_cursorIndexOfDescription);
        _item.SubjectName = _cursor.getString(_cursorIndexOfSubjectName);
        _item.ModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.QodResponseDate = _cursor.getString(_cursorIndexOfQodResponseDate);
        _item.AnswerId = _cursor.getString(_cursorIndexOfAnswerId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMultiChoice);
        // Any nonzero stored value becomes true, which mirrors the 1 or 0 that bind writes.
        _item.IsMultiChoice = _tmp != 0;
        _item.AnswerStatus = _cursor.getInt(_cursorIndexOfAnswerStatus);
        _item.VedioURL = _cursor.getString(_cursorIndexOfVedioURL);
        _item.ModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.SubModuleId = _cursor.getInt(_cursorIndexOfSubModuleId);
        _item.SubjectiveANS = _cursor.getString(_cursorIndexOfSubjectiveANS);
        _item.BodyText = _cursor.getString(_cursorIndexOfBodyText);
        _item.GroupTextHindi = _cursor.getString(_cursorIndexOfGroupTextHindi);
        _item.SubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        _item.DownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
        _item.GroupText = _cursor.getString(_cursorIndexOfGroupText);
        _item.UserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
        _item.BodyTextHindi = _cursor.getString(_cursorIndexOfBodyTextHindi);
        _item.Title = _cursor.getString(_cursorIndexOfTitle);
        _item.ImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.QuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        _item.ExamName = _cursor.getString(_cursorIndexOfExamName);
        _item.Expl = _cursor.getString(_cursorIndexOfExpl);
        _item.GroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.ExplHindi = _cursor.getString(_cursorIndexOfExplHindi);
        _item.QuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        _item.AnsText = _cursor.getString(_cursorIndexOfAnsText);
        _item.QURL = _cursor.getString(_cursorIndexOfQURL);
        _item.EmbededCode = _cursor.getString(_cursorIndexOfEmbededCode);
        _item.QODId = _cursor.getInt(_cursorIndexOfQODId);
        _item.ExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.SubModuleName = _cursor.getString(_cursorIndexOfSubModuleName);
        _item.resultQuestion = _cursor.getInt(_cursorIndexOfResultQuestion);
        _item.DisplayType = _cursor.getString(_cursorIndexOfDisplayType);
        _item.VimeoId = _cursor.getString(_cursorIndexOfVimeoId);
        _item.COAID = _cursor.getInt(_cursorIndexOfCOAID);
        _item.SecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _item.AuthKey = _cursor.getString(_cursorIndexOfAuthKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the query is released to the pool. Both run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
