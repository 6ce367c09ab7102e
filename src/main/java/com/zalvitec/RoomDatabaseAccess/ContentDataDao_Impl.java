/*
 * Implements ContentDataDao on Room by clearing the ContentDataBean table with one DELETE
 * statement, which is compiled once and reused through SharedSQLiteStatement.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContentDataDao_Impl implements ContentDataDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContentTable;

  public ContentDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllContentTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContentDataBean";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllContentTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContentTable.acquire();
    // The delete runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, and the statement is
    // still released for reuse.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContentTable.release(_stmt);
    }
  }
}
