/*
 * Declares the app's Room database as an abstract RoomDatabase subclass whose abstract methods
 * each return one data-access object, spanning tests, packages, chapters, questions,
 * notifications, threads, chat, profile, content, bookmarks and video limits. Callers take a DAO
 * from a database instance and run queries through it; Room's generated implementation supplies
 * the method bodies, so these methods must stay abstract and take no arguments.
 */
package com.zalvitec.RoomDatabase;

import androidx.room.RoomDatabase;

import com.videolimit.VideoLimitModelDao;
import com.zalvitec.RoomDatabaseAccess.BookmarkListDao;
import com.zalvitec.RoomDatabaseAccess.BuyPackageDao;
import com.zalvitec.RoomDatabaseAccess.CategoryListDao;
import com.zalvitec.RoomDatabaseAccess.ChapterContentDao;
import com.zalvitec.RoomDatabaseAccess.ChapterListDao;
import com.zalvitec.RoomDatabaseAccess.ChatListDao;
import com.zalvitec.RoomDatabaseAccess.ContentDataDao;
import com.zalvitec.RoomDatabaseAccess.FilePathDao;
import com.zalvitec.RoomDatabaseAccess.InstructionDao;
import com.zalvitec.RoomDatabaseAccess.MatrixOptionItemDao;
import com.zalvitec.RoomDatabaseAccess.MyPackageDao;
import com.zalvitec.RoomDatabaseAccess.MyProductContentDao;
import com.zalvitec.RoomDatabaseAccess.MyProductDao;
import com.zalvitec.RoomDatabaseAccess.NotificationListDao;
import com.zalvitec.RoomDatabaseAccess.OfflineTestSyncDao;
import com.zalvitec.RoomDatabaseAccess.OptionItemDao;
import com.zalvitec.RoomDatabaseAccess.PackageIDDao;
import com.zalvitec.RoomDatabaseAccess.ProfileDetailsDao;
import com.zalvitec.RoomDatabaseAccess.Push_NotificationListDao;
import com.zalvitec.RoomDatabaseAccess.QODOptionDao;
import com.zalvitec.RoomDatabaseAccess.QODQuestionDao;
import com.zalvitec.RoomDatabaseAccess.QuestionListDao;
import com.zalvitec.RoomDatabaseAccess.ResultListDao;
import com.zalvitec.RoomDatabaseAccess.ScheduleDao;
import com.zalvitec.RoomDatabaseAccess.SectionWiseDao;
import com.zalvitec.RoomDatabaseAccess.StudyMaterialListDao;
import com.zalvitec.RoomDatabaseAccess.SubCategoryListDao;
import com.zalvitec.RoomDatabaseAccess.SubjectivePaperDao;
import com.zalvitec.RoomDatabaseAccess.SubjectiveTestDao;
import com.zalvitec.RoomDatabaseAccess.TabListDao;
import com.zalvitec.RoomDatabaseAccess.TestListDAO;
import com.zalvitec.RoomDatabaseAccess.TestPackageDao;
import com.zalvitec.RoomDatabaseAccess.TestPackageProductWiseDAO;
import com.zalvitec.RoomDatabaseAccess.TestSectionDao;
import com.zalvitec.RoomDatabaseAccess.TestStatusDao;
import com.zalvitec.RoomDatabaseAccess.ThreadDetailsDao;
import com.zalvitec.RoomDatabaseAccess.ThreadInnerDetailsDao;
import com.zalvitec.RoomDatabaseAccess.ThreadListDao;

/**
 * Being abstract, the class is never constructed directly; an instance has to come from Room's
 * database builder, which returns the generated subclass.
 */
public abstract class MainDatabase extends RoomDatabase {

    /**
     * The generic name daoAccess returns the test-list DAO, so callers reach TestListDAO only
     * through this method name.
     */
    public abstract TestListDAO daoAccess();

    public abstract TestSectionDao testSectionDao();

    public abstract PackageIDDao packageIDDao();

    public abstract CategoryListDao categoryListDao();

    public abstract ResultListDao resultListDao();

    public abstract InstructionDao instructionDao();

    public abstract FilePathDao filePathDao();

    public abstract SubCategoryListDao subCategoryListDao();

    public abstract SectionWiseDao sectionWiseDao();

    public abstract OptionItemDao optionItemDao();

    public abstract MatrixOptionItemDao matrixOptionItemDao();

    public abstract ScheduleDao scheduleDao();

    public abstract TestStatusDao testStatusDao();

    public abstract TestPackageProductWiseDAO testPackageProductWiseDAO();

    public abstract ChapterListDao chapterListDao();

    public abstract QuestionListDao questionListDao();

    public abstract NotificationListDao notificationListDao();

    public abstract BookmarkListDao bookmarkListDao();

    public abstract TabListDao tabListDao();

    public abstract StudyMaterialListDao studyMaterialListDao();

    public abstract ThreadListDao threadListDao();

    public abstract ThreadDetailsDao threadDetailsDao();

    public abstract ThreadInnerDetailsDao threadInnerDetailsDao();

    /**
     * The method name uses an underscore after push, matching the Push_NotificationListDao type,
     * and callers must spell it the same way.
     */
    public abstract Push_NotificationListDao push_notificationListDao();

    public abstract ChatListDao chatListDao();

    /**
     * offlineTestModalDao returns OfflineTestSyncDao; method and type names differ, so trace
     * offline test sync by the type, not the accessor name.
     */
    public abstract OfflineTestSyncDao offlineTestModalDao();

    public abstract ProfileDetailsDao profileDetailsDao();

    public abstract ContentDataDao contentDataDao();

    public abstract ChapterContentDao chapterContentDao();


    /**
     * QuestionVideoDao has no import, so Java resolves it from this package,
     * com.zalvitec.RoomDatabase. Moving either class requires an import here.
     */
    public abstract QuestionVideoDao questionVideoDao();

    public abstract MyProductDao myProductDao();

    public abstract MyProductContentDao myProductContentDao();

    /**
     * Buying and owned packages use two separate DAOs, each with its own accessor, so code
     * touching both makes two calls.
     */
    public abstract BuyPackageDao buyPackageDao();
    public abstract MyPackageDao myPackageDao();

    /**
     * The only DAO here imported from com.videolimit rather than com.zalvitec.RoomDatabaseAccess,
     * and the only accessor with a get prefix.
     */
    public abstract VideoLimitModelDao getVideoLimitDao();

    public abstract SubjectivePaperDao subjectivePaperDao();

    /**
     * Accessor names such as this one are what every caller writes, so renaming any of them means
     * updating each call site.
     */
    public abstract SubjectiveTestDao subjtectiveTestDao();

    public abstract TestPackageDao testPackageDao();

    /**
     * Question-of-day questions and their options come from two DAOs, so code that loads both
     * needs this accessor and qodOptionDao.
     */
    public abstract QODQuestionDao qodQuestionDao();

    public abstract QODOptionDao qodOptionDao();

}
