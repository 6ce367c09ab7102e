/*
 * Stores the app's session and user settings as key–value pairs in the private "zalvitec"
 * SharedPreferences file, with a setter and a getter per key. Each setter opens a fresh editor,
 * writes its keys and saves them. Most use apply, which is asynchronous; course id, cart count and
 * cart package id use commit, which is synchronous. Each getter returns a fixed default when its
 * key is absent. createLoginSession marks the user logged in and copies the student id into the
 * default preferences. logoutUser clears several preference files and the Room tables, keeps only
 * the feedback prompt time and the terms agreement, then returns to MainActivity.
 */
package com.zalvitec.prefrence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.login.Activity.MainActivity;
import com.zalvitec.RoomDatabase.MainDatabase;

import java.util.HashMap;

public class SessionManager {

    // SharedPreferences file name
    private final String PREF_NAME = "zalvitec";
    private final String ISOTPPAGE = "isOtpPage";
    /**
     * Shared instance for getInstance; objects built with the constructor are separate but read
     * and write the same preference file.
     */
    private static SessionManager sessionManager;
    private final String ISLOGIN = "isLogined";
    private final String IsReadContact = "read";
    private final String IsFetchtestList = "fetchtestlist";
    private final String IsTermsandCond = "termscond";
    private final String FCMSTATUS = "fcmstatus";
    private final String FCMTOKEN = "fcmtoken";
    /**
     * IsDeviceRegistered ("device_registration") and ISDEVICEREGISTERED ("isDeviceRegisterd") are
     * distinct keys, so setdeviceregistration and setIsDeviceRegistered keep separate flags.
     */
    private final String IsDeviceRegistered = "device_registration";
    private final String FEEDBACKPROMPTTIME = "feedbackprompt";
    private final String OFFLINELOGOUTTIME = "offlinelogout";
    /**
     * Public so other classes can use the same key, for example to read the map returned by
     * getUserDetail.
     */
    public static final String STUDENTID = "studentID";
    public static final String BATCH_ID = "batchid";

    private final String STUDENT_NAME = "student_name";
    private final String STUDENT_EMAIL = "student_email";
    private final String STUDENT_IMAGE = "student_image";
    private final String ENABLE_SEC_TIME = "enableSecTime";
    private final String IS_COPY_DATABASE = "is_copy_database";
    private final String USER_NAME = "user_name";
    private final String PASSWORD = "password";
    private final String DATA_1 = "data1";
    private static final String COURSE_ID = "CourseId";
    private static final String GETCARTITEMCOUNT = "cartitemcount";
    private static final String CARTITEMPACKAGEID = "cartitempackageid";
    private static final String EXAM_ID = "ExamId";
    private static final String ADDASUBCATEGORYIDID = "subcategoryID";
    private static final String ADDACATEGORYIDID = "categoryID";
    private static final String SELECTED_FILTERTYPE_ID = "filtertype";
    private static final String SELECTED_TAGGED_ID = "isThreadTagged";
    private static final String SELECTED_SUBCATEGORY_ID = "subcategory";
    private static final String ISDEVICEREGISTERED = "isDeviceRegisterd";
    private static final String SELECTED_CATEGORY_ID = "category";
    private static final String DISCUSSIONADDASTUDENTIDID = "AddastudentID";
    private static final String PAYMENTEMIAL = "payemail";
    private static final String PAYMENTNUMBER = "paynumber";
    private static final String PARTNER_ID = "partnerId";
    private final String ISFROMREVIEW = "isfromreview";
    private final String PUSH_NOTI_COUNT = "pushcount";
    private final String PUSH_NOTI_DISABLED = "pushdisable";
    private final String PUSH_NOTI_MUTE = "pushmute";

    /**
     * Replaced by a new editor on every write; a value is saved only once apply or commit runs on
     * it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private int PRIVATE_MODE = 0;
    /**
     * Used during logout for the default preferences, the other preference files, starting
     * MainActivity and opening the database.
     */
    private Context mContext;

