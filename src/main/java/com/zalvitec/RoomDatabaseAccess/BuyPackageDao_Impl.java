/*
 * Carries out deleteAllPackageTable with one DELETE statement kept from the constructor for reuse:
 * each call acquires it, runs it inside a transaction that commits only if the delete completes,
 * then ends the transaction and releases the statement, even after a failure.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BuyPackageDao_Impl implements BuyPackageDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPackageTable;

  public BuyPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllPackageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BuyPackageModel";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllPackageTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPackageTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPackageTable.release(_stmt);
    }
  }
}
