/*
 * Writes and clears rows of the SubjectiveTestBean table through Room. The constructor builds an
 * insert adapter and two reusable delete statements against one RoomDatabase. Each method checks
 * Room's transaction state and runs its statement inside a transaction. That transaction ends in
 * finally, so an exception leaves the table as it was before the call.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obsanix.Bean.SubjectiveTestBean;

public final class SubjectiveTestDao_Impl implements SubjectiveTestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubjectiveTestBean> __insertionAdapterOfSubjectiveTestBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubjectiveTestTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubjectiveTestByTestId;

  public SubjectiveTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubjectiveTestBean = new EntityInsertionAdapter<SubjectiveTestBean>(__db) {
      @Override
      public String createQuery() {
        // Slot 1 goes through nullif, so a slNo of 0 is stored as NULL and the database chooses
        // the value; every other column is bound as given.
        return "INSERT OR ABORT INTO `SubjectiveTestBean` (`slNo`,`TestId`,`TestPaperId`,`TestName`,`TestScheduleType`,`TestDurationInMinutes`,`MaximumMarks`,`TotalQuestion`,`CreatedOn`,`VideoLink`,`DownloadQuesFile`,`Checkedbyfaculty`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubjectiveTestBean value) {
        stmt.bindLong(1, value.slNo);
        // All eleven remaining fields are strings, including numeric-looking ones such as
        // TestDurationInMinutes and MaximumMarks, so they are stored as text. A null field becomes
        // SQL NULL rather than reaching bindString.
        if (value.TestId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.TestId);
        }
        if (value.TestPaperId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.TestPaperId);
        }
        if (value.TestName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.TestName);
        }
        if (value.TestScheduleType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.TestScheduleType);
        }
        if (value.TestDurationInMinutes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.TestDurationInMinutes);
        }
        if (value.MaximumMarks == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.MaximumMarks);
        }
        if (value.TotalQuestion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.TotalQuestion);
        }
        if (value.CreatedOn == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CreatedOn);
        }
        if (value.VideoLink == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.VideoLink);
        }
        if (value.DownloadQuesFile == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DownloadQuesFile);
        }
        if (value.Checkedbyfaculty == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.Checkedbyfaculty);
        }
      }
    };
    this.__preparedStmtOfDeleteSubjectiveTestTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubjectiveTestBean";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubjectiveTestByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubjectiveTestBean WHERE TestId = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteSubjectiveTestTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends. Releasing it in
    // finally lets later calls reuse the compiled statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubjectiveTestTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubjectiveTestTable.release(_stmt);
    }
  }

  @Override
  public void deleteSubjectiveTestByTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubjectiveTestByTestId.acquire();
    int _argIndex = 1;
    // Passing null binds NULL, and TestId = NULL matches no row, so nothing is deleted; a value
    // like "T5" removes every row whose TestId is "T5".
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
      __preparedStmtOfDeleteSubjectiveTestByTestId.release(_stmt);
    }
  }

  @Override
  public void insertMultipleRecord(final SubjectiveTestBean... subjectiveTestBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The varargs array is inserted row by row inside one transaction. With zero arguments
      // nothing is written and the empty transaction still commits.
      __insertionAdapterOfSubjectiveTestBean.insert(subjectiveTestBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
