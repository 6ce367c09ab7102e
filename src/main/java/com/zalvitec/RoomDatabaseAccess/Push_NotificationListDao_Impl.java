/*
 * Writes, updates, clears and reads rows of the Push_Notification_db_bean table through Room. Two
 * insert adapters bind the same fourteen columns and differ only in conflict handling: the varargs
 * insert uses OR IGNORE, while the list and single inserts use OR ABORT. The update and the full
 * delete use shared statements that are acquired, bound, run inside a transaction and released, in
 * that order. Both list queries map every column of each row onto a new bean, with IsNew stored as
 * 1 or 0 and turned back into a boolean on read.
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

import com.notification.Bean.Push_Notification_db_bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class Push_NotificationListDao_Impl implements Push_NotificationListDao {
    /**
     * Database shared by all statements here; each write opens and ends its own transaction on it.
     */
    private final RoomDatabase __db;

    /**
     * Insert used only by insertMultipleRecord; OR IGNORE skips a row that breaks a constraint and
     * carries on with the rest, and no exception reports the skipped row.
     */
    private final EntityInsertionAdapter<Push_Notification_db_bean> __insertionAdapterOfPush_Notification_db_bean;

    /**
     * Insert used by insertMultipleListRecord and insertOnlySingleRecord; OR ABORT makes a
     * conflicting row throw, which rolls back the surrounding transaction.
     */
    private final EntityInsertionAdapter<Push_Notification_db_bean> __insertionAdapterOfPush_Notification_db_beanAbort;

    /**
     * Shared UPDATE that sets IsNew on the rows with a given currentTimeMillls.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationListTable;

    /**
     * Shared statement that empties the table; it takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotificationTable;

    public Push_NotificationListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPush_Notification_db_bean = new EntityInsertionAdapter<Push_Notification_db_bean>(__db) {
            @Override
            public String createQuery() {
                // Fourteen placeholders in column order; the bind method below must fill indexes 1
                // to 14 in exactly this order.
                return "INSERT OR IGNORE INTO `Push_Notification_db_bean` (`currentTimeMillls`,`notificationType`,`Id`,`effect`,`notiId`,`Name`,`Description`,`FilePath`,`FileName`,`ConcernDate`,`IsNew`,`dependId`,`Publishdate`,`viewType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Push_Notification_db_bean value) {
                // currentTimeMillls, notificationType, notiId and viewType are bound as longs with
                // no null branch, while each string field binds SQL NULL when it is null.
                stmt.bindLong(1, value.currentTimeMillls);
                stmt.bindLong(2, value.notificationType);
                if (value.Id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.Id);
                }
                if (value.effect == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.effect);
                }
                stmt.bindLong(5, value.notiId);
                if (value.Name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.Name);
                }
                if (value.Description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.Description);
                }
                if (value.FilePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.FilePath);
                }
                if (value.FileName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.FileName);
                }
                if (value.ConcernDate == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.ConcernDate);
                }
                final int _tmp;
                // IsNew is stored as an integer flag, true as 1 and false as 0, because SQLite has
                // no boolean type; the fetch methods decode it with != 0.
                _tmp = value.IsNew ? 1 : 0;
                stmt.bindLong(11, _tmp);
                if (value.dependId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.dependId);
                }
                if (value.Publishdate == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.Publishdate);
                }
                stmt.bindLong(14, value.viewType);
            }
        };
        this.__insertionAdapterOfPush_Notification_db_beanAbort = new EntityInsertionAdapter<Push_Notification_db_bean>(__db) {
            @Override
            public String createQuery() {
                // Same column list and bindings as the IGNORE adapter above; only the conflict
                // clause differs, so a column change must be made in both adapters.
                return "INSERT OR ABORT INTO `Push_Notification_db_bean` (`currentTimeMillls`,`notificationType`,`Id`,`effect`,`notiId`,`Name`,`Description`,`FilePath`,`FileName`,`ConcernDate`,`IsNew`,`dependId`,`Publishdate`,`viewType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Push_Notification_db_bean value) {
                stmt.bindLong(1, value.currentTimeMillls);
                stmt.bindLong(2, value.notificationType);
                if (value.Id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.Id);
                }
                if (value.effect == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.effect);
                }
                stmt.bindLong(5, value.notiId);
                if (value.Name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.Name);
                }
                if (value.Description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.Description);
                }
                if (value.FilePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.FilePath);
                }
                if (value.FileName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.FileName);
                }
                if (value.ConcernDate == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.ConcernDate);
                }
                final int _tmp;
                _tmp = value.IsNew ? 1 : 0;
                stmt.bindLong(11, _tmp);
                if (value.dependId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.dependId);
                }
                if (value.Publishdate == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.Publishdate);
                }
                stmt.bindLong(14, value.viewType);
            }
        };
        this.__preparedStmtOfUpdateNotificationListTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Push_Notification_db_bean SET IsNew= ? WHERE currentTimeMillls= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllNotificationTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Push_Notification_db_bean";
                return _query;
            }
        };
    }

    @Override
    public void insertMultipleRecord(Push_Notification_db_bean... Push_notification_db_beans) {
        // Room throws here if the call is made inside a suspending transaction, before any row is
        // written.
        __db.assertNotSuspendingTransaction();
        // One transaction covers every element of the array, so all accepted rows commit together
        // and rows ignored for conflicts do not stop the commit; an empty array opens and commits
        // an empty transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPush_Notification_db_bean.insert(Push_notification_db_beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMultipleListRecord(List<Push_Notification_db_bean> Push_notification_db_beanList) {
        __db.assertNotSuspendingTransaction();
        // All list elements go in one transaction under OR ABORT: if any row conflicts, the
        // exception skips setTransactionSuccessful and endTransaction rolls back rows already
        // inserted in this call, e.g. a five-element list that fails on the third stores none.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPush_Notification_db_beanAbort.insert(Push_notification_db_beanList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOnlySingleRecord(Push_Notification_db_bean Push_notification_db_beanList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the same ABORT adapter as the list insert, so a conflicting single row throws
            // to the caller instead of being ignored.
            __insertionAdapterOfPush_Notification_db_beanAbort.insert(Push_notification_db_beanList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNotificationListTable(boolean isNew, long currentTimeMillls) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationListTable.acquire();
        // Argument 1 is the new IsNew flag and argument 2 the currentTimeMillls to match, in the
        // order of the two placeholders in the UPDATE text.
        int _argIndex = 1;
        final int _tmp;
        // true becomes 1 and false becomes 0, the same encoding the insert adapters use for IsNew.
        _tmp = isNew ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, currentTimeMillls);
        __db.beginTransaction();
        try {
            // Every row whose currentTimeMillls equals the argument is updated; if none matches,
            // nothing changes and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, in the finally block, so the statement is
            // handed back for reuse even when the update throws.
            __preparedStmtOfUpdateNotificationListTable.release(_stmt);
        }
    }

    @Override
    public void deleteAllNotificationTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotificationTable.acquire();
        __db.beginTransaction();
        try {
            // Removes all rows in one transaction; on an empty table it affects zero rows and
            // still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllNotificationTable.release(_stmt);
        }
    }

    @Override
    public List<Push_Notification_db_bean> fetchAllNotificationList() {
        final String _sql = "SELECT * FROM Push_Notification_db_bean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly with no in-memory copy and no cancellation signal, so it
        // must be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is resolved by name once; a renamed or missing column throws here
            // before any row is mapped.
            final int _cursorIndexOfCurrentTimeMillls = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimeMillls");
            final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
            final int _cursorIndexOfNotiId = CursorUtil.getColumnIndexOrThrow(_cursor, "notiId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "FilePath");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
            final int _cursorIndexOfConcernDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ConcernDate");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "IsNew");
            final int _cursorIndexOfDependId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependId");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "Publishdate");
            final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
            // Sized to the row count; an empty table returns an empty list.
            final List<Push_Notification_db_bean> _result = new ArrayList<Push_Notification_db_bean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Push_Notification_db_bean _item;
                // Each row gets a new bean made with the no-argument constructor and filled field
                // by field from the cursor.
                _item = new Push_Notification_db_bean();
                _item.currentTimeMillls = _cursor.getLong(_cursorIndexOfCurrentTimeMillls);
                _item.notificationType = _cursor.getInt(_cursorIndexOfNotificationType);
                _item.Id = _cursor.getString(_cursorIndexOfId);
                _item.effect = _cursor.getString(_cursorIndexOfEffect);
                _item.notiId = _cursor.getInt(_cursorIndexOfNotiId);
                _item.Name = _cursor.getString(_cursorIndexOfName);
                _item.Description = _cursor.getString(_cursorIndexOfDescription);
                _item.FilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.FileName = _cursor.getString(_cursorIndexOfFileName);
                _item.ConcernDate = _cursor.getString(_cursorIndexOfConcernDate);
                final int _tmp;
                // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _item.IsNew = _tmp != 0;
                _item.dependId = _cursor.getString(_cursorIndexOfDependId);
                _item.Publishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws; the query
            // must not be touched after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Push_Notification_db_bean> fetchAllNotificationListById(String id) {
        // The filter compares the string argument with the notificationType column, not with the
        // Id column, even though the parameter is named id.
        final String _sql = "SELECT * FROM Push_Notification_db_bean WHERE notificationType= ?";
        // The count of 1 reserves one bind argument, which is filled below before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and notificationType = NULL is not true for any row in SQL, so
        // the result is an empty list.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCurrentTimeMillls = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimeMillls");
            final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
            final int _cursorIndexOfNotiId = CursorUtil.getColumnIndexOrThrow(_cursor, "notiId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "FilePath");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
            final int _cursorIndexOfConcernDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ConcernDate");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "IsNew");
            final int _cursorIndexOfDependId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependId");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "Publishdate");
            final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
            // Mapping below is the same as in fetchAllNotificationList; only matching rows are
            // read, so no match yields an empty list.
            final List<Push_Notification_db_bean> _result = new ArrayList<Push_Notification_db_bean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Push_Notification_db_bean _item;
                _item = new Push_Notification_db_bean();
                _item.currentTimeMillls = _cursor.getLong(_cursorIndexOfCurrentTimeMillls);
                _item.notificationType = _cursor.getInt(_cursorIndexOfNotificationType);
                _item.Id = _cursor.getString(_cursorIndexOfId);
                _item.effect = _cursor.getString(_cursorIndexOfEffect);
                _item.notiId = _cursor.getInt(_cursorIndexOfNotiId);
                _item.Name = _cursor.getString(_cursorIndexOfName);
                _item.Description = _cursor.getString(_cursorIndexOfDescription);
                _item.FilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.FileName = _cursor.getString(_cursorIndexOfFileName);
                _item.ConcernDate = _cursor.getString(_cursorIndexOfConcernDate);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _item.IsNew = _tmp != 0;
                _item.dependId = _cursor.getString(_cursorIndexOfDependId);
                _item.Publishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, as in the unfiltered query.
            _statement.release();
        }
    }
}
