/*
 * Stores, removes and lists offline test records in the OfflineTestModal table through a Room
 * database. One insert adapter and one shared delete statement are built in the constructor and
 * reused on every call, while the list query takes a fresh pooled query each time. Each write runs
 * in its own transaction, which commits only if the statement finishes without throwing. Reads map
 * each row back into an OfflineTestModal and fill in slNo after construction.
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

import com.velvoto.util.OfflineTestModal;

import java.util.ArrayList;
import java.util.List;

public final class OfflineTestSyncDao_Impl implements OfflineTestSyncDao {
    /**
     * Database that every statement and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Compiled insert for one OfflineTestModal row, defined by createQuery and bind below;
     * insertOnlySingleRecord is its only user here.
     */
    private final EntityInsertionAdapter<OfflineTestModal> __insertionAdapterOfOfflineTestModal;

    /**
     * Reusable DELETE statement; a caller must acquire it, bind testId and then release it so the
     * next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteofflinetestData;

    public OfflineTestSyncDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfflineTestModal = new EntityInsertionAdapter<OfflineTestModal>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a zero slNo as NULL and leaves any other value unchanged,
                // e.g. slNo 0 goes in as NULL and slNo 7 as 7; OR ABORT makes a constraint
                // conflict throw instead of skipping the row.
                return "INSERT OR ABORT INTO `OfflineTestModal` (`slNo`,`testId`,`finaloptionid`,`studentId`,`duration`,`secondsperquestion`,`partnerid`,`isTestSubmit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OfflineTestModal value) {
                // Bind indexes follow the column order of the INSERT above, so adding or
                // reordering a column means renumbering every bind call; string fields that are
                // null are bound as SQL NULL.
                stmt.bindLong(1, value.slNo);
                if (value.testId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.testId);
                }
                if (value.finaloptionid == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.finaloptionid);
                }
                if (value.studentId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.studentId);
                }
                if (value.duration == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.duration);
                }
                if (value.secondsperquestion == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.secondsperquestion);
                }
                if (value.partnerid == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.partnerid);
                }
                if (value.isTestSubmit == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.isTestSubmit);
                }
            }
        };
        this.__preparedStmtOfDeleteofflinetestData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM OfflineTestModal WHERE testId= ?";
                return _query;
            }
        };
    }

    @Override
    public void insertOnlySingleRecord(final OfflineTestModal syncModalTest) {
        // Room throws here if the call is made inside a suspending transaction, before any work is
        // done.
        __db.assertNotSuspendingTransaction();
        // The insert and the success mark share one transaction: if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the row back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfOfflineTestModal.insert(syncModalTest);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteofflinetestData(final String testId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released in the finally block
        // after it closes, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteofflinetestData.acquire();
        // A null testId binds SQL NULL, and testId = NULL matches no row in SQL, so such a call
        // deletes nothing.
        if (testId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, testId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteofflinetestData.release(_stmt);
        }
    }

    @Override
    public List<OfflineTestModal> fetchAllRecordList() {
        final String _sql = "SELECT * FROM OfflineTestModal";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false reads the cursor directly with no in-memory copy and null means no cancellation
        // signal, so the cursor stays open until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // here before any row is read.
            final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
            final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
            final int _cursorIndexOfFinaloptionid = CursorUtil.getColumnIndexOrThrow(_cursor, "finaloptionid");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSecondsperquestion = CursorUtil.getColumnIndexOrThrow(_cursor, "secondsperquestion");
            final int _cursorIndexOfPartnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerid");
            final int _cursorIndexOfIsTestSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isTestSubmit");
            // Sized to the row count, so an empty table gives an empty list rather than null.
            final List<OfflineTestModal> _result = new ArrayList<OfflineTestModal>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTestId;
                _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
                final String _tmpFinaloptionid;
                _tmpFinaloptionid = _cursor.getString(_cursorIndexOfFinaloptionid);
                final String _tmpStudentId;
                _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final String _tmpSecondsperquestion;
                _tmpSecondsperquestion = _cursor.getString(_cursorIndexOfSecondsperquestion);
                final String _tmpPartnerid;
                _tmpPartnerid = _cursor.getString(_cursorIndexOfPartnerid);
                final String _tmpIsTestSubmit;
                _tmpIsTestSubmit = _cursor.getString(_cursorIndexOfIsTestSubmit);
                final OfflineTestModal _item;
                // The constructor takes the seven string columns only; slNo is not among its
                // arguments and is set on the field right after.
                _item = new OfflineTestModal(_tmpTestId,_tmpFinaloptionid,_tmpStudentId,_tmpDuration,_tmpSecondsperquestion,_tmpPartnerid,_tmpIsTestSubmit);
                _item.slNo = _cursor.getInt(_cursorIndexOfSlNo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether mapping succeeds or
            // throws; the query must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}
