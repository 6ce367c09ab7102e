/*
 * Exercises the Room database and the session manager: a schema check made by reopening the file
 * as an upgrade, the question, option and question-of-the-day DAOs with their query arguments, and
 * logout emptying the tables. Database and context access goes through the inherited db() and
 * app() helpers, and each test builds its own rows.
 */
package com.tech.humanperitus;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quariDor.TestStatusBean;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.SessionManager;
import com.zenbemex.QuestionList_db_bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppHost {

    /**
     * Fills only the fields the queries filter or sort on. The body text is "Question " followed
     * by the id, so question 12 reads "Question 12", which lets a test tell which row came back.
     */
    private static Question question(String testId, String sectionId, int questionId, int index) {
        Question question = new Question();
        question.testId = testId;
        question.sectionId = sectionId;
        question.QuestionId = questionId;
        question.questionIndex = index;
        question.BodyText = "Question " + questionId;
        return question;
    }

    @Test
    public void theSchemaPassesRoomsValidation() {
        // Opening creates the tables; Room validates them against the expected schema after a
        // migration, so reopen the same file as an upgrade from version 3.
        db().getOpenHelper().getWritableDatabase();
        // The file name matches the Room build below, so the upgrade reopens the same file that
        // db() just created.
        String path = app().getDatabasePath("humanperitus.db").getPath();
        // Room's connection is closed before SQLite opens the file directly to change its version.
        db().close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Lowering user_version to 3 makes Room treat the file as older and run the migration from
        // 3 to 4 when the file is opened again.
        raw.setVersion(3);
        raw.close();
        MainDatabase upgraded = Room.databaseBuilder(app(), MainDatabase.class, "humanperitus.db")
                .addMigrations(new Migration(3, 4) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                })
                .allowMainThreadQueries()
                .build();
        // Getting the writable database is what runs the migration and the validation, and version
        // 4 confirms both finished.
        assertEquals(4, upgraded.getOpenHelper().getWritableDatabase().getVersion());
        upgraded.close();
    }

    @Test
    public void questionsAreStoredPerSectionInOrderAndMarkedByQuestionId() {
        // Rows are inserted out of order, across tests 7 and 8 and sections s1 and s2, so the
        // results show both the filtering and the ordering.
        db().questionListDao().insertMultipleListRecord(Arrays.asList(
                question("7", "s2", 72, 1), question("7", "s1", 12, 2), question("7", "s1", 11, 1),
                question("8", "s1", 81, 1)));

        // Section s1 of test 7 holds question 11 (index 1) and question 12 (index 2). They come
        // back in index order even though 12 was inserted first.
        List<Question> section = db().questionListDao().fetchQuestions("7", "s1");
        assertEquals(2, section.size());
        assertEquals(11, section.get(0).getQuestionId());
        assertEquals("Question 12", section.get(1).getBodyText());
        // This query ignores the section: test 7 has 3 rows across s1 and s2, and test 8's row is
        // left out.
        assertEquals(3, db().questionListDao().fetchAllQuestions("7").size());

        // The 1 returned is the number of rows updated for question 12 of test 7.
        assertEquals(1, db().questionListDao().updateBookmark("7", 12, 1));
        List<Question> marked = db().questionListDao().fetchSectionMarkedQuestions("7", "s1");
        assertEquals(1, marked.size());
        assertEquals(12, marked.get(0).getQuestionId());
        // Test 8 has no marked rows, so the mark on question 12 did not spread to other tests.
        assertTrue(db().questionListDao().fetchSectionMarkedQuestions("8", "s1").isEmpty());
    }

    @Test
    public void optionsAndQuestionOfTheDayRoundTripWithTheirQueryArguments() {
        OptionsItem option = new OptionsItem();
        option.setTestId(7);
        option.setQuestionId("11");
        option.setSectionId("s1");
        option.setOptionText("Mitochondria");
        option.setIsAnswer(true);
        db().optionItemDao().insertMultipleRecord(option);
        // The query takes the question id as an int and the test id as a string, the reverse of
        // the setter types. A different test id, 8, returns nothing.
        List<OptionsItem> options = db().optionItemDao().fetchAllOptionList(11, "7");
        assertEquals(1, options.size());
        assertEquals("Mitochondria", options.get(0).getOptionText());
        assertTrue(options.get(0).IsAnswer);
        assertTrue(db().optionItemDao().fetchAllOptionList(11, "8").isEmpty());

        QuestionList_db_bean today = new QuestionList_db_bean();
        today.QuestionId = 501;
        today.date = "17-12-2026";
        QuestionList_db_bean yesterday = new QuestionList_db_bean();
        yesterday.QuestionId = 500;
        yesterday.date = "16-12-2026";
        db().qodQuestionDao().insertMultipleListRecord(Arrays.asList(today, yesterday));
        // Sets AnswerId "3" on question 501, and the 1 returned is the number of rows changed.
        assertEquals(1, db().qodQuestionDao().updateQuestionSelected("3", 501));
        // Fetching by date returns only the row for 17-12-2026, now carrying the stored answer.
        List<QuestionList_db_bean> stored = db().qodQuestionDao().fetchQuestionList_db_beans("17-12-2026");
        assertEquals(1, stored.size());
        assertEquals("3", stored.get(0).AnswerId);
    }

    @Test
    public void logoutEmptiesTheTablesAndKeepsOnlyTheTermsAgreement() throws Exception {
        SessionManager session = SessionManager.getInstance(app());
        // The agreement is set before login, so the end of the test can show that logout keeps it.
        session.setAgreeStatus(true);
        session.createLoginSession("1001");
        // One row is placed in each of four tables, all of which logout is expected to empty.
        db().questionListDao().insertOnlySingleRecord(question("7", "s1", 11, 1));
        TestStatusBean status = new TestStatusBean();
        status.setTestId(7);
        db().testStatusDao().insertOnlySingleRecord(status);
        OptionsItem option = new OptionsItem();
        option.setTestId(7);
        option.setQuestionId("11");
        db().optionItemDao().insertMultipleRecord(option);
        QuestionList_db_bean today = new QuestionList_db_bean();
        today.date = "17-12-2026";
        db().qodQuestionDao().insertMultipleListRecord(Arrays.asList(today));

        session.logoutUser();
        // Clearing may finish after logoutUser returns, so all four tables are polled until they
        // are empty.
        waitFor("the tables to be cleared", () -> db().questionListDao().fetchAllQuestions("7").isEmpty()
                && db().testStatusDao().fetchTestStatus().isEmpty()
                && db().optionItemDao().fetchAllOptionList(11, "7").isEmpty()
                && db().qodQuestionDao().fetchQuestionList_db_beans("17-12-2026").isEmpty());
        assertFalse(session.isLoggedIn());
        assertTrue(session.getAgreeStatus());
    }
}