    public SessionManager(Context context) {
        mContext = context;
        // Every instance opens the file named by PREF_NAME, so a value written through one
        // instance is read by any other.
        prefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Creates the shared instance once, then swaps in the latest context on each call, so a later
     * logout through it uses the most recent caller's context.
     */
    public static SessionManager getInstance(Context context) {
        if (sessionManager == null)
            sessionManager = new SessionManager(context);
        sessionManager.mContext = context;
        return sessionManager;
    }

    //save data
    public void setData(String data) {
        editor = prefs.edit();
        editor.putString(DATA_1, data);
        editor.apply();
    }

    public void setisfromreview(boolean data) {
        editor = prefs.edit();
        editor.putBoolean(ISFROMREVIEW, data);
        editor.apply();
    }

    public void setPartnerId(String data) {
        editor = prefs.edit();
        editor.putString(PARTNER_ID, data);
        editor.apply();
    }

    public String getPartnerId() {
        // "NA" marks that no partner id has been stored.
        return prefs.getString(PARTNER_ID, "NA");
    }

    public void setSelectedCategoryIdForum(int data) {
        editor = prefs.edit();
        editor.putInt(SELECTED_CATEGORY_ID, data);
        editor.apply();
    }

    public int getSelectedCategoryIdForum() {
        // -1 means no forum category has been chosen yet; the subcategory and filter getters below
        // use the same default.
        return prefs.getInt(SELECTED_CATEGORY_ID, -1);
    }

    public void setPushNotiState(boolean data) {
        editor = prefs.edit();
        editor.putBoolean(PUSH_NOTI_DISABLED, data);
        editor.apply();
    }

    public boolean getPushNotiState() {
        // Defaults to true when never set, unlike the mute state, which defaults to false.
        return prefs.getBoolean(PUSH_NOTI_DISABLED, true);
    }

    public void setPushNotiMuteState(boolean data) {
        editor = prefs.edit();
        editor.putBoolean(PUSH_NOTI_MUTE, data);
        editor.apply();
    }

    public boolean getPushNotiMuteState() {
        return prefs.getBoolean(PUSH_NOTI_MUTE, false);
    }

    public void setSelectedSubCategoryIdForum(int data) {
        editor = prefs.edit();
        editor.putInt(SELECTED_SUBCATEGORY_ID, data);
        editor.apply();
    }

    public int getSelectedSubCategoryIdForum() {
        return prefs.getInt(SELECTED_SUBCATEGORY_ID, -1);
    }

    public void setSelectedFilterTypeForum(int data) {
        editor = prefs.edit();
        editor.putInt(SELECTED_FILTERTYPE_ID, data);
        editor.apply();
    }

    public int getSelectedFilterTypeForum() {
        return prefs.getInt(SELECTED_FILTERTYPE_ID, -1);
    }

    public void setSelectedGroupId(int Id) {
        editor = prefs.edit();
        editor.putInt("GroupId", Id);
        editor.apply();
    }

    public int getSelectedGroupId() {
        // Defaults to 0 rather than -1, unlike the other selection getters.
        return prefs.getInt("GroupId", 0);
    }

    public void setTaggedId(int i) {
        editor = prefs.edit();
        editor.putInt(SELECTED_TAGGED_ID, i);
        editor.apply();
    }

    public int getTaggedId() {
        return prefs.getInt(SELECTED_TAGGED_ID, -1);
    }

    public boolean getisfromreview() {
        return prefs.getBoolean(ISFROMREVIEW, false);
    }


    //get data
    public String getData() {
        // Empty string when nothing was saved.
        return prefs.getString(DATA_1, "");
    }

    public void setPushNoticount(int data) {
        editor = prefs.edit();
        editor.putInt(PUSH_NOTI_COUNT, data);
        editor.apply();
    }

    public int getPushNoticount() {
        return prefs.getInt(PUSH_NOTI_COUNT, 0);
    }

    public void setIsDeviceRegistered(boolean data) {
        editor = prefs.edit();
        editor.putBoolean(ISDEVICEREGISTERED, data);
        editor.apply();
    }

    public boolean getIsDeviceRegistered() {
        return prefs.getBoolean(ISDEVICEREGISTERED, false);
    }

    public void setSelectedExamId(int examID) {
        editor = prefs.edit();
        editor.putInt(EXAM_ID, examID);
        editor.apply();
    }

    public int getSelectedExamID() {
        return prefs.getInt(EXAM_ID, -1);
    }

    public void setSelectedCourseId(int data) {
        editor = prefs.edit();
        editor.putInt(COURSE_ID, data);
        // commit writes synchronously before returning, so the new course id is on disk when this
        // method ends; the two cart setters below do the same.
        editor.commit();
    }

    public int getSelectedCourseId() {
        return prefs.getInt(COURSE_ID, -1);
    }

    public void setCartItemCount(int count) {
        editor = prefs.edit();
        editor.putInt(GETCARTITEMCOUNT, count);
        editor.commit();
    }

    public int getCartItemCount() {
        return prefs.getInt(GETCARTITEMCOUNT, 0);
    }

    public void setCartItemPAckageid(String packageId) {
        editor = prefs.edit();
        editor.putString(CARTITEMPACKAGEID, packageId);
        editor.commit();
    }

    public String getCartItemPAckageid() {
        // "NA" signals that no package is in the cart.
        return prefs.getString(CARTITEMPACKAGEID, "NA");
    }

    public void setissectionwisetest(String packageId, boolean checked) {
        editor = prefs.edit();
        // The key is built per package; for example, package "42" is stored under
        // "enableSecTime42", so each package keeps its own section-timing flag.
        editor.putBoolean(ENABLE_SEC_TIME + packageId, checked);
        editor.apply();
    }

    public boolean getissectionwisetest(String packageId) {
        // A package that was never set reports false.
        return prefs.getBoolean(ENABLE_SEC_TIME + packageId, false);
    }

    public void createLoginSessionforAdda(String AddaStudentID) {
        editor = prefs.edit();
        editor.putString(DISCUSSIONADDASTUDENTIDID, AddaStudentID);
        editor.apply();
    }

    public String getDiscussionAddaStudentId() {
        // null, not an empty string, when no discussion student id exists; the category and
        // subcategory getters below follow the same rule.
        return prefs.getString(DISCUSSIONADDASTUDENTIDID, null);
    }

    public void setCategoryIdforAdda(String categoryid) {
        editor = prefs.edit();
        editor.putString(ADDACATEGORYIDID, categoryid);
        editor.apply();
    }

    public String getCategoryIdforAdda() {
        return prefs.getString(ADDACATEGORYIDID, null);
    }

    public void setSubCategoryIdforAdda(String subcategoryid) {
        editor = prefs.edit();
        editor.putString(ADDASUBCATEGORYIDID, subcategoryid);
        editor.apply();
    }


    public String getSubCategoryIdforAdda() {
        return prefs.getString(ADDASUBCATEGORYIDID, null);
    }

    /**
     * Both payment contact values are written through one editor and saved together.
     */
    public void setEmailandNumberForPayment(String paymail, String paynumber) {
        editor = prefs.edit();
        editor.putString(PAYMENTEMIAL, paymail);
        editor.putString(PAYMENTNUMBER, paynumber);
        editor.apply();
    }

    public String getEmail() {
        return prefs.getString(PAYMENTEMIAL, "");
    }


    public String getNumber() {
        return prefs.getString(PAYMENTNUMBER, "");
    }


    public void setFeedbackprompt(long timeInmills) {
        editor = prefs.edit();
        editor.putLong(FEEDBACKPROMPTTIME, timeInmills);
        editor.apply();
    }

    public long getofflineLogoutmills() {
        // -1 means no offline logout time has been recorded; getFeedbackprompt uses the same
        // default.
        return prefs.getLong(OFFLINELOGOUTTIME, -1);
    }

    public void setofflineLogoutmills(long Timeinmillis) {
        editor = prefs.edit();
        editor.putLong(OFFLINELOGOUTTIME, Timeinmillis);
        editor.apply();
    }

    public long getFeedbackprompt() {
        return prefs.getLong(FEEDBACKPROMPTTIME, -1);
    }


    public void setdeviceregistration(boolean setdeviceregistration) {
        editor = prefs.edit();
        editor.putBoolean(IsDeviceRegistered, setdeviceregistration);
        editor.apply();
    }

    public boolean getdeviceregistration() {
        return prefs.getBoolean(IsDeviceRegistered, false);
    }

    public void setReadContact(boolean isReadContact) {
        editor = prefs.edit();
        editor.putBoolean(IsReadContact, isReadContact);
        editor.apply();
    }

    public boolean getContactStatus() {
        return prefs.getBoolean(IsReadContact, false);
    }

    public boolean getAgreeStatus() {
        return prefs.getBoolean(IsTermsandCond, false);
    }

    public void setAgreeStatus(boolean isReadContact) {
        editor = prefs.edit();
        editor.putBoolean(IsTermsandCond, isReadContact);
        editor.apply();
    }

    public void setStudentName(String name) {
        editor = prefs.edit();
        editor.putString(STUDENT_NAME, name);
        editor.apply();
    }

    public String getStudentName() {
        return prefs.getString(STUDENT_NAME, "");
    }

    public void setBatchId(String batchId ) {
        editor = prefs.edit();
        editor.putString(BATCH_ID, batchId);
        editor.apply();
    }

    public String getBatchId() {
        return prefs.getString(BATCH_ID, "");
    }

    public void setStudentEmail(String email) {
        editor = prefs.edit();
        editor.putString(STUDENT_EMAIL, email);
        editor.apply();
    }

    public String getStudentEmail() {
        return prefs.getString(STUDENT_EMAIL, "");
    }

    public void setStudentImage(String image) {
        editor = prefs.edit();
        editor.putString(STUDENT_IMAGE, image);
        editor.apply();
    }

    public String getStudentImage() {
        return prefs.getString(STUDENT_IMAGE, "");
    }


    /**
     * Create login session
     */
    public void createLoginSession(String studentID) {
        // ISLOGIN and STUDENTID are saved in a single apply, so isLoggedIn and getStudentId change
        // together.
        editor = prefs.edit();
        editor.putBoolean(ISLOGIN, true);
        editor.putString(STUDENTID, studentID);
        editor.apply();
        // The test and result lists read the student from the default preferences.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("studentId", studentID).apply();
    }

    public void setFcmStatus(boolean status) {
        editor = prefs.edit();
        editor.putBoolean(FCMSTATUS, status);
        editor.apply();
    }

    public boolean getFcmStatus() {
        // false until insertStudentFCMRel sees a success message; ServerUtilities.register checks
        // it to skip registering again.
        return prefs.getBoolean(FCMSTATUS, false);
    }

    /** The device's push token, as Firebase last handed it to the app. */
    public void setFcmToken(String token) {
        editor = prefs.edit();
        editor.putString(FCMTOKEN, token);
        editor.apply();
    }

    public String getFcmToken() {
        // null when no token has been saved.
        return prefs.getString(FCMTOKEN, null);
    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetail() {
        // The map holds one entry keyed by STUDENTID, whose value is null when no student id is
        // stored.
        HashMap<String, String> user = new HashMap<String, String>();
        // student id
        user.put(STUDENTID, prefs.getString(STUDENTID, null));

        // return user
        return user;
    }

    public void setStudentId(String studentId) {
        editor = prefs.edit();
        editor.putString(STUDENTID, studentId);
        editor.apply();
    }

    public String getStudentId() {
        // Reads the same key that createLoginSession and setStudentId write, returning null if
        // neither has run.
        return prefs.getString(STUDENTID, null);
    }

    public boolean isOtpPage() {
        return prefs.getBoolean(ISOTPPAGE, false);
    }

    public void setIsOtPPage(boolean isOtpPage) {
        editor = prefs.edit();
        editor.putBoolean(ISOTPPAGE, isOtpPage);
        editor.apply();
    }

    public void setPackageId(String packageId) {
        editor = prefs.edit();
        editor.putString("packageId", packageId);
        editor.apply();
    }

    public String getPackageId() {
        return prefs.getString("packageId", "");
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Read before the clears below, so the feedback prompt time survives logout and is written
        // back afterwards.
        long prompttime = getFeedbackprompt();
        // Clearing all data from Shared Preferences
        editor = prefs.edit();
        editor.clear();
        editor.apply();
        // Besides this file, the test question, test result, default and study material preference
        // files are all emptied.
        editor = mContext.getSharedPreferences("TestQuestions", 0).edit();
        editor.clear();
        editor.apply();
        editor = mContext.getSharedPreferences("TestResultQuestions", 0).edit();
        editor.clear();
        editor.apply();
        editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.clear();
        editor.apply();
        editor = prefs.edit();
        editor.clear();
        editor.apply();
        editor = mContext.getSharedPreferences("StudyMaterialData", 0).edit();
        editor.clear();
        editor.apply();

        // Written after all the clears, so these two values are the only ones left in the file;
        // the login flag and student id are gone, so isLoggedIn returns false.
        setAgreeStatus(true);
        setFeedbackprompt(prompttime);
        // After logout restart at MainActivity
        Intent i = new Intent(mContext, MainActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity; CLEAR_TOP
        // removes any activities above an existing MainActivity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
        // Table deletion runs on a background thread, and starting the activity does not wait for
        // it to finish.
        new ClearDatabase().execute();
    }

    public void setCopyDatabase(boolean success) {
        editor = prefs.edit();
        editor.putBoolean(IS_COPY_DATABASE, success);
        editor.apply();
    }

    public boolean getCopyDatabase() {
        // false until setCopyDatabase(true) has been called.
        return prefs.getBoolean(IS_COPY_DATABASE, false);
    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        return prefs.getBoolean(ISLOGIN, false);
    }

    public void saveUserName(String userName) {
        editor = prefs.edit();
        editor.putString(USER_NAME, userName);
        editor.apply();
    }

    public String getUserName() {
        // "NA" when no user name was saved; getPassword uses the same default.
        return prefs.getString(USER_NAME, "NA");
    }

    public void savePassword(String password) {
        editor = prefs.edit();
        editor.putString(PASSWORD, password);
        editor.apply();
    }

    public String getPassword() {
        return prefs.getString(PASSWORD, "NA");
    }

    /**
     * Empties the Room tables of MainDatabase, so no cached data from the logged-out user remains.
     */
    private class ClearDatabase extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // doInBackground runs off the main thread, where Room allows these queries by default.
            MainDatabase mainDatabase = DatabaseManager.getInstance(mContext).getMainDatabase();

            mainDatabase.resultListDao().deleteResultListTable();
            mainDatabase.daoAccess().deleteTestListTable();
            mainDatabase.notificationListDao().deleteAllNotificationTable();
            mainDatabase.studyMaterialListDao().deleteStudyMaterialTable();
            mainDatabase.chapterListDao().deleteAllChapterTable();
            mainDatabase.chapterContentDao().deleteAllContentTable();
            mainDatabase.sectionWiseDao().deleteAllSectionTable();
            mainDatabase.profileDetailsDao().deleteAllProfileTable();
            mainDatabase.scheduleDao().deleteTable();
            mainDatabase.testPackageDao().deleteTestPackageTable();
            mainDatabase.bookmarkListDao().deleteAllBookmarkTable();
            mainDatabase.instructionDao().deleteTestInstructionTable();
            mainDatabase.testSectionDao().deleteSectionTable();
            mainDatabase.questionListDao().deleteQuestionTable();
            mainDatabase.optionItemDao().deleteOptionTable();
            mainDatabase.matrixOptionItemDao().deleteMatrixOptionTable();
            mainDatabase.filePathDao().deleteAllFilePathTable();
            mainDatabase.subjectivePaperDao().deleteQuestionTable();
            mainDatabase.subjtectiveTestDao().deleteSubjectiveTestTable();
            mainDatabase.contentDataDao().deleteAllContentTable();
            mainDatabase.myPackageDao().deleteAllPackageTable();
            mainDatabase.myProductDao().deleteAllProductList();
            mainDatabase.myProductContentDao().deleteAllProductContentList();
            mainDatabase.buyPackageDao().deleteAllPackageTable();
            mainDatabase.testPackageProductWiseDAO().deleteTestListTable();
            mainDatabase.packageIDDao().deleteAllPackageTable();
            mainDatabase.tabListDao().deleteTabList();
            mainDatabase.qodQuestionDao().deleteQuestionList_db_beanTable();
            mainDatabase.qodOptionDao().deleteOptionTable();
            mainDatabase.threadListDao().deleteThreadList();
            mainDatabase.threadDetailsDao().deleteThreadDetailsTable();
            mainDatabase.threadInnerDetailsDao().deleteAlladDetailsTable();
            mainDatabase.push_notificationListDao().deleteAllNotificationTable();
            mainDatabase.testStatusDao().deleteAllTestStatus();

            // Returns null because the task's result type is Void and no completion callback is
            // overridden.
            return null;
        }
    }
}
