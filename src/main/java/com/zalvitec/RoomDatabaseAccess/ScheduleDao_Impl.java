/*
 * Empties the Schedulemodel table through one shared DELETE statement, run as its own Room
 * transaction on each deleteTable call.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ScheduleDao_Impl implements ScheduleDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public ScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Schedulemodel";
        return _query;
      }
    };
  }

  @Override
  public void deleteTable() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed and then released in finally, so later calls can reuse it
    // even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }
}
