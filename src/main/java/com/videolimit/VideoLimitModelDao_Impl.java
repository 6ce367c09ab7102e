/*
 * Backs VideoLimitModelDao with SQL over the Room database: an insert binds thirteen
 * VideoLimitModel fields into an INSERT OR REPLACE, and the lookup reads one row back into a new
 * model. Inserts run inside a transaction; the lookup runs a plain query and frees its cursor and
 * statement in every case.
 */
package com.videolimit;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrotor.model.VideoLimitModel;

public final class VideoLimitModelDao_Impl implements VideoLimitModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoLimitModel> __insertionAdapterOfVideoLimitModel;

  public VideoLimitModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoLimitModel = new EntityInsertionAdapter<VideoLimitModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row clashing on a table key is deleted and this one written. studentId and
        // mobileNo are not among these columns, so they never reach the table.
        return "INSERT OR REPLACE INTO `VideoLimitModel` (`partnerTotalTime`,`partnerUsedTime`,`studentTotalTime`,`studentUsedTime`,`contentTotalTime`,`contentUsedTime`,`totalContentViewCount`,`viewedContentCount`,`sessionID`,`timeDuration`,`coaID`,`contentID`,`contentTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoLimitModel value) {
        // Positions 1 to 13 follow the column list above in order; moving a column means moving
        // its bind too.
        stmt.bindLong(1, value.partnerTotalTime);
        stmt.bindLong(2, value.partnerUsedTime);
        stmt.bindLong(3, value.studentTotalTime);
        stmt.bindLong(4, value.studentUsedTime);
        stmt.bindLong(5, value.contentTotalTime);
        stmt.bindLong(6, value.contentUsedTime);
        stmt.bindLong(7, value.totalContentViewCount);
        stmt.bindLong(8, value.viewedContentCount);
        stmt.bindLong(9, value.sessionID);
        stmt.bindLong(10, value.timeDuration);
        stmt.bindLong(11, value.coaID);
        stmt.bindLong(12, value.contentID);
        // contentTitle is the only column here that may be null; a null title is bound as SQL NULL
        // instead of through bindString.
        if (value.contentTitle == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contentTitle);
        }
      }
    };
  }

  @Override
  public void insertVideoLimit(final VideoLimitModel videoLimitModel) {
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: if insert throws, setTransactionSuccessful is skipped and
    // endTransaction in the finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoLimitModel.insert(videoLimitModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VideoLimitModel fetchVideoLimit(final long contentID) {
    final String _sql = "SELECT * FROM VideoLimitModel WHERE contentID = ? LIMIT 1";
    // Acquires a pooled statement with one argument slot; it is released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, contentID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      VideoLimitModel _result = null;
      // No matching row leaves _result null; LIMIT 1 means only the first of several rows with
      // this contentID is read.
      if (_cursor.moveToFirst()) {
        _result = new VideoLimitModel();
        _result.partnerTotalTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "partnerTotalTime"));
        _result.partnerUsedTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "partnerUsedTime"));
        _result.studentTotalTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "studentTotalTime"));
        _result.studentUsedTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "studentUsedTime"));
        _result.contentTotalTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "contentTotalTime"));
        _result.contentUsedTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "contentUsedTime"));
        _result.totalContentViewCount = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "totalContentViewCount"));
        _result.viewedContentCount = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "viewedContentCount"));
        _result.sessionID = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID"));
        _result.timeDuration = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timeDuration"));
        _result.coaID = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "coaID"));
        _result.contentID = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "contentID"));
        // A NULL contentTitle comes back as null.
        _result.contentTitle = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "contentTitle"));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even if reading a column throws, such
      // as getColumnIndexOrThrow on a missing column.
      _cursor.close();
      _statement.release();
    }
  }
}
