/*
 * Tests the question of the day screen under Robolectric: today's questions loaded from the server
 * into the local tables, one ViewPager page per tab, answering and submitting, answers that
 * already exist, and the earlier days' questions. qod opens the screen from the drawer and waits
 * until both pages exist and the second one shows its question. pages, page and show find a page
 * by its Pos argument. html, options and shownTicks read what a page displays, through the
 * WebViews' last loaded data and the option boxes. ticked reads the same choices from the option
 * table, and dialog waits for the alert a submission brings so that ok can close it.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.tech.restapi.RestApiController;
import com.zenbemex.PreviousQuestionFragment;
import com.zenbemex.QODOptionBean;
import com.zenbemex.QuestionList_db_bean;
import com.zenbemex.QuestionListFragment;
import com.zenbemex.QuestionOfTheDayActivity;
import com.zenbemex.TabList_db_bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question of the day: today's questions from the drawer, answering them, and the earlier days'.
 * Student 1001 never answers here (the backend keeps answers for the whole class; a test that
 * gives 1001 an earlier answer takes it back); student 1002 answers, one question per test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class QuestionOfTheDayTest extends AppHost {

    /** The day key the QOD screens store today's tabs and questions under. */
    private static String today() {
        // The pattern and locale must match the key the screens store under, or the table lookups
        // find none of today's rows.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** The drawer's "Question of the Day", once its pages are up. */
    private static Activity qod(Activity main) throws Exception {
        // The dashboard stores the day's questions as well: the screen stores them after it.
        waitFor("the dashboard's question card", () -> texts(main.findViewById(R.id.qod_layout)).contains("Botany"));
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // Triggering the drawer item starts QuestionOfTheDayActivity from the main screen, which
        // next then returns.
        navigation.getMenu().performIdentifierAction(R.id.qod, 0);
        idle();
        Activity qod = next(main);
        assertTrue(qod instanceof QuestionOfTheDayActivity);
        // Two pages, one per tab, and a question loaded in page 1 mean the screen has finished
        // filling both.
        waitFor("today's questions", () -> pages(qod).size() == 2 && question(page(qod, 1)) != null);
        return qod;
    }

    private static List<QuestionListFragment> pages(Activity qod) {
        List<QuestionListFragment> pages = new ArrayList<>();
        // Only fragments with views count, so pages the pager has not created or has already
        // destroyed are left out.
        for (Fragment fragment : ((FragmentActivity) qod).getSupportFragmentManager().getFragments())
            if (fragment instanceof QuestionListFragment && fragment.getView() != null)
                pages.add((QuestionListFragment) fragment);
        return pages;
    }

    /** The page of the tab at the position. */
    private static View page(Activity qod, int position) {
        for (QuestionListFragment page : pages(qod))
            if (page.requireArguments().getInt("Pos") == position)
                return page.requireView();
        throw new AssertionError("no page " + position);
    }

    /** Shows the tab's page, as a swipe or a tap on its tab does. */
    private static View show(Activity qod, int position) {
        ((ViewPager) qod.findViewById(R.id.qod_pager)).setCurrentItem(position, false);
        idle();
        return page(qod, position);
    }

    /** The HTML the WebView first in the container shows, or null. */
    private static String html(View container) {
        ViewGroup group = (ViewGroup) container;
        // A container without a WebView yet gives null, as does one that has loaded nothing, which
        // lets callers wait for content.
        if (group.getChildCount() == 0)
            return null;
        WebView web = (WebView) group.getChildAt(0);
        // Robolectric records the last loadDataWithBaseURL call, and its data is the HTML shown.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String question(View page) {
        return html(page.findViewById(R.id.text_question));
    }

    /** The option rows of the page: marker, then the option's HTML. */
    private static List<String> options(View page) {
        RecyclerView rows = page.findViewById(R.id.option_rv);
        List<String> options = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each entry reads the marker, a space, then the option's HTML, e.g. A followed by
            // HTML holding Nucleus.
            options.add(((TextView) row.findViewById(R.id.count_text_view)).getText() + " " + html(row.findViewById(R.id.webView_opt)));
        }
        return options;
    }

    /** A tap on the option's text: a press and a quick release on its WebView. */
    private static void choose(View page, String marker) {
        RecyclerView rows = page.findViewById(R.id.option_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (marker.contentEquals(((TextView) row.findViewById(R.id.count_text_view)).getText())) {
                View web = ((ViewGroup) row.findViewById(R.id.webView_opt)).getChildAt(0);
                CheckBox box = row.findViewById(R.id.radio_answer);
                boolean before = box.isChecked();
                // The adapter times the press on the wall clock and ignores one over 200 ms, which
                // a slow first run can take: a press that changed nothing is made again.
                for (int tries = 0; tries < 5 && box.isChecked() == before; tries++) {
                    tap(web);
                }
                return;
            }
        }
        fail("no option " + marker);
    }

    /** The option ids of the question ticked in the table, in option order. */
    private static List<Integer> ticked(int questionId) {
        List<Integer> ticked = new ArrayList<>();
        for (QODOptionBean option : db().qodOptionDao().fetchAllOptionList(questionId))
            if (option.questionSelected == 1)
                ticked.add(option.OptId);
        return ticked;
    }

    /** The markers of the options the page shows ticked. */
    private static List<String> shownTicks(View page) {
        RecyclerView rows = page.findViewById(R.id.option_rv);
        List<String> markers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((CheckBox) rows.getChildAt(i).findViewById(R.id.radio_answer)).isChecked())
                markers.add(((TextView) rows.getChildAt(i).findViewById(R.id.count_text_view)).getText().toString());
        return markers;
    }

    private static void submit(View page) {
        page.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /** The dialog the answer brings, once it is up: title and message. */
    private static AlertDialog dialog(String title) throws Exception {
        // The title check keeps an earlier alert, which stays the latest until a new one shows,
        // from being taken for the awaited one.
        waitFor("the " + title + " dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        // The positive button closes the alert, and idle runs what its click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean shown(View page, int id) {
        // isShown is false when the view or any of its parents is not visible.
        return page.findViewById(id).isShown();
    }

    @Test
    public void todaysQuestionsLoadIntoTheTablesShowOnePagePerTabAndOpenAgainFromThem() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Activity qod = qod(main);
        assertTrue(texts(qod).containsAll(List.of("Botany", "Zoology")));

        View botany = page(qod, 0);
        assertTrue(question(botany).contains("Which organelle is known as the powerhouse of the cell?"));
        List<String> options = options(botany);
        assertEquals(4, options.size());
        assertTrue(options.get(0).startsWith("A ") && options.get(0).contains("Nucleus"));
        assertTrue(options.get(1).startsWith("B ") && options.get(1).contains("Mitochondria"));
        // The option text is the failure message, so a mismatch shows the HTML that was loaded.
        assertTrue(options.get(3), options.get(3).contains("Golgi body") && options.get(3).contains("(Golgi apparatus)"));
        assertTrue(texts(botany).contains("You have not Attempted this Question Yet"));
        assertTrue(shown(botany, R.id.btn_submit));
        assertFalse(shown(botany, R.id.explanation_layouut));
        View zoology = page(qod, 1);
        assertTrue(question(zoology).contains("Which of these are plant hormones?"));
        assertTrue(options(zoology).get(2).contains("Gibberellin"));

        List<TabList_db_bean> tabs = db().tabListDao().fetchTabList(today());
        assertEquals(2, tabs.size());
        assertEquals("Botany", tabs.get(0).TabName);
        // Start and end times are stored as hours and minutes with a dot, e.g. 9.30, and compared
        // as numbers.
        assertTrue(tabs.get(0).StartTime.matches("\\d{1,2}\\.\\d{2}") && tabs.get(0).EndTime.matches("\\d{1,2}\\.\\d{2}"));
        assertTrue(Double.parseDouble(tabs.get(0).StartTime) < Double.parseDouble(tabs.get(0).EndTime));
        List<QuestionList_db_bean> questions = db().qodQuestionDao().fetchQuestionList_db_beans(today());
        // Questions are stored under today's key in tab order.
        assertEquals(List.of(3001, 3002), List.of(questions.get(0).QuestionId, questions.get(1).QuestionId));
        assertEquals(4, db().qodOptionDao().fetchAllOptionList(3002).size());

        // With the server out of reach, a second open shows the same pages from the tables.
        leave(qod);
        String server = System.getProperty(RestApiController.SERVER_PROPERTY);
        // Port 9 on the local host refuses the connection, so the second open cannot reach the
        // server; the old address is put back in finally so later tests reach it.
        System.setProperty(RestApiController.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            Activity again = qod(main);
            assertTrue(question(page(again, 0)).contains("powerhouse of the cell"));
            assertTrue(options(page(again, 1)).get(0).contains("Auxin"));
        } finally {
            System.setProperty(RestApiController.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void aChosenAnswerIsSentAndThePageShowsItWithTheExplanation() throws Exception {
        Activity qod = qod(mainScreen("9123456780", "1002"));
        View zoology = show(qod, 1);
        // Zoology takes more than one choice: A and C both stay ticked, with option ids 30021 and
        // 30023.
        choose(zoology, "A");
        choose(zoology, "C");
        waitFor("the ticks", () -> ticked(3002).equals(List.of(30021, 30023)));
        submit(zoology);

        AlertDialog thanks = dialog("Success");
        assertEquals("Thank You for your response.", shadowOf(thanks).getMessage().toString());
        // The server receives the ticked option ids joined by commas.
        assertEquals("30021,30023", backend.qodResponse("1002", 3002));
        ok(thanks);
        // Once the answer is submitted and the thanks closed, the page shows both answers with the
        // explanation and hides submit.
        assertTrue(texts(zoology).containsAll(List.of("Your Answer : A,C", "Correct Answer : A,C", "Explanation")));
        assertTrue(html(zoology.findViewById(R.id.txt_explation)).contains("Auxin and gibberellin regulate plant growth"));
        assertFalse(shown(zoology, R.id.btn_submit));
        // Zoology's question row, the second under today's key, stores the same answer.
        waitFor("the stored answer", () -> "30021,30023".equals(db().qodQuestionDao().fetchQuestionList_db_beans(today()).get(1).AnswerId));
    }

    @Test
    public void submittingNeedsAChoiceTakesOneForSingleChoiceHidesTheLaterAnswerAndIsRefusedTwice() throws Exception {
        Activity qod = qod(mainScreen("9123456780", "1002"));
        View botany = page(qod, 0);
        // Submitting with nothing ticked only shows a toast and sends nothing.
        submit(botany);
        assertEquals("Select Option", ShadowToast.getTextOfLatestToast());
        assertNull(backend.qodResponse("1002", 3001));

        choose(botany, "A");
        choose(botany, "B");
        // Botany takes one choice: ticking B clears A, so only 30012 stays ticked.
        waitFor("the tick, not " + ticked(3001), () -> ticked(3001).equals(List.of(30012)));
        submit(botany);
        // The tab's end time with two decimals is the time the messages name; Locale.US keeps the
        // decimal point a dot, e.g. a stored 9.5 reads 9.50.
        String endTime = String.format(Locale.US, "%.2f", Double.parseDouble(db().tabListDao().fetchTabList(today()).get(0).EndTime));
        AlertDialog later = dialog("Success");
        assertEquals("Thank You for your response, you will get the correct answer after " + endTime + "pm", shadowOf(later).getMessage().toString());
        assertEquals("30012", backend.qodResponse("1002", 3001));
        ok(later);
        assertTrue(texts(botany).contains("You will get the correct answer and solutions after " + endTime + " pm"));
        // Botany's correct answer and explanation stay hidden until the tab's end time.
        assertFalse(shown(botany, R.id.explanation_layouut));

        // A second submit is refused with an alert and changes nothing on the server.
        submit(botany);
        AlertDialog refused = dialog("Alert");
        assertEquals("You have already submitted your response for this Question.", shadowOf(refused).getMessage().toString());
        assertEquals("30012", backend.qodResponse("1002", 3001));
        ok(refused);
        leave(qod);
        // The tick stays stored after the screen is left.
        assertEquals(List.of(30012), ticked(3001));
    }

    @Test
    public void anEarlierAnswerStaysTickedAfterTheScreenIsLeftAndOpenedAgain() throws Exception {
        // Asha answered Botany with B on another phone.
        backend.setQodResponse("1001", 3001, "30012");
        // The response is set before the main screen opens so the first load already brings it,
        // and cleared in finally so that 1001 has no answers in the other tests.
        try {
            Activity main = mainScreen("9876543210", "1001");
            Activity qod = qod(main);
            assertEquals(List.of("B"), shownTicks(page(qod, 0)));
            // An answered question hides submit.
            assertFalse(shown(page(qod, 0), R.id.btn_submit));
            leave(qod);
            Activity again = qod(main);
            // Opening the screen again shows the tick from the table too.
            assertEquals(List.of("B"), shownTicks(page(again, 0)));
            assertEquals(List.of(30012), ticked(3001));
        } finally {
            backend.setQodResponse("1001", 3001, null);
        }
    }

    @Test
    public void previousOpensTheEarlierDaysQuestionsWithTheirAnswers() throws Exception {
        Activity qod = qod(mainScreen("9876543210", "1001"));
        // Previous starts the earlier days' screen.
        click(page(qod, 0), "Previous");
        Activity previous = next(qod);
        assertTrue(previous instanceof PreviousQuestionFragment);
        waitFor("the earlier questions", () -> texts(previous).contains("Which blood cells carry oxygen?"));
        List<String> shown = texts(previous);
        // The earlier question's options are listed as one text, with one marker and option per
        // line.
        assertTrue(shown.contains("A. White blood cells\nB. Red blood cells\nC. Platelets\nD. Plasma cells"));
        assertTrue(shown.contains("Your Answer : A"));
        assertTrue(shown.contains("Correct Answer : B"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The earlier question is dated yesterday, in the same pattern as today's key.
        assertTrue(shown.contains(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(yesterday.getTime())));
        // Today's questions are not among the earlier days'.
        assertFalse(shown.contains("Which organelle is known as the powerhouse of the cell?"));
    }
}
