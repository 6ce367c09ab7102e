package com.zalvitec.RoomDatabase;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.zalvitec.RoomDatabaseAccess.BookmarkListDao;
import com.zalvitec.RoomDatabaseAccess.BookmarkListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ChapterContentDao;
import com.zalvitec.RoomDatabaseAccess.ChapterContentDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ChapterListDao;
import com.zalvitec.RoomDatabaseAccess.ChapterListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ChatListDao;
import com.zalvitec.RoomDatabaseAccess.ChatListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.NotificationListDao;
import com.zalvitec.RoomDatabaseAccess.NotificationListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.OfflineTestSyncDao;
import com.zalvitec.RoomDatabaseAccess.OfflineTestSyncDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ProfileDetailsDao;
import com.zalvitec.RoomDatabaseAccess.ProfileDetailsDao_Impl;
import com.zalvitec.RoomDatabaseAccess.Push_NotificationListDao;
import com.zalvitec.RoomDatabaseAccess.Push_NotificationListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ResultListDao;
import com.zalvitec.RoomDatabaseAccess.ResultListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.ScheduleDao;
import com.zalvitec.RoomDatabaseAccess.ScheduleDao_Impl;
import com.zalvitec.RoomDatabaseAccess.SectionWiseDao;
import com.zalvitec.RoomDatabaseAccess.SectionWiseDao_Impl;
import com.zalvitec.RoomDatabaseAccess.StudyMaterialListDao;
import com.zalvitec.RoomDatabaseAccess.StudyMaterialListDao_Impl;
import com.zalvitec.RoomDatabaseAccess.TestListDAO;
import com.zalvitec.RoomDatabaseAccess.TestListDAO_Impl;
import com.zalvitec.RoomDatabaseAccess.TestPackageProductWiseDAO;
import com.zalvitec.RoomDatabaseAccess.TestPackageProductWiseDAO_Impl;
import com.zalvitec.RoomDatabaseAccess.TestStatusDao;
import com.zalvitec.RoomDatabaseAccess.TestStatusDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MainDatabase_Impl extends MainDatabase {
  // Each DAO field starts null and is set once, on first request. It is volatile so that the
  // unlocked null check in its getter sees a fully built instance written by another thread.
  private volatile ResultListDao _resultListDao;

  private volatile TestListDAO _testListDAO;

  private volatile TestPackageProductWiseDAO _testPackageProductWiseDAO;

  private volatile NotificationListDao _notificationListDao;

  private volatile ChatListDao _chatListDao;

  private volatile StudyMaterialListDao _studyMaterialListDao;

  private volatile ChapterListDao _chapterListDao;

  private volatile TestStatusDao _testStatusDao;

  private volatile ChapterContentDao _chapterContentDao;

  private volatile Push_NotificationListDao _pushNotificationListDao;

  private volatile SectionWiseDao _sectionWiseDao;

  private volatile ProfileDetailsDao _profileDetailsDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile BookmarkListDao _bookmarkListDao;

  private volatile OfflineTestSyncDao _offlineTestSyncDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views are tracked, so both maps stay empty; a capacity of 0
    // allocates no buckets.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here notify observers when their rows change. An entity table left out of
    // this list changes without any observer being told. Names must match the table names exactly,
    // including "Eaxm_db_bean".
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Eaxm_db_bean","Result_db_bean","Notification_db_bean","Booklet_bean","ChapterList","ChapterContent_Bean","SectionWise_bean","Profile_bd_bean","Schedulemodel","QuestionAnswerBean","Testpackage_bean","Question","OptionsItem","TestInstructionBean","TestSectionBean","MatrixOptionItem","FilePathBean","SubjectiveResultBean","SubjectiveTestBean","Category_bean","SubcategoryBean","Thread_list_Bean","ThreadListDetailBean","Thread_inner_list_Bean","TabList_db_bean","QuestionList_db_bean","QODOptionBean","QuestionVideolist","BuyPackageModel","MyPackageModel","ProductContentDataModel","ProductDetail","PackageIdModel","ContentDataBean","TestPackageProductWiseBean","VideoLimitModel","Push_Notification_db_bean","TestStatusBean","TestPackageBean","Messages","OfflineTestModal");
  }

  @Override
  public void clearAllTables() {
    // Unless main-thread queries were allowed when the database was built, this throws on the main
    // thread, since emptying every table and vacuuming can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so readers never see some tables emptied and others
      // still full.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Eaxm_db_bean`");
      _db.execSQL("DELETE FROM `Result_db_bean`");
      _db.execSQL("DELETE FROM `Notification_db_bean`");
      _db.execSQL("DELETE FROM `Booklet_bean`");
      _db.execSQL("DELETE FROM `ChapterList`");
      _db.execSQL("DELETE FROM `ChapterContent_Bean`");
      _db.execSQL("DELETE FROM `SectionWise_bean`");
      _db.execSQL("DELETE FROM `Profile_bd_bean`");
      _db.execSQL("DELETE FROM `Schedulemodel`");
      _db.execSQL("DELETE FROM `QuestionAnswerBean`");
      _db.execSQL("DELETE FROM `Testpackage_bean`");
      _db.execSQL("DELETE FROM `Question`");
      _db.execSQL("DELETE FROM `OptionsItem`");
      _db.execSQL("DELETE FROM `TestInstructionBean`");
      _db.execSQL("DELETE FROM `TestSectionBean`");
      _db.execSQL("DELETE FROM `MatrixOptionItem`");
      _db.execSQL("DELETE FROM `FilePathBean`");
      _db.execSQL("DELETE FROM `SubjectiveResultBean`");
      _db.execSQL("DELETE FROM `SubjectiveTestBean`");
      _db.execSQL("DELETE FROM `Category_bean`");
      _db.execSQL("DELETE FROM `SubcategoryBean`");
      _db.execSQL("DELETE FROM `Thread_list_Bean`");
      _db.execSQL("DELETE FROM `ThreadListDetailBean`");
      _db.execSQL("DELETE FROM `Thread_inner_list_Bean`");
      _db.execSQL("DELETE FROM `TabList_db_bean`");
      _db.execSQL("DELETE FROM `QuestionList_db_bean`");
      _db.execSQL("DELETE FROM `QODOptionBean`");
      _db.execSQL("DELETE FROM `QuestionVideolist`");
      _db.execSQL("DELETE FROM `BuyPackageModel`");
      _db.execSQL("DELETE FROM `MyPackageModel`");
      _db.execSQL("DELETE FROM `ProductContentDataModel`");
      _db.execSQL("DELETE FROM `ProductDetail`");
      _db.execSQL("DELETE FROM `PackageIdModel`");
      _db.execSQL("DELETE FROM `ContentDataBean`");
      _db.execSQL("DELETE FROM `TestPackageProductWiseBean`");
      _db.execSQL("DELETE FROM `VideoLimitModel`");
      _db.execSQL("DELETE FROM `Push_Notification_db_bean`");
      _db.execSQL("DELETE FROM `TestStatusBean`");
      _db.execSQL("DELETE FROM `TestPackageBean`");
      _db.execSQL("DELETE FROM `Messages`");
      _db.execSQL("DELETE FROM `OfflineTestModal`");
      // Without this mark, endTransaction in the finally block rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction opened above is always closed. The
      // checkpoint and VACUUM below also run after a failed clear.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log back into the main file, so VACUUM can shrink
      // the file and deleted rows do not linger in the log. The cursor is closed at once because
      // only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held one, endTransaction
      // above only closed the nested level, and the file is left unshrunk.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path reads the volatile field without locking. The second null check inside
  // synchronized stops two threads that both saw null from each creating an instance, so at most
  // one ResultListDao_Impl exists per database object.
  @Override
  public ResultListDao resultListDao() {
    if (_resultListDao != null) {
      return _resultListDao;
    } else {
      synchronized(this) {
        if(_resultListDao == null) {
          _resultListDao = new ResultListDao_Impl(this);
        }
        return _resultListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public TestListDAO daoAccess() {
    if (_testListDAO != null) {
      return _testListDAO;
    } else {
      synchronized(this) {
        if(_testListDAO == null) {
          _testListDAO = new TestListDAO_Impl(this);
        }
        return _testListDAO;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public TestPackageProductWiseDAO testPackageProductWiseDAO() {
    if (_testPackageProductWiseDAO != null) {
      return _testPackageProductWiseDAO;
    } else {
      synchronized(this) {
        if(_testPackageProductWiseDAO == null) {
          _testPackageProductWiseDAO = new TestPackageProductWiseDAO_Impl(this);
        }
        return _testPackageProductWiseDAO;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public NotificationListDao notificationListDao() {
    if (_notificationListDao != null) {
      return _notificationListDao;
    } else {
      synchronized(this) {
        if(_notificationListDao == null) {
          _notificationListDao = new NotificationListDao_Impl(this);
        }
        return _notificationListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public ChatListDao chatListDao() {
    if (_chatListDao != null) {
      return _chatListDao;
    } else {
      synchronized(this) {
        if(_chatListDao == null) {
          _chatListDao = new ChatListDao_Impl(this);
        }
        return _chatListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public StudyMaterialListDao studyMaterialListDao() {
    if (_studyMaterialListDao != null) {
      return _studyMaterialListDao;
    } else {
      synchronized(this) {
        if(_studyMaterialListDao == null) {
          _studyMaterialListDao = new StudyMaterialListDao_Impl(this);
        }
        return _studyMaterialListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public ChapterListDao chapterListDao() {
    if (_chapterListDao != null) {
      return _chapterListDao;
    } else {
      synchronized(this) {
        if(_chapterListDao == null) {
          _chapterListDao = new ChapterListDao_Impl(this);
        }
        return _chapterListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public TestStatusDao testStatusDao() {
    if (_testStatusDao != null) {
      return _testStatusDao;
    } else {
      synchronized(this) {
        if(_testStatusDao == null) {
          _testStatusDao = new TestStatusDao_Impl(this);
        }
        return _testStatusDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public ChapterContentDao chapterContentDao() {
    if (_chapterContentDao != null) {
      return _chapterContentDao;
    } else {
      synchronized(this) {
        if(_chapterContentDao == null) {
          _chapterContentDao = new ChapterContentDao_Impl(this);
        }
        return _chapterContentDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public Push_NotificationListDao push_notificationListDao() {
    if (_pushNotificationListDao != null) {
      return _pushNotificationListDao;
    } else {
      synchronized(this) {
        if(_pushNotificationListDao == null) {
          _pushNotificationListDao = new Push_NotificationListDao_Impl(this);
        }
        return _pushNotificationListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public SectionWiseDao sectionWiseDao() {
    if (_sectionWiseDao != null) {
      return _sectionWiseDao;
    } else {
      synchronized(this) {
        if(_sectionWiseDao == null) {
          _sectionWiseDao = new SectionWiseDao_Impl(this);
        }
        return _sectionWiseDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public ProfileDetailsDao profileDetailsDao() {
    if (_profileDetailsDao != null) {
      return _profileDetailsDao;
    } else {
      synchronized(this) {
        if(_profileDetailsDao == null) {
          _profileDetailsDao = new ProfileDetailsDao_Impl(this);
        }
        return _profileDetailsDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public ScheduleDao scheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public BookmarkListDao bookmarkListDao() {
    if (_bookmarkListDao != null) {
      return _bookmarkListDao;
    } else {
      synchronized(this) {
        if(_bookmarkListDao == null) {
          _bookmarkListDao = new BookmarkListDao_Impl(this);
        }
        return _bookmarkListDao;
      }
    }
  }

  // Same lazy single-instance pattern as resultListDao().
  @Override
  public OfflineTestSyncDao offlineTestModalDao() {
    if (_offlineTestSyncDao != null) {
      return _offlineTestSyncDao;
    } else {
      synchronized(this) {
        if(_offlineTestSyncDao == null) {
          _offlineTestSyncDao = new OfflineTestSyncDao_Impl(this);
        }
        return _offlineTestSyncDao;
      }
    }
  }
}
