/*
 * Robolectric UI tests drive the app's test center against a local backend that is restarted
 * before each test, checking both the screens and what reaches the backend and the local database.
 * The helpers build on each other: testCenter opens the drawer entry, page finds a tab's fragment
 * view, open clicks a row and returns the activity it started, and start and exam carry a test
 * from the list through its instructions to the first question. The backend, the database and the
 * main looper's clock are shared through AppHost. The tests cover the list, search and filtering,
 * downloads and slot booking, exam navigation, resuming, subjective uploads, submission and
 * results, offline handling and the timer running out.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obsanix.Activity.AnswerKeyActivity;
import com.obsanix.Activity.Results;
import com.obsanix.Activity.WebView_URL;
import com.velvoto.Activity.Online_ExamActivity;
import com.velvoto.Activity.PickSlotDialog;
import com.velvoto.Activity.PreviewFragmentDialog;
import com.velvoto.Activity.SubjectiveTestPaperActivity;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.velvoto.Activity.TestCenter;
import com.velvoto.Activity.TestInstruction_Activity;
import com.velvoto.Activity.TestList;
import com.velvoto.Activity.TestPackage;
import com.velvoto.util.OfflineTestModal;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets lists and RecyclerViews lay out every row as a child view, which
 * helpers such as matrixRow and click need because they only scan laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class OnlineTestTest extends AppHost {

    /** Tests submit what the next would list: each starts from a fresh backend. */
    @Before
    public void freshBackend() throws Exception {
        // Stopping first means whatever the previous test left running is gone before a new
        // backend starts with its initial data. Without this, test 102, submitted by the first
        // test, would be missing from every later list.
        stopBackend();
        startBackend();
    }

    /**
     * Robolectric's ConnectivityManager shadow then reports no active network, so any app check of
     * getActiveNetworkInfo sees the device as offline for the rest of the test.
     */
    private static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Reads the fragment currently in the main frame and fails the test unless it is the
     * TestCenter, so callers never cast a wrong fragment.
     */
    private static TestCenter shown(Activity main) {
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof TestCenter);
        return (TestCenter) shown;
    }

    /** The drawer's "Test Center", which opens on the Test List page. */
    private static TestCenter testCenter(Activity main) {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // The drawer is driven through its menu instead of a tap, and idle then runs the resulting
        // fragment transaction so shown can find the new TestCenter.
        navigation.getMenu().performIdentifierAction(R.id.test_center, 0);
        idle();
        return shown(main);
    }

    /**
     * Matches the exact class, not subclasses, among the TestCenter's child fragments and returns
     * that tab's view. It throws when the tab page is not attached yet.
     */
    private static View page(TestCenter center, Class<?> type) {
        for (Fragment page : center.getChildFragmentManager().getFragments())
            if (page.getClass() == type)
                return page.requireView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The Test List page, once the backend's tests have arrived. */
    private static View testList(Activity main) throws Exception {
        View list = page(testCenter(main), TestList.class);
        // The Physics title only appears once the backend's response has been bound, so it marks
        // the list as fully loaded.
        waitFor("the tests", () -> texts(list).contains("Physics Final Test"));
        return list;
    }

    /**
     * peekNextStartedActivity only looks at the started intent without consuming it, which leaves
     * next free to take that intent and return the launched activity.
     */
    private static Activity open(Activity from, View root, String text) throws Exception {
        click(root, text);
        waitFor(text, () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /**
     * Throws when no alert has been shown, which is why the offline test checks for null first.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Takes a DialogInterface button id such as BUTTON_POSITIVE; idle lets the click's follow-up
     * work, like a submission or a dismiss, run before the caller checks anything.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The instructions' Start, which tells the server the test starts, then the exam's first question. */
    private static Online_ExamActivity start(Activity instruction) throws Exception {
        // The main looper is advanced two seconds so delayed posts after the start call can run,
        // and then the exam activity's launch is awaited.
        instruction.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor("the exam", () -> shadowOf(instruction).peekNextStartedActivity() != null);
        Online_ExamActivity exam = (Online_ExamActivity) next(instruction);
        // The exam's section results must be in before its first question can be shown; the extra
        // half second then lets the question view be laid out.
        waitFor("the sections", () -> exam.testResultObjects != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor("the first question", () -> question(exam).startsWith("Q."));
        return exam;
    }

    private static Online_ExamActivity exam(Activity main, String name) throws Exception {
        // Start only becomes enabled once the instructions have loaded, so clicking earlier would
        // do nothing.
        Activity instruction = open(main, testList(main), name);
        waitFor("the instructions", () -> instruction.findViewById(R.id.btn_start).isEnabled());
        return start(instruction);
    }

    /**
     * Joins the question label and its trimmed counter, giving values such as "Q.1 (1/3)" that
     * move and the assertions compare against.
     */
    private static String question(Online_ExamActivity exam) {
        return ((TextView) exam.findViewById(R.id.tvQuestion)).getText().toString()
                + " " + ((TextView) exam.findViewById(R.id.tvQuestionCount)).getText().toString().trim();
    }

    /** A tap on the option's box (the player takes only pressed boxes as the user's). */
    private static void tick(Online_ExamActivity exam, int option) {
        // The option index is the position of the option's row inside option_layout, so 0 is the
        // first option shown.
        LinearLayout options = exam.findViewById(R.id.option_layout);
        CheckBox box = options.getChildAt(option).findViewById(R.id.radio_answer);
        // The box is released after the click so that every tick starts unpressed; idle then lets
        // the exam record the choice.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        idle();
    }

    /**
     * Reads the box's checked state without clicking it, so checking an answer never changes it.
     */
    private static boolean ticked(Online_ExamActivity exam, int option) {
        LinearLayout options = exam.findViewById(R.id.option_layout);
        return ((CheckBox) options.getChildAt(option).findViewById(R.id.radio_answer)).isChecked();
    }

    private static void move(Online_ExamActivity exam, int button, String to) throws Exception {
        // Next or Prev is clicked, then the helper waits for the exact label. For example Next on
        // "Q.3 (3/3)" of the first section leads to "Q.1 (1/3)" of the second, because numbering
        // restarts in each section.
        exam.findViewById(button).performClick();
        waitFor(to, () -> question(exam).equals(to));
    }

    /** Picks the cells of a drop-down matrix row in its multi-select list, then Ok. */
    private static void matrixRow(Online_ExamActivity exam, int row, String... cells) throws Exception {
        ViewGroup rows = exam.findViewById(R.id.matrix_options_layout);
        // The previous dialog is kept so the row's new multi-select list can be told apart by
        // identity, even when an older dialog is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        rows.getChildAt(row).findViewById(R.id.matrix_relative_layout).performClick();
        waitFor("the row's list", () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView recycler = list.findViewById(R.id.spinner_recycler_view);
        // idle lets the RecyclerView bind its items before they are scanned by their text.
        idle();
        // Each requested cell must match at least one row's trimmed text, or the assertion names
        // the missing cell; the Ok button then saves the row.
        for (String cell : cells) {
            boolean found = false;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View item = recycler.getChildAt(i);
                if (((TextView) item.findViewById(R.id.text)).getText().toString().trim().equals(cell)) {
                    item.findViewById(R.id.checkbox).performClick();
                    found = true;
                }
            }
            assertTrue("no cell " + cell, found);
        }
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Answers test 101: Q1 right, Q2 right, fill-in right (other case), Q4 wrong, Q5 left, matrix right. */
    private static void answerBiologyMockTest(Online_ExamActivity exam) throws Exception {
        // The first section's three questions are answered in turn: Q1 gets the first option, Q2
        // gets the first and second, and Q3 gets typed text. Next then wraps to the second
        // section, where the counter starts again at Q.1, so the fourth and fifth questions
        // overall also read "Q.1 (1/3)" and "Q.2 (2/3)".
        assertEquals("Q.1 (1/3)", question(exam));
        tick(exam, 0);
        move(exam, R.id.btnNext, "Q.2 (2/3)");
        tick(exam, 0);
        tick(exam, 1);
        move(exam, R.id.btnNext, "Q.3 (3/3)");
        ((EditText) exam.findViewById(R.id.subjective_text)).setText("chlorophyll");
        move(exam, R.id.btnNext, "Q.1 (1/3)");
        tick(exam, 0);
        move(exam, R.id.btnNext, "Q.2 (2/3)");
        move(exam, R.id.btnNext, "Q.3 (3/3)");
        // The matrix question's two rows each get one cell. They are sent as
        // "5012-(50121:50123),(50122:50124)", as the submission test checks.
        matrixRow(exam, 0, "Circulatory system");
        matrixRow(exam, 1, "Respiratory system");
    }

    @Test
    public void theTestsTabListsTheBackendsTestsAndPackagesAndTheListRefreshesAndFilters() throws Exception {
        // Opens the test center through the bottom navigation, a different entry point from the
        // drawer that testCenter uses.
        Activity main = mainScreen("9876543210", "1001");
        ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.navigation_test_center);
        idle();
        TestCenter center = shown(main);
        assertEquals(List.of("Test Pack", "Test List", "Results"), texts(center.requireView().findViewById(R.id.tabs)));

        View packs = page(center, TestPackage.class);
        waitFor("the packages", () -> texts(packs).contains("Biology Test Series"));
        ((ExpandableListView) packs.findViewById(R.id.lvPackageList)).expandGroup(0);
        idle();
        assertTrue(texts(packs).containsAll(List.of("Biology Mock Test 1", "Biology Mock Test 2")));
        assertFalse(texts(packs).contains("Physics Final Test"));

        ((TabLayout) center.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        View list = page(center, TestList.class);
        waitFor("the tests", () -> texts(list).contains("Physics Final Test"));
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(List.of("Biology Mock Test 1", "Chemistry Weekly Test", "Biology Mock Test 2", "Biology Subjective Test")));
        // Marks and question counts are shown as a label and a value joined by a newline, so whole
        // strings like "MM \n24" are matched.
        assertTrue(shown.contains("MM \n24"));
        assertTrue(shown.contains("Question \n6"));
        // All five of the backend's tests are also stored locally, which the offline tests later
        // rely on.
        assertEquals(5, db().daoAccess().fetchTestList().size());

        // filterData matches case-insensitively here, since "physics" finds "Physics Final Test";
        // an empty query restores the full list.
        center.filterData("physics");
        idle();
        assertTrue(texts(list).contains("Physics Final Test"));
        assertFalse(texts(list).contains("Biology Mock Test 1"));
        center.filterData("");
        idle();
        assertTrue(texts(list).contains("Biology Mock Test 1"));

        // Submitted elsewhere (on the student's other device): a pull drops it from the list.
        new URL(backend.url() + "/api/SubmitTest?TestId=102&StudentId=1001&FinalOptionId=5005-50052;").openStream().close();
        // A pull to refresh asks the backend again, and both the list and the stored table drop
        // test 102, going from 5 rows to 4.
        swipe(list.findViewById(R.id.swipeToRefresh));
        waitFor("the refreshed list", () -> !texts(list).contains("Chemistry Weekly Test"));
        assertEquals(4, db().daoAccess().fetchTestList().size());
    }

    @Test
    public void theToolbarSearchNarrowsTheTestListAndClearingItShowsAllAgain() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View list = testList(main);
        // "biology" keeps the three Biology tests and hides Physics and Chemistry; searching for
        // "" shows every test again.
        search(main, R.id.toolbar, "biology");
        assertTrue(texts(list).containsAll(List.of("Biology Mock Test 1", "Biology Mock Test 2", "Biology Subjective Test")));
        assertFalse(texts(list).contains("Physics Final Test") || texts(list).contains("Chemistry Weekly Test"));
        search(main, R.id.toolbar, "");
        assertTrue(texts(list).containsAll(List.of("Biology Mock Test 1", "Chemistry Weekly Test", "Physics Final Test")));
    }

    @Test
    public void openingATestDownloadsItWithASlotPickedFirstWhereItNeedsOne() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        TestCenter center = testCenter(main);
        View packs = page(center, TestPackage.class);
        waitFor("the packages", () -> texts(packs).contains("Biology Test Series"));
        ((ExpandableListView) packs.findViewById(R.id.lvPackageList)).expandGroup(0);
        idle();
        // Opening test 101 first downloads it. The checks then count its 2 sections and 6
        // questions, 4 options for question 5001, 1 for the fill-in question 5011, and 2 matrix
        // options for row 50121 of question 5012.
        Activity instruction = open(main, packs, "Biology Mock Test 1");
        assertTrue(instruction instanceof TestInstruction_Activity);
        assertEquals("101", instruction.getIntent().getStringExtra("testId"));
        assertEquals(2, db().testSectionDao().fetchAllSectionList("101").size());
        assertEquals(6, db().questionListDao().fetchAllQuestions("101").size());
        assertEquals(4, db().optionItemDao().fetchAllOptionList(5001, "101").size());
        assertEquals(1, db().optionItemDao().fetchAllOptionList(5011, "101").size());
        assertEquals(2, db().matrixOptionItemDao().fetchAllMatrixOption("101", 5012, 50121).size());
        leave(instruction);

        View list = page(center, TestList.class);
        waitFor("the tests", () -> texts(list).contains("Biology Mock Test 2"));
        click(list, "Biology Mock Test 2");
        // Test 104 needs a slot, so the picker appears instead of the instructions.
        waitFor("the slot picker", () -> ShadowDialog.getLatestDialog() instanceof PickSlotDialog);
        PickSlotDialog picker = (PickSlotDialog) ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.sp_slots)).setSelection(1);
        idle();
        assertEquals("Slot 1 (now)", ((TextView) ((Spinner) picker.findViewById(R.id.sp_slots)).getSelectedView()).getText().toString());
        picker.findViewById(R.id.tv_confirm_slot).performClick();
        // Confirming stores the booked slot id 41 on test 104's stored row. The second open then
        // goes straight to the instructions and downloads the test's 2 questions.
        waitFor("the booked slot", () -> "41".equals(db().daoAccess().fetchTestList().stream()
                .filter(t -> t.TestID.equals("104")).findFirst().get().SelectedSlotId));

        Activity second = open(main, list, "Biology Mock Test 2");
        assertTrue(second instanceof TestInstruction_Activity);
        assertEquals("104", second.getIntent().getStringExtra("testId"));
        assertEquals(2, db().questionListDao().fetchAllQuestions("104").size());
    }

    @Test
    public void theInstructionsShowTheTestAndStartOpensTheExam() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Activity instruction = open(main, testList(main), "Biology Mock Test 1");
        waitFor("the instructions", () -> instruction.findViewById(R.id.btn_start).isEnabled());
        List<String> shown = texts(instruction);
        // Duration is shown as hours and minutes, so a 10 minute test reads "0H:10M".
        assertTrue(shown.contains("Duration \n0H:10M"));
        assertTrue(shown.contains("MM \n24"));
        assertTrue(shown.contains("Questions \n6"));
        assertEquals("Biology Mock Test 1", instruction.getTitle().toString());
        // The instructions are loaded into a WebView as HTML data, so the text is checked in the
        // last loadDataWithBaseURL call, not among the view texts.
        assertTrue(shadowOf((WebView) instruction.findViewById(R.id.txt_instruction)).getLastLoadDataWithBaseURL().data
                .contains("The test has 6 questions and lasts 10 minutes."));

        Online_ExamActivity exam = start(instruction);
        assertEquals("101", exam.testId);
        assertEquals("Q.1 (1/3)", question(exam));
        Spinner sections = exam.findViewById(R.id.spinner1);
        // The sections spinner lists both sections of test 101 in server order, Botany first.
        assertEquals(2, sections.getCount());
        assertEquals("Botany", sections.getItemAtPosition(0));
        assertEquals("Zoology", sections.getItemAtPosition(1));
    }

    @Test
    public void aSubjectivePaperUploadsPreviewsAndDeletesAnswerSheetsAndIsSubmitted() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Activity instruction = open(main, testList(main), "Biology Subjective Test");
        waitFor("the instructions", () -> instruction.findViewById(R.id.btn_start).isEnabled());
        instruction.findViewById(R.id.btn_start).performClick();
        waitFor("the paper", () -> shadowOf(instruction).peekNextStartedActivity() != null);
        Activity paper = next(instruction);
        assertTrue(paper instanceof SubjectiveTestPaperActivity);
        RecyclerView questions = paper.findViewById(R.id.subjective_question_list);
        idle();
        assertEquals(2, questions.getAdapter().getItemCount());

        // A fake image is registered with the content resolver under this URI, so the upload reads
        // these bytes when the picked photo is opened.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = "a photo of the answer sheet".getBytes(StandardCharsets.UTF_8);
        InputStream sheet = new ByteArrayInputStream(bytes);
        shadowOf(app().getContentResolver()).registerInputStream(photo, sheet);
        questions.getChildAt(0).findViewById(R.id.add_preview_button).performClick();
        // Adding a sheet starts an ACTION_GET_CONTENT picker, and receiveResult then answers it
        // with the photo's URI as if the user had chosen it.
        Intent pick = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(paper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The backend records the upload against question 9001 before the preview appears.
        waitFor("the upload", () -> backend.subjectiveAnswerQuestions("1001", "105").equals(List.of(9001)));
        waitFor("the sheet's preview", () -> {
            // The looper is advanced on each poll so that posted UI work, such as binding the
            // preview, can run between checks.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return questions.getChildAt(0).findViewById(R.id.preview_image_view) != null;
        });
        questions.getChildAt(0).findViewById(R.id.preview_image_view).performClick();
        Activity pager = next(paper);
        assertTrue(pager instanceof PreviewFragmentDialog);
        waitFor("the sheets", () -> ((PreviewFragmentDialog) pager).getFilePathBeans().size() == 1);
        // Deleting the only sheet removes it on the backend and closes the pager, which finishes
        // with result code 3.
        pager.findViewById(R.id.delete_preview).performClick();
        waitFor("the deletion", () -> pager.isFinishing());
        assertEquals(List.of(), backend.subjectiveAnswerQuestions("1001", "105"));
        assertEquals(3, shadowOf(pager).getResultCode());

        paper.findViewById(R.id.btn_submit_paper).performClick();
        // The first positive press confirms the submission; the second dismisses the success
        // alert, after which the paper finishes with RESULT_OK.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the submission", () -> backend.submittedAnswers("1001", "105") != null);
        waitFor("the answer", () -> alertMessage().equals("Test submitted successfully"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(paper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paper).getResultCode());
    }

    @Test
    public void theExamMovesThroughSectionsMarksFiltersSizesTextAndResumesWhereItWasLeft() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Online_ExamActivity exam = exam(main, "Biology Mock Test 1");
        // Ticking option 1 and then option 0 leaves only option 0 checked, while the next question
        // keeps both of its ticks, so single-choice and multiple-choice questions behave
        // differently.
        tick(exam, 1);
        tick(exam, 0);
        assertTrue(ticked(exam, 0));
        assertFalse(ticked(exam, 1));
        exam.markquestion.performClick();
        idle();
        move(exam, R.id.btnNext, "Q.2 (2/3)");
        tick(exam, 0);
        tick(exam, 2);
        assertTrue(ticked(exam, 0) && ticked(exam, 2));
        move(exam, R.id.btnNext, "Q.3 (3/3)");
        assertTrue(exam.findViewById(R.id.subjective_text).isShown());
        // Next on a section's last question crosses into the second section, which moves the
        // sections spinner to 1, and Prev comes back to position 0.
        move(exam, R.id.btnNext, "Q.1 (1/3)");
        assertEquals(1, ((Spinner) exam.findViewById(R.id.spinner1)).getSelectedItemPosition());
        move(exam, R.id.btnPrev, "Q.3 (3/3)");
        assertEquals(0, ((Spinner) exam.findViewById(R.id.spinner1)).getSelectedItemPosition());

        exam.findViewById(R.id.image_filter).performClick();
        // The filter popup's "Marked Questions" shows only question 1, which was marked, and "All
        // Questions" restores the full set.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), "Marked Questions");
        waitFor("the marked question", () -> question(exam).equals("Q.1 (1/3)"));
        assertTrue(exam.markquestion.isChecked());
        exam.findViewById(R.id.image_filter).performClick();
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), "All Questions");

        exam.findViewById(R.id.questionfontsize).performClick();
        // The font dialog's option is clicked by its shown text, and the choice is kept in the
        // static fontType field.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.larger)).getText().toString());
        assertEquals(Online_ExamActivity.FONT_TYPE_LARGER, SuperAwesomeCardFragment.fontType);

        // Thirty seconds off a ten minute clock leaves 09:30, or 09:29 if a tick lands on the
        // boundary, so both are accepted.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(((TextView) exam.findViewById(R.id.tvTime)).getText().toString().matches("09 : (29|30)"));
        exam.onBackPressed();
        // Confirming the back dialog leaves the exam; the backend then records at least 29 elapsed
        // seconds for test 101.
        press(DialogInterface.BUTTON_POSITIVE);
        leave(exam);
        waitFor("the time on the server", () -> backend.syncedSeconds("1001", "101") >= 29);

        Activity instruction = open(main, page(shown(main), TestList.class), "Biology Mock Test 1");
        waitFor("the instructions", () -> instruction.findViewById(R.id.btn_start).isEnabled());
        // Reopening resumes the exam with the earlier tick and mark in place. The clock pattern
        // accepts 09:20 to 09:39 because the resumed time comes from the synced seconds.
        Online_ExamActivity again = start(instruction);
        assertEquals("Q.1 (1/3)", question(again));
        assertTrue(ticked(again, 0));
        assertTrue(again.markquestion.isChecked());
        assertTrue(((TextView) again.findViewById(R.id.tvTime)).getText().toString().matches("09 : [23]\\d"));
        assertTrue(backend.syncedSeconds("1001", "101") >= 29);
    }

    @Test
    public void aSubmittedTestIsMarkedByTheBackendLeavesTheListAndShowsItsResult() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Online_ExamActivity exam = exam(main, "Biology Mock Test 1");
        answerBiologyMockTest(exam);

        exam.findViewById(R.id.btnSubmit).performClick();
        // The summary counts six questions with five attempted and one skipped, matching
        // answerBiologyMockTest.
        waitFor("the summary", () -> alertMessage().contains("Total questions: 6\nAttempted: 5\nUnattempted: 0\nSkipped: 1\n"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the answer", () -> alertMessage().equals("Test submitted successfully"));
        // The order of the answers is not fixed, so the ";"-separated submission is compared as a
        // set of "question-options" entries, with a multiple choice joined by commas.
        assertEquals(Set.of("5001-50011", "5002-50021,50022", "5011-chlorophyll", "5003-50031", "5012-(50121:50123),(50122:50124)"),
                Set.of(backend.submittedAnswers("1001", "101").split(";")));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());

        TestCenter center = testCenter(main);
        View list = page(center, TestList.class);
        // The stored list shows first; the server's list no longer holds the submitted test.
        waitFor("the tests without the submitted one",
                () -> texts(list).contains("Physics Final Test") && !texts(list).contains("Biology Mock Test 1"));
        View results = page(center, Results.class);
        waitFor("the result", () -> texts(results).contains("Biology Mock Test 1"));
        // The result reads 16 of the 24 marks at rank 1.
        assertTrue(texts(results).contains("Score \n16"));
        assertTrue(texts(results).contains("Rank \n1"));

        Activity page = open(main, results, "Biology Mock Test 1");
        assertTrue(page instanceof WebView_URL);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(backend.url() + "/result?TestID=101&StudentID=1001", url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each check ends at a tag boundary, so "Correct</th><td>4<" cannot match a value such as
        // 40.
        for (String row : new String[]{"Marks</th><td>16 / 24", "Correct</th><td>4<", "Incorrect</th><td>1<", "Unattempted</th><td>1<"})
            assertTrue(row, html.contains(row));

        // The answer key of this submission marks the first question right.
        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_answer_key));
        Activity key = next(page);
        assertTrue(key instanceof AnswerKeyActivity);
        waitFor("the first question", () -> {
            // As with the preview, the looper is advanced on each poll so the key's list can bind
            // before the first answer is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(key).stream().map(String::trim).anyMatch("Your Answer = A"::equals);
        });
        // The drawable's resource id shows that the first question is marked correct.
        assertEquals(R.drawable.correct_small, shadowOf(((ImageView) key.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTestNotYetOpenOrOfflineSaysSoAndOpensNothing() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View list = testList(main);
        click(list, "Physics Final Test");
        // Test 106 is not open yet, so the app only shows an alert with its start time and starts
        // no activity.
        waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage().startsWith("Test will start on "));
        assertNull(shadowOf(main).peekNextStartedActivity());

        goOffline();
        click(list, "Chemistry Weekly Test");
        // The Chemistry tap's toast appears at once, while the Biology tap's toast needs a wait
        // because it is shown later.
        assertEquals("No internet Connection ! Please connect to internet ", ShadowToast.getTextOfLatestToast());
        click(list, "Biology Mock Test 1");
        waitFor("the answer", () -> "No Internet Connection Available!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
        swipe(list.findViewById(R.id.swipeToRefresh));
        // An offline refresh shows a toast and the noInternet view instead of calling the backend.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main).requireView().findViewById(R.id.noInternet).isShown());

        TestCenter again = testCenter(main);
        View stored = page(again, TestList.class);
        // Reopening the test center while offline falls back to the stored tests and says so in a
        // toast.
        waitFor("the stored tests", () -> texts(stored).contains("Physics Final Test"));
        assertTrue(ShadowToast.showedToast("No Internet Connection. Showing Last Synced Data."));
    }

    @Test
    public void offlineWithNothingStoredTheListSaysSo() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        goOffline();
        View list = page(testCenter(main), TestList.class);
        // With nothing stored, the offline list shows the retry toast and the no-test text.
        waitFor("the answer", () -> ShadowToast.showedToast("No Internet Connection. Try Again?"));
        assertTrue(list.findViewById(R.id.txt_notest).isShown());
    }

    @Test
    public void whenTheTimeRunsOutTheAnswersAreSubmittedOrOfflineKept() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Online_ExamActivity chemistry = exam(main, "Chemistry Weekly Test");
        tick(chemistry, 1);
        // Fifteen minutes of main looper time run the Chemistry exam's clock out, so the single
        // ticked answer is submitted by itself as "5005-50052;".
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        waitFor("the submission", () -> backend.submittedAnswers("1001", "102") != null);
        assertEquals("5005-50052;", backend.submittedAnswers("1001", "102"));
        leave(chemistry);

        Online_ExamActivity biology = exam(main, "Biology Mock Test 1");
        tick(biology, 0);
        goOffline();
        // With the network gone, the run-out Biology exam is kept as one OfflineTestModal row
        // holding the test id, the answers and a duration, and nothing reaches the backend for
        // test 101.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        waitFor("the kept submission", () -> db().offlineTestModalDao().fetchAllRecordList().size() == 1);
        OfflineTestModal kept = db().offlineTestModalDao().fetchAllRecordList().get(0);
        assertEquals("101", kept.testId);
        assertEquals("5001-50011;", kept.finaloptionid);
        assertEquals("599", kept.duration);
        assertNull(backend.submittedAnswers("1001", "101"));
    }
}
