/*
 * Empties the TestPackageProductWiseBean table by running one shared DELETE inside a Room
 * transaction. The statement is reused across calls and released in finally. The transaction
 * commits only if the delete completes; otherwise endTransaction rolls it back.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TestPackageProductWiseDAO_Impl implements TestPackageProductWiseDAO {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTestListTable;

  public TestPackageProductWiseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteTestListTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TestPackageProductWiseBean";
        return _query;
      }
    };
  }

  @Override
  public void deleteTestListTable() {
    __db.assertNotSuspendingTransaction();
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
}
