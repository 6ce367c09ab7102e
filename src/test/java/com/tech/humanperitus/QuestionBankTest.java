/*
 * Tests the question bank reached from the navigation drawer under Robolectric: the package list,
 * a package's tests with their state, a test's instruction page with its counts, and the player
 * that scores each answer. The helpers chain, each opening the level below and waiting for known
 * text: packages, then tests, then instruction, and practise goes on to start test 701 and answer
 * both its questions. In the player, page waits for a QuestionBankFragment with options, pick
 * ticks an option's box, and share reads the percentage of students who answered right, as the
 * backend reports it from stored responses. Because those responses change the shares,
 * freshBackend restarts the backend before every test.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.navigation.NavigationView;
import com.quariDor.QuestionBankFragment;
import com.quariDor.QuestionBankPackageList;
import com.quariDor.TestInstruction_Fragment;
import com.quariDor.TestListForQuestionBank;
import com.quariDor.TestStatusBean;
import com.quariDor.Test_player_Activity;
import com.zalvitec.Bean.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class QuestionBankTest extends AppHost {

    /** Responses sent to the backend change the shares it answers: each test starts afresh. */
    @Before
    public void freshBackend() throws Exception {
        // Stopping before starting drops the responses earlier tests stored, so the 75% and 50%
        // shares in practise hold whatever order the tests run in.
        stopBackend();
        startBackend();
    }

    private static Fragment shown(Activity main) {
        // The fragment in frame_container, which each drawer and list step replaces.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The drawer's "Question Bank", once the backend's packages have arrived. */
    private static View packages(Activity main) throws Exception {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        assertEquals("Question Bank", navigation.getMenu().findItem(R.id.question_bank).getTitle().toString());
        navigation.getMenu().performIdentifierAction(R.id.question_bank, 0);
        idle();
        assertTrue(shown(main) instanceof QuestionBankPackageList);
        View list = shown(main).requireView();
        waitFor("the packages", () -> texts(list).contains("Physics Question Bank"));
        return list;
    }

    /** A package's tests, opened from the package list. */
    private static View tests(Activity main) throws Exception {
        click(packages(main), "Physics Question Bank");
        idle();
        assertTrue(shown(main) instanceof TestListForQuestionBank);
        View list = shown(main).requireView();
        waitFor("the tests", () -> texts(list).contains("Motion in a Straight Line"));
        return list;
    }

    /** A test's page (downloaded first), opened from its package. */
    private static View instruction(Activity main, String test) throws Exception {
        click(tests(main), test);
        // Tapping a test downloads it first; the page counts as ready only when a count ending in
        // Incorrect appears, e.g. 0 Incorrect for a fresh test.
        waitFor("the test's page", () -> shown(main) instanceof TestInstruction_Fragment
                && texts(shown(main).requireView()).stream().anyMatch(t -> t.endsWith(" Incorrect")));
        return shown(main).requireView();
    }

    /** Runs the player's delayed work (the page is loaded half a second after it is made). */
    private static void settle() {
        // Advancing the main looper's clock by a whole second runs work posted with delays up to
        // that long, the half-second page load included.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static QuestionBankFragment page(Activity player) throws Exception {
        waitFor("the question", () -> {
            // Settling on each try lets the delayed page load run between checks; the page counts
            // as ready only once its option list has rows.
            settle();
            Fragment page = ((FragmentActivity) player).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof QuestionBankFragment).findFirst().orElse(null);
            return page != null && page.getView() != null && ((ViewGroup) page.requireView().findViewById(R.id.option_rv)).getChildCount() > 0;
        });
        return (QuestionBankFragment) ((FragmentActivity) player).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionBankFragment).findFirst().get();
    }

    /** Taps the option with the marker ("A.", "B.", ...) as a finger does. */
    private static void pick(View page, String marker) {
        ViewGroup options = page.findViewById(R.id.option_rv);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            // The marker is matched exactly, dot included, so A. never matches B. or a bare A.
            if (marker.contentEquals(((TextView) row.findViewById(R.id.count_text_view)).getText())) {
                CheckBox box = row.findViewById(R.id.radio_answer);
                // The box is held pressed during the click, as under a finger, and released
                // afterwards, so the next tap starts unpressed.
                box.setPressed(true);
                box.performClick();
                box.setPressed(false);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + marker);
    }

    private static String share(View page) {
        return ((TextView) page.findViewById(R.id.correct_number_of_users)).getText().toString();
    }

    /** Practises test 701: the first question right (A), the second wrong (A); leaves the summary up. */
    private static Activity practise(Activity main) throws Exception {
        View info = instruction(main, "Units and Measurement");
        click(info, "Start");
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity player = next(main);
        assertTrue(player instanceof Test_player_Activity);

        View first = page(player).requireView();
        assertEquals(View.GONE, first.findViewById(R.id.tv_explanation).getVisibility());
        pick(first, "A.");
        // The share arrives after the answer is sent, and the explanation becomes visible with it.
        waitFor("the share of students right", () -> share(first).startsWith("75%"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_explanation).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.tv_explanation)).getText().toString().contains("newtons"));

        player.findViewById(R.id.btnNext).performClick();
        idle();
        View second = page(player).requireView();
        // The answer card stays hidden on the unanswered second question.
        assertEquals(View.GONE, second.findViewById(R.id.see_answer_card_view).getVisibility());
        pick(second, "A.");
        // The share falls to 50% for the second question, which was answered wrong with A.
        waitFor("the share of students right", () -> share(second).startsWith("50%"));
        // A second tap on an answered question is ignored: B stays unticked and the backend keeps
        // the first response.
        pick(second, "B.");
        assertFalse(((CheckBox) ((ViewGroup) second.findViewById(R.id.option_rv)).getChildAt(1).findViewById(R.id.radio_answer)).isChecked());
        // The stored responses are the option ids of the first taps: 71011 for A on question 7101
        // and 71021 for A on question 7102.
        assertEquals("71011", backend.questionBankResponse("1001", 7101));
        assertEquals("71021", backend.questionBankResponse("1001", 7102));

        // Going back from the player brings up the session summary, which the callers then read.
        player.onBackPressed();
        idle();
        return player;
    }

    @Test
    public void aTapOnTheTextOfAMultipleChoiceOptionLeavesItsBoxesFree() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        click(instruction(main, "Motion in a Straight Line"), "Start");
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        View first = page(next(main)).requireView();
        ViewGroup options = first.findViewById(R.id.option_rv);
        // Tapping the text of option B, not its box, must leave B unticked; D is then ticked
        // through its box and is the only response sent.
        tap(((ViewGroup) options.getChildAt(1).findViewById(R.id.webView_opt)).getChildAt(0));
        pick(first, "D.");
        assertTrue(((CheckBox) options.getChildAt(3).findViewById(R.id.radio_answer)).isChecked());
        waitFor("the answer", () -> "72014".equals(backend.questionBankResponse("1001", 7201)));
    }

    @Test
    public void theDrawerListsTheQuestionBankPackages() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View list = packages(main);
        assertFalse(texts(list).contains("Biology Test Series"));
        // The first stored package keeps its exam group id 569.
        assertEquals(569, db().testPackageDao().fetchTestPackageList().get(0).ExamGroupId);
    }

    @Test
    public void aPackageListsItsTestsWithTheirState() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        TestStatusBean done = new TestStatusBean();
        // Status 3 stored for test 702 before the list opens makes that test show Completed, while
        // 701 keeps Start.
        done.setTestId(702);
        done.setTestStatus(3);
        db().testStatusDao().insertOnlySingleRecord(done);
        View list = tests(main);
        waitFor("the tests' state", () -> texts(list).contains("Completed"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Units and Measurement", "Start", "Motion in a Straight Line", "Completed")));
        // Package 601 holds the two tests listed.
        assertEquals(2, db().testPackageDao().fetchTestListbyPackage(601).size());
    }

    @Test
    public void tappingATestDownloadsItAndShowsItsPage() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View info = instruction(main, "Units and Measurement");
        // Opening the page stored test 701's two questions and the four options of question 7101.
        assertEquals(2, db().questionListDao().fetchAllQuestions("701").size());
        assertEquals(4, db().optionItemDao().fetchAllOptionList(7101, "701").size());
        assertTrue(texts(info).containsAll(List.of("0 Correct", "0 Incorrect", "2 Remaining", "Start")));
    }

    @Test
    public void practiceScoresEachFirstTapAtOnceAndTheSummaryFollows() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Activity player = practise(main);

        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        List<String> shown = texts(summary.getWindow().getDecorView());
        // With one right and one wrong out of two, the summary reads 1/2 and 50% accuracy.
        assertTrue(shown.toString(), shown.containsAll(List.of("1/2", "Session Accuracy 50% ", "2 Attempted", "1 Correct", "1 Wrong", "0 Skipped", "0 Remaining")));
        PieChart chart = summary.findViewById(R.id.chart);
        assertEquals(5, chart.getData().getDataSet().getEntryCount());
        assertEquals(2f, chart.getData().getDataSet().getEntryForIndex(0).getValue(), 0f);
        List<Question> stored = db().questionListDao().fetchAllQuestions("701");
        // The question statuses stored locally are 5 for the one answered right and 6 for the one
        // answered wrong.
        assertEquals(5, stored.get(0).questionStatus);
        assertEquals(6, stored.get(1).questionStatus);
        // Once every stored test status is 3, the test counts as Completed.
        waitFor("the test marked completed", () -> db().testStatusDao().fetchTestStatus().stream().allMatch(s -> s.testStatus == 3));

        click(summary.getWindow().getDecorView(), "Change Mode");
        // Change Mode closes the player.
        assertTrue(player.isFinishing());
    }

    /** Practises test 701 and comes back to its page, counts updated. */
    private static View backOnThePage(Activity main) throws Exception {
        Activity player = practise(main);
        // Closing the player through Change Mode, leaving it, and returning to the main screen
        // brings the test's page back with its counts refreshed.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change Mode");
        leave(player);
        returnTo(main);
        View info = shown(main).requireView();
        waitFor("the counts", () -> texts(info).contains("1 Incorrect"));
        return info;
    }

    @Test
    public void theTestsPageOffersTheModesAndOpensThePlayerInThePickedOne() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View info = backOnThePage(main);
        // After practice the page offers the modes, among them retrying the one incorrect
        // question.
        assertTrue(texts(info).containsAll(List.of("1 Correct", "0 Remaining", "100% Completed", "Attempt Incorrect (1)")));
        assertEquals(View.VISIBLE, info.findViewById(R.id.change_practice_mode).getVisibility());
        ((RadioButton) info.findViewById(R.id.cb_incorrect)).setChecked(true);
        click(info, "Continue");
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity again = next(main);
        // Attempt Incorrect opens the player with questionType 6 and shows only the second
        // question, the one answered wrong.
        assertEquals(6, again.getIntent().getIntExtra("questionType", -1));
        View page = page(again).requireView();
        assertEquals("(2/2) ", ((TextView) again.findViewById(R.id.tv_count)).getText().toString());
        // The first question's 75% share is not on this page, so the player did not start on that
        // question.
        assertTrue(texts(page).stream().noneMatch(t -> t.contains("75%")));
    }

    @Test
    public void onlyTheFirstTapCountsAndResetStartsAfresh() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View info = backOnThePage(main);
        // Before the reset, the wrongly answered question keeps status 6 and its response on the
        // server.
        assertEquals(6, db().questionListDao().fetchAllQuestions("701").get(1).questionStatus);
        assertEquals("71021", backend.questionBankResponse("1001", 7102));

        ((RadioButton) info.findViewById(R.id.cb_reset_progress)).setChecked(true);
        click(info, "Continue");
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity again = next(main);
        // Reset opens the player with questionType 4 and sets every stored question back to status
        // 1.
        assertEquals(4, again.getIntent().getIntExtra("questionType", -1));
        assertTrue(db().questionListDao().fetchAllQuestions("701").stream().allMatch(q -> q.questionStatus == 1));
        View page = page(again).requireView();
        pick(page, "B.");
        // After the reset, B, a wrong answer to 7101, is stored locally as wrong (6), but the
        // server keeps the first response 71011, so the share stays 75%.
        waitFor("the share of students right", () -> share(page).startsWith("75%"));
        assertEquals(6, db().questionListDao().fetchAllQuestions("701").get(0).questionStatus);
        assertEquals("71011", backend.questionBankResponse("1001", 7101));
    }
}
