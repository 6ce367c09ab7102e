/*
 * Stores and removes checked subjective-question results in the SubjectiveResultBean table through
 * Room. The constructor prepares, against one RoomDatabase, an insert adapter used for batches and
 * two reusable delete statements. Each public method checks Room's transaction state, opens a
 * transaction, runs its statement and marks the transaction successful. It then ends the
 * transaction in finally, so a failure anywhere in the call rolls all of its changes back.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obsanix.Bean.SubjectiveResultBean;

import java.util.List;

public final class SubjectivePaperDao_Impl implements SubjectivePaperDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubjectiveResultBean> __insertionAdapterOfSubjectiveResultBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTableByTestId;

  public SubjectivePaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each batch insert reuses this query and binds one bean per execution. Under OR ABORT a
    // constraint conflict throws, which skips setTransactionSuccessful, so the whole list is
    // rolled back.
    this.__insertionAdapterOfSubjectiveResultBean = new EntityInsertionAdapter<SubjectiveResultBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a slNo of 0 into NULL so the database fills it in; a nonzero slNo
        // such as 7 is written as 7.
        return "INSERT OR ABORT INTO `SubjectiveResultBean` (`slNo`,`Qindex`,`QuestionId`,`QuestionMarks`,`UserMark`,`Remarks`,`VideoLink`,`QuestionText`,`testId`,`sectionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubjectiveResultBean value) {
        stmt.bindLong(1, value.slNo);
        stmt.bindLong(2, value.Qindex);
        stmt.bindLong(3, value.QuestionId);
        stmt.bindLong(4, value.QuestionMarks);
        // UserMark is the only value bound as a floating-point number; the other numeric fields go
        // in as longs.
        stmt.bindDouble(5, value.UserMark);
        // A null text field is bound as SQL NULL because bindString does not accept null.
        if (value.Remarks == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Remarks);
        }
        if (value.VideoLink == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.VideoLink);
        }
        if (value.QuestionText == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.QuestionText);
        }
        if (value.testId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.testId);
        }
        if (value.sectionId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sectionId);
        }
      }
    };
    this.__preparedStmtOfDeleteQuestionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubjectiveResultBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTableByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubjectiveResultBean WHERE testId = ? AND sectionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteQuestionTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally so later calls can reuse the compiled DELETE
    // even when execution throws.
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
  public void deleteTableByTestId(final String testId, final String sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTableByTestId.acquire();
    int _argIndex = 1;
    // A null testId or sectionId binds NULL, and since testId = NULL is never true in SQL, such a
    // call deletes no rows.
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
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
      __preparedStmtOfDeleteTableByTestId.release(_stmt);
    }
  }

  @Override
  public void insertMultipleListRecord(final List<SubjectiveResultBean> resultBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubjectiveResultBean.insert(resultBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
