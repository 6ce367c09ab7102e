/*
 * Reads the stored solution video of a question through Room. fetchsinglevideo binds the question
 * id, queries the database handed to the constructor, copies the first row's seven columns into a
 * new QuestionVideolist and, in a finally block, closes the cursor and releases the pooled query
 * whether or not a row was found.
 */
package com.zalvitec.RoomDatabase;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obsanix.Bean.QuestionVideolist;

public final class QuestionVideoDao_Impl implements QuestionVideoDao {
  private final RoomDatabase __db;

  public QuestionVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public QuestionVideolist fetchsinglevideo(final int questionId) {
    // When several rows share a question id, ORDER BY slno with LIMIT 1 keeps the lowest slno:
    // rows with slno 4 and 9 return the row with slno 4.
    final String _sql = "SELECT * FROM QuestionVideolist WHERE Questionid = ? ORDER BY slno ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when the result lacks a named column, so a table without one
      // of these seven columns fails here rather than yielding half-filled objects.
      final int _cursorIndexOfSlno = CursorUtil.getColumnIndexOrThrow(_cursor, "slno");
      final int _cursorIndexOfQuestionid = CursorUtil.getColumnIndexOrThrow(_cursor, "Questionid");
      final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "VideoLink");
      final int _cursorIndexOfVimeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "VimeoId");
      final int _cursorIndexOfCOAID = CursorUtil.getColumnIndexOrThrow(_cursor, "COAID");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "SecretKey");
      final int _cursorIndexOfAuthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthKey");
      final QuestionVideolist _result;
      if(_cursor.moveToFirst()) {
        _result = new QuestionVideolist();
        _result.slno = _cursor.getInt(_cursorIndexOfSlno);
        _result.Questionid = _cursor.getInt(_cursorIndexOfQuestionid);
        _result.VideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        _result.VimeoId = _cursor.getString(_cursorIndexOfVimeoId);
        _result.COAID = _cursor.getInt(_cursorIndexOfCOAID);
        _result.SecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _result.AuthKey = _cursor.getString(_cursorIndexOfAuthKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
