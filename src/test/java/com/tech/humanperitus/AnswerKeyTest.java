/*
 * Robolectric tests follow a student from login through the Tests tab's results page to a
 * submitted test's answer key, then check what the key shows, its right/wrong filter, bookmarking
 * a question from it, its solution videos, and a subjective test's checked sheets. Each answer-key
 * test calls answerKey, which submits test 101 once through the server endpoint, logs in and
 * follows every started activity with next. The main field set there is read later by the bookmark
 * test to open the drawer. Helpers poll the main looper with its clock advancing, because server
 * answers and the key's delayed question display arrive there.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calnovo.Activity.BookmarkActivity;
import com.calnovo.Activity.BookmarkKeysFragment;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obsanix.Activity.AnswerKeyActivity;
import com.obsanix.Activity.AnswerKeysFragment;
import com.obsanix.Activity.FullImageActivity;
import com.obsanix.Activity.SubjectivePaperResultActivity;
import com.obsanix.Activity.WebView_URL;
import com.obsanix.QuestionVideos;
import com.base.activity.BaseNavigationDrawerActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-tall screen lets more rows be laid out at once, so texts can read them without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AnswerKeyTest extends AppHost {

    /** The main screen the answer key was reached from. */
    private Activity main;

    /**
     * The text of question 5002, which the submission answers only partly and which several tests
     * wait for or bookmark.
     */
    private static final String HORMONES = "Which of the following are plant hormones? (Select all that apply)";

    /**
     * Submits test 101 for the student as the exam player does: question 5001 right, 5002 partly
     * (one of its two right options), 5003 wrong, 5004 left.
     */
    private static void submitTest101() throws Exception {
        // The backend runs for the whole class, so only the first test that gets here submits;
        // later ones find the stored answers and return.
        if (backend.submittedAnswers("1001", "101") != null)
            return;
        // Each pair is question-option, ';'-separated: 5001-50011 picks option 50011 for question
        // 5001, and 5004 is absent, so it counts as left; encoding keeps the ';' inside the
        // FinalOptionId value.
        String answers = URLEncoder.encode("5001-50011;5002-50021;5003-50031;", StandardCharsets.UTF_8);
        // call fails the test unless the reply contains "Status":"1"; the dates and per-question
        // seconds go empty.
        call("SubmitTest", "TestId=101&StudentId=1001&StartDate=&EndDate=&FinalOptionId="
                + answers + "&SecondsUsed=120&SecondsPerQuestion=");
    }

    /** The results list (Tests tab, Results page), the test's result page, then its answer key. */
    private Activity answerKey() throws Exception {
        submitTest101();
        // Kept in the field so the bookmark test can return to the drawer after leaving the key.
        main = mainScreen("9876543210", "1001");
        ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.navigation_test_center);
        // Lets the bottom navigation's page switch run before the tabs are looked up.
        idle();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        // The results list fills only once the server's answer arrives on the main looper.
        waitFor("the results", () -> texts(main).contains("Biology Mock Test 1"));
        // click climbs from the matching text to the nearest ancestor with a click listener, here
        // the result row.
        click(main.getWindow().getDecorView(), "Biology Mock Test 1");
        Activity result = next(main);
        assertTrue(result instanceof WebView_URL);
        // True only when the result page's menu handled the answer-key item.
        assertTrue(shadowOf(result).clickMenuItem(R.id.menu_answer_key));
        Activity key = next(result);
        assertTrue(key instanceof AnswerKeyActivity);
        // The first question shows after a pause, so a plain idle would not reach it.
        waitForText(key, "Which tissue carries water from the roots to the leaves?");
        return key;
    }

    /** Runs the main looper, its clock moving on (the answer key shows its first question after a pause). */
    private static void waitForText(Activity activity, String text) throws InterruptedException {
        // waitFor idles and sleeps 20 ms between polls and fails after 15 seconds; this condition
        // also moves the clock on 100 ms per poll so delayed posts run.
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(activity).contains(text);
        });
    }

    /** The texts on the screen without the line breaks question pages end with. */
    private static List<String> shown(Activity activity) {
        // Trimmed so that exact contains checks match the question texts.
        return texts(activity).stream().map(String::trim).collect(Collectors.toList());
    }

    private static int shownIcon(Activity activity) {
        // The icon is identified by the drawable resource id Robolectric recorded when the image
        // was created, e.g. R.drawable.correct_small for a right answer.
        return shadowOf(((ImageView) activity.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId();
    }

    private static void drawer(Activity main, int itemId) {
        // Calls the activity's menu listener directly instead of opening the drawer; idle then
        // lets the started activity be recorded for next.
        NavigationView nav = main.findViewById(R.id.base_nav_drawer_view);
        ((BaseNavigationDrawerActivity) main).onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void answerKeyShowsEachQuestionMarkedRightOrWrongAndFilters() throws Exception {
        Activity key = answerKey();
        List<String> first = shown(key);
        assertTrue(first.toString(), first.contains("Q. 1"));
        assertTrue(first.contains("Your Answer = A"));
        assertTrue(first.contains("Correct Answer =  (A)"));
        assertTrue(first.contains("Xylem conducts water and minerals."));
        // Question 5001 was answered right, so the small correct icon shows.
        assertEquals(R.drawable.correct_small, shownIcon(key));

        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, HORMONES);
        assertTrue(shown(key).contains("Your Answer = A"));
        assertTrue(shown(key).contains("Correct Answer = A B"));
        // Choosing one of two right options still shows the wrong icon.
        assertEquals(R.drawable.wreong, shownIcon(key));

        // The fill-in question closes the section.
        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, "Name the green pigment that traps light energy in plants.");

        // Into the next section: the section spinner follows.
        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, "Which organ produces insulin?");
        // Moving past the section's last question switches the section shown to Zoology.
        assertTrue(shown(key).contains("Zoology"));
        assertTrue(shown(key).contains("Correct Answer =  (B)"));
        assertEquals(R.drawable.wreong, shownIcon(key));
        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, "How many chambers does the human heart have?");
        // The left question shows the not-attempted icon and no Your Answer line.
        assertEquals(R.drawable.notattempt, shownIcon(key));
        assertFalse(shown(key).toString(), shown(key).stream().anyMatch(t -> t.startsWith("Your Answer")));

        // The filter: only the wrong (and partly right) questions, from the first one.
        AnswerKeysFragment fragment = (AnswerKeysFragment) ((AnswerKeyActivity) key).getSupportFragmentManager()
                .findFragmentById(R.id.answer_key_container);
        // The InCorrect filter restarts from the first wrong or partly right question; Next then
        // skips the fill-in question and lands on the insulin one.
        fragment.onSelected("InCorrect");
        waitForText(key, HORMONES);
        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, "Which organ produces insulin?");
        // Correct goes back to the first question, the only right one.
        fragment.onSelected("Correct");
        waitForText(key, "Which tissue carries water from the roots to the leaves?");
    }

    @Test
    public void bookmarkAddedInTheAnswerKeyIsListedAndRemoved() throws Exception {
        Activity key = answerKey();
        key.findViewById(R.id.btnNext).performClick();
        waitForText(key, HORMONES);
        CheckBox mark = key.findViewById(R.id.markquestion);
        // The box is pressed during the click, as a finger leaves it.
        mark.setPressed(true);
        mark.performClick();
        mark.setPressed(false);
        // The bookmark must reach both the server (question 5002 only) and the device's Room
        // table.
        waitFor("the bookmark on the server", () -> backend.bookmarkedQuestions("1001").equals(List.of(5002)));
        waitFor("the bookmark on the device", () -> db()
                .bookmarkListDao().fetchAllBookmarkList().size() == 1);
        assertTrue(mark.isChecked());
        // Leaving the key brings back main, whose drawer opens the bookmark list.
        leave(key);

        drawer(main, R.id.bookmark);
        Activity list = next(main);
        assertTrue(list instanceof BookmarkActivity);
        waitFor("the bookmark list", () -> shown(list).contains(HORMONES));
        // The list keeps the question's partly right status.
        assertTrue(shown(list).contains("Partial Correct"));

        ((ViewGroup) list.findViewById(R.id.videoList)).getChildAt(0).performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof BookmarkKeysFragment);
        waitForText(detail, HORMONES);
        assertTrue(shown(detail).contains("Partial Correct"));
        assertTrue(shown(detail).contains("Biology Mock Test 1"));
        CheckBox unmark = detail.findViewById(R.id.markquestion);
        assertTrue(unmark.isChecked());
        // Unchecking removes the bookmark from the server; the detail screen then shows its
        // no-data view.
        unmark.performClick();
        waitFor("the bookmark removed", () -> backend.bookmarkedQuestions("1001").isEmpty());
        waitFor("no bookmark left", () -> detail.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

        leave(detail);
        // leave does not resume the screen below, so the list is resumed by hand and reloads
        // without the removed question.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor("the emptied list", () -> !shown(list).contains(HORMONES));
    }

    @Test
    public void solutionVideosOfTheTestOpenInThePlayer() throws Exception {
        Activity key = answerKey();
        assertTrue(shadowOf(key).clickMenuItem(R.id.menu_question_videos));
        Activity videos = next(key);
        assertTrue(videos instanceof QuestionVideos);
        waitFor("the videos", () -> texts(videos).containsAll(List.of("Solution video 1", "Solution video 2")));
        click(videos.getWindow().getDecorView(), "Solution video 2");
        // The player's intent is only checked, never started.
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(NewYoutubeplayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=heart101", player.getStringExtra("filenamelink"));
    }

    @Test
    public void subjectiveResultListsCheckedSheetsThatOpenFullScreen() throws Exception {
        // A local main, not the field: this test does not use the answer key.
        Activity main = mainScreen("9876543210", "1001");
        // As a result row of a subjective test routes (ResultAdapter: IsSubjective).
        Intent intent = new Intent(main, SubjectivePaperResultActivity.class);
        intent.putExtra("testId", "105");
        intent.putExtra("testName", "Biology Subjective Test");
        Activity result = start(intent);
        waitFor("the checked copies", () -> texts(result).contains("Marks: 7.5 / 10"));
        assertTrue(texts(result).toString(), texts(result).stream().anyMatch(t -> t.contains("Good diagram; label the stomata.")));
        androidx.recyclerview.widget.RecyclerView sheets = result.findViewById(R.id.preview_recycler_view);
        waitFor("the sheets", () -> sheets.getAdapter() != null && sheets.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list creates its view holders, without which
        // findViewHolderForAdapterPosition returns null.
        sheets.measure(0, 0);
        sheets.layout(0, 0, 1000, 4000);
        sheets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_item_image_view).performClick();
        Activity image = next(result);
        assertTrue(image instanceof FullImageActivity);
        // The second sheet's path ends with test id 105, student id 1001 and sheet number 2.
        assertTrue(image.getIntent().getStringExtra("image_path").endsWith("105_1001_checked_2.png"));
    }
}
