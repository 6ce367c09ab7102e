/*
 * Drives student logins to the main screen under Robolectric and checks the home dashboard: the
 * rows and adapters of each card, where a tap on a row, home button, view-all link or drawer item
 * leads, and how the cards fall back when the server cannot be reached. Most tests start from
 * home(), which waits until the list cards and the question pager have content. Small helpers then
 * find a card by id, and its list under the shared lvDataList id. Started screens are read from
 * the main activity's shadow or the inherited next helper. Fragment modules are read from
 * frame_container and left with back().
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldevo.Activity.BookletFileContentActivity;
import com.daldevo.Activity.EventplayerActivity;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.daldevo.Activity.StudyMaterialFragment;
import com.daldevo.Activity.WebViewHtmlContentActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.notification.Activity.MessageActiviy;
import com.notification.Activity.NotificationMasterPage;
import com.obrotor.activity.PlayerActivity;
import com.obsanix.Activity.WebView_URL;
import com.renlerel.EventsDashVideoListAdapter;
import com.renlerel.RenleRelParentFrag;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.TestCenter;
import com.velvoto.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.VideoListFragment;
import com.zenbemex.QuestionListFragment;
import com.zenbemex.QuestionOfTheDayActivity;
import com.zenvinex.Activity.AskMeActivity;
import com.zenvinex.Activity.Dashboard;
import com.zenvinex.Adapter.DashBoardTestListAdapter;
import com.zenvinex.Adapter.DashNotificationAdapter;
import com.zenvinex.Adapter.DashQodPagerAdapter;
import com.zenvinex.Adapter.DashboardResultAdapter;
import com.zenvinex.Adapter.DashboardStudyContentAdapter;
import com.zenvinex.Adapter.DashboardVideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's dashboard: its cards, the rows they list and where a tap on them leads, the home
 * buttons, view-all links and drawer items. Student 1001 never submits a test here; student 1002
 * submits in one test only (the backend keeps submissions for the whole class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DashboardTest extends AppHost {

    /** The main screen of student 1001, once every list card has its rows. */
    private static Activity home() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        // Two laid-out rows per list card is taken as proof that the card's data arrived and was
        // bound. The question card is ready once one QuestionListFragment page has a view, which
        // is all qodPages counts.
        waitFor("the cards", () -> rowCount(main, R.id.live_layout) >= 2 && rowCount(main, R.id.ebooks_layout) >= 2
                && rowCount(main, R.id.video_layout) >= 2 && rowCount(main, R.id.test_layout) >= 2
                && rowCount(main, R.id.notification_layout) >= 2 && qodPages(main).size() >= 1);
        return main;
    }

    /**
     * The Dashboard and each module opened from it take turns in frame_container, so the fragment
     * found there tells the tests which of them is on screen.
     */
    private static Fragment shown(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static View card(Activity main, int id) {
        return main.findViewById(id);
    }

    /**
     * Every card keeps its list under the same lvDataList id, so the search starts from the card.
     * A search from the activity root would return whichever match it reached first.
     */
    private static RecyclerView rows(Activity main, int card) {
        return card(main, card).findViewById(R.id.lvDataList);
    }

    private static int rowCount(Activity main, int card) {
        return rows(main, card).getChildCount();
    }

    /** The texts of each laid-out row of the card, row by row. */
    private static List<List<String>> rowTexts(Activity main, int card) {
        List<List<String>> texts = new ArrayList<>();
        RecyclerView list = rows(main, card);
        // Collecting the texts child by child keeps each row's strings together, so callers can
        // take row 0, string 0 as that row's title.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(texts(list.getChildAt(i)));
        return texts;
    }

    private static boolean saysNothing(Activity main, int card) {
        // isShown also requires every ancestor to be visible, so the empty-state text counts only
        // while its card is showing.
        return card(main, card).findViewById(R.id.txt_notest).isShown();
    }

    private static List<QuestionListFragment> qodPages(Activity main) {
        List<QuestionListFragment> pages = new ArrayList<>();
        // Before the Dashboard is in frame_container, or while a module has replaced it, there are
        // no pages to read. The empty list lets the callers' conditions simply be false.
        if (!(shown(main) instanceof Dashboard))
            return pages;
        // Pages are child fragments of the Dashboard. A page whose view is not yet created, or
        // already destroyed, is skipped because the callers read views.
        for (Fragment page : shown(main).getChildFragmentManager().getFragments())
            if (page instanceof QuestionListFragment && page.getView() != null)
                pages.add((QuestionListFragment) page);
        return pages;
    }

    private static View qodPage(Activity main, int position) {
        for (QuestionListFragment page : qodPages(main))
            if (page.requireArguments().getInt("Pos") == position)
                return page.requireView();
        throw new AssertionError("no question page " + position);
    }

    /** The HTML of the first WebView in the container. */
    private static String html(View container) {
        // Assumes the WebView is the container's first child. The page arrives as data with a base
        // URL, so its HTML is read back from the WebView shadow rather than from a loaded URL.
        WebView web = (WebView) ((ViewGroup) container).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the row showing the text and brings up the screen it starts, once it has. */
    private static Activity open(Activity main, int card, String text) throws Exception {
        click(card(main, card), text);
        // The tap may start its screen only after later work, so the queued intent is awaited
        // before next is asked for the started screen.
        waitFor(text, () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** The user's back: the module shown over the dashboard closes and the dashboard is back. */
    private static void back(Activity main) throws Exception {
        main.onBackPressed();
        // Running pending work lets the fragment change from the back press take effect before
        // frame_container is checked.
        idle();
        assertTrue(shown(main) instanceof Dashboard);
    }

    /** Submits the student's answers to the test straight to the server, as the test player does. */
    private static void submitTest(String studentId, String testId, String answers) throws Exception {
        // Start and end are the same moment, formatted to whole seconds. Like the answers, the
        // value is URL-encoded because it goes into the form-style query string passed to call.
        String now = URLEncoder.encode(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")), "UTF-8");
        call("SubmitTest", "TestId=" + testId + "&StudentId=" + studentId + "&StartDate=" + now
                + "&EndDate=" + now + "&FinalOptionId=" + URLEncoder.encode(answers, "UTF-8") + "&SecondsUsed=300&SecondsPerQuestion=");
    }

    @Test
    public void theHomeTabShowsTheDashboardWithEveryCardsData() throws Exception {
        Activity main = home();
        // Home must be the selected bottom item and the action bar must say Home before the cards
        // themselves are checked.
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).getSelectedItemId());
        assertEquals("Home", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        assertTrue(shown(main) instanceof Dashboard);

        assertTrue(texts(card(main, R.id.home_layout)).containsAll(List.of("Question of the Day", "Test Center",
                "Study Material", "Videos", "Notifications")));
        assertTrue(texts(card(main, R.id.live_layout)).containsAll(List.of("Live Classes", "Live Physics Class", "Upcoming Chemistry Class")));
        assertTrue(rows(main, R.id.live_layout).getAdapter() instanceof EventsDashVideoListAdapter);
        // The adapter holds 4 live events even though fewer may be laid out. The third one, Past
        // Botany Class, needs a scroll in the live-class test.
        assertEquals(4, rows(main, R.id.live_layout).getAdapter().getItemCount());
        assertTrue(texts(card(main, R.id.ebooks_layout)).containsAll(List.of("Study Material", "Heart Anatomy", "Blood Vessels Notes", "Neurons")));
        assertTrue(rows(main, R.id.ebooks_layout).getAdapter() instanceof DashboardStudyContentAdapter);
        assertTrue(texts(card(main, R.id.video_layout)).containsAll(List.of("Videos", "Cell Biology Lecture", "Genetics Revision", "Live Doubt Session")));
        assertTrue(rows(main, R.id.video_layout).getAdapter() instanceof DashboardVideoListAdapter);
        assertTrue(texts(card(main, R.id.test_layout)).containsAll(List.of("Test Center", "Biology Mock Test 1", "Chemistry Weekly Test",
                "Physics Final Test", "Biology Mock Test 2")));
        assertTrue(rows(main, R.id.test_layout).getAdapter() instanceof DashBoardTestListAdapter);
        // No test submitted yet: the results card says so.
        assertTrue(saysNothing(main, R.id.result_layout));
        // With no submission, the whole text of the result card is its header, its view-all link
        // and the empty message, so no result row is laid out.
        assertEquals(List.of("Result", "View All", "Nothing to show yet"), texts(card(main, R.id.result_layout)));
        // For notification rows, the first string of each row is the message title.
        assertEquals("Result of Mock Test 1 declared", rowTexts(main, R.id.notification_layout).get(0).get(0));
        assertEquals("Exam schedule published", rowTexts(main, R.id.notification_layout).get(1).get(0));
        assertTrue(rows(main, R.id.notification_layout).getAdapter() instanceof DashNotificationAdapter);
        assertTrue(texts(card(main, R.id.qod_layout)).containsAll(List.of("Question of the Day", "Botany", "Zoology")));
        assertTrue(((ViewPager) main.findViewById(R.id.qod_pager)).getAdapter() instanceof DashQodPagerAdapter);
        // The forum and ask-me cards have fixed content, so their full text lists are compared
        // exactly rather than by containsAll.
        assertEquals(List.of("Discussion Forum", "Join the discussion"), texts(card(main, R.id.forum_layout)));
        assertEquals(List.of("Ask Me", "Ask your query"), texts(card(main, R.id.askme_layout)));
    }

    @Test
    public void theQuestionOfTheDayCardShowsOnePagePerTabAndTakesATap() throws Exception {
        Activity main = home();
        // home() waits for only one page, so this test waits for both pages before reading either.
        waitFor("both pages", () -> qodPages(main).size() == 2);
        assertTrue(html(qodPage(main, 0).findViewById(R.id.text_question)).contains("Which organelle is known as the powerhouse of the cell?"));
        ((ViewPager) main.findViewById(R.id.qod_pager)).setCurrentItem(1, false);
        idle();
        View zoology = qodPage(main, 1);
        assertTrue(html(zoology.findViewById(R.id.text_question)).contains("Which of these are plant hormones?"));

        RecyclerView options = zoology.findViewById(R.id.option_rv);
        // All four options are laid out. Each row has a letter label, an option WebView and the
        // check box that records the choice.
        assertEquals(4, options.getChildCount());
        View auxin = options.getChildAt(0);
        assertEquals("A", ((TextView) auxin.findViewById(R.id.count_text_view)).getText().toString());
        assertTrue(html(auxin.findViewById(R.id.webView_opt)).contains("Auxin"));
        // The tap goes to the WebView inside webView_opt, not to the check box, and the box is
        // then read back to see if the press took.
        View web = ((ViewGroup) auxin.findViewById(R.id.webView_opt)).getChildAt(0);
        CheckBox box = auxin.findViewById(R.id.radio_answer);
        // The adapter times the press on the wall clock and ignores one over 200 ms, which a slow
        // first run can take: a press that changed nothing is made again.
        for (int tries = 0; tries < 5 && !box.isChecked(); tries++) {
            tap(web);
        }
        assertTrue(box.isChecked());
        // Answering in place leaves the Dashboard in frame_container.
        assertTrue(shown(main) instanceof Dashboard);
    }

    @Test
    public void aTestRowOpensItsInstructionsInsideItsWindowAndSaysWhenItStartsBeforeIt() throws Exception {
        Activity main = home();
        Activity instructions = open(main, R.id.test_layout, "Chemistry Weekly Test");
        assertTrue(instructions instanceof TestInstruction_Activity);
        assertEquals("Chemistry Weekly Test", instructions.getTitle().toString());
        // The instructions screen gets the test's id, 102, as the string extra testId, and the
        // test's name as its title.
        assertEquals("102", instructions.getIntent().getStringExtra("testId"));

        // The alert's message begins "Test will start on", so this test has not opened yet. A tap
        // on it brings up an alert instead of starting a screen.
        click(card(main, R.id.test_layout), "Physics Final Test");
        // Only the start of the message is matched because the rest of it carries the start time.
        waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Test will start on"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void submittedTestsMoveToTheResultsCardOnASwipeAndARowOpensTheResult() throws Exception {
        // Logs in as student 1002. Exactly 5 test rows pins the state before any submission is
        // made.
        Activity main = mainScreen("9123456780", "1002");
        waitFor("the tests", () -> rowCount(main, R.id.test_layout) == 5);
        assertTrue(saysNothing(main, R.id.result_layout));

        submitTest("1002", "101", "5001-50011;5002-50021,50022;5003-50031;");
        submitTest("1002", "102", "5005-50052;5006-50063;");
        // Both submissions went straight to the backend, so the screen learns of them only when
        // the swipe reloads the cards.
        swipe(main.findViewById(R.id.swipeRefresh));
        // Two result rows appear and the test card drops from 5 rows to 3, so a submitted test is
        // listed in one card only.
        waitFor("the results", () -> rowCount(main, R.id.result_layout) == 2 && rowCount(main, R.id.test_layout) == 3);
        List<List<String>> results = rowTexts(main, R.id.result_layout);
        assertEquals("Biology Mock Test 1", results.get(0).get(0));
        // The row's strings are passed as the failure message, so a mismatch shows what the row
        // held.
        assertTrue(results.get(0).toString(), results.get(0).containsAll(List.of("8", "33.33")));
        assertEquals("Chemistry Weekly Test", results.get(1).get(0));
        assertTrue(results.get(1).containsAll(List.of("8", "100")));
        assertTrue(rows(main, R.id.result_layout).getAdapter() instanceof DashboardResultAdapter);
        List<String> tests = texts(card(main, R.id.test_layout));
        assertTrue(tests.containsAll(List.of("Physics Final Test", "Biology Mock Test 2")));
        assertFalse(tests.contains("Biology Mock Test 1"));

        Activity result = open(main, R.id.result_layout, "Chemistry Weekly Test");
        assertTrue(result instanceof WebView_URL);
        assertEquals("Chemistry Weekly Test", result.getTitle().toString());
        assertEquals("102", result.getIntent().getStringExtra("testId"));
        // The page loads after the screen starts, so the URL is awaited. It is built from the
        // backend's base URL with TestID 102 and StudentID 1002.
        waitFor("the result page", () -> (backend.url() + "/result?TestID=102&StudentID=1002")
                .equals(shadowOf((WebView) result.findViewById(R.id.web_view)).getLastLoadedUrl()));
    }

    @Test
    public void aNotificationRowOpensTheMessage() throws Exception {
        Activity main = home();
        List<List<String>> rows = rowTexts(main, R.id.notification_layout);
        // Besides the title, each row shows its category: Result for the first row, Upcoming Exam
        // for the second.
        assertTrue(rows.get(0).contains("Result"));
        assertTrue(rows.get(1).contains("Upcoming Exam"));
        Activity message = open(main, R.id.notification_layout, "Exam schedule published");
        assertTrue(message instanceof MessageActiviy);
        // The message body is loaded into a WebView as data, so it is read from the shadow's last
        // data load.
        assertTrue(shadowOf((WebView) message.findViewById(R.id.text_Message)).getLastLoadDataWithBaseURL().data
                .contains("The exam schedule is attached."));
    }

    @Test
    public void aStudyRowOpensItsPageFileOrVideoByType() throws Exception {
        Activity main = home();
        List<List<String>> rows = rowTexts(main, R.id.ebooks_layout);
        // Each row's action label follows its content type: Read for a page, Download for a file,
        // Play for a video. The taps below check that each type opens a matching screen.
        assertTrue(rows.get(0).containsAll(List.of("Read", "Heart Anatomy")));
        assertTrue(rows.get(1).containsAll(List.of("Download", "Blood Vessels Notes")));
        assertTrue(rows.get(2).containsAll(List.of("Play", "Cardiac Cycle Video")));

        Activity page = open(main, R.id.ebooks_layout, "Heart Anatomy");
        assertTrue(page instanceof WebViewHtmlContentActivity);
        // The HTML arrives after the screen starts, so the data load is awaited before it is read.
        waitFor("the page", () -> shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<h1>Heart Anatomy</h1>"));

        Activity file = open(main, R.id.ebooks_layout, "Blood Vessels Notes");
        assertTrue(file instanceof BookletFileContentActivity);
        // The file screen receives the row's title in the contenttitle extra.
        assertEquals("Blood Vessels Notes", file.getIntent().getStringExtra("contenttitle"));

        Activity video = open(main, R.id.ebooks_layout, "Cardiac Cycle Video");
        assertTrue(video instanceof NewYoutubeplayerActivity);
        // A video from the study card loads its media link directly into the web player's WebView.
        assertEquals(backend.url() + "/media/c1103.wav", shadowOf((WebView) video.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aVideoRowPlaysThroughItsLimitAndALiveOneOpensInItsWindow() throws Exception {
        Activity main = home();
        List<List<String>> rows = rowTexts(main, R.id.video_layout);
        assertTrue(rows.get(0).containsAll(List.of("Play", "Cell Biology Lecture")));
        // Row 3 is labelled LIVE instead of Play, and its tap below goes to EventplayerActivity
        // rather than a plain player.
        assertTrue(rows.get(3).containsAll(List.of("LIVE", "Live Doubt Session")));

        Activity player = open(main, R.id.video_layout, "Cell Biology Lecture");
        assertTrue(player instanceof PlayerActivity);
        PlayerView view = player.findViewById(R.id.player_view);
        // The player is attached some time after the screen starts, so it is awaited before its
        // media item URI is read.
        waitFor("the media link", () -> view.getPlayer() != null);
        assertEquals(backend.url() + "/media/v501.wav", view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        // This video's viewing limit is already used up. PlayerActivity still opens, and after
        // idle it shows the limit message instead of playing.
        Activity over = open(main, R.id.video_layout, "Ecology Basics");
        assertTrue(over instanceof PlayerActivity);
        idle();
        assertTrue(texts(over).contains("Your viewing limit for this video is over."));

        // This row opens the web player, not PlayerActivity, so it is the row, not the card, that
        // chooses the screen.
        Activity youtube = open(main, R.id.video_layout, "Genetics Revision");
        assertTrue(youtube instanceof NewYoutubeplayerActivity);
        assertEquals(backend.url() + "/media/v502.wav", shadowOf((WebView) youtube.findViewById(R.id.web_view)).getLastLoadedUrl());

        Activity live = open(main, R.id.video_layout, "Live Doubt Session");
        assertTrue(live instanceof EventplayerActivity);
        assertEquals(backend.url() + "/media/v504.wav", shadowOf((WebView) live.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aVideoRowPlaysThroughItsLimitWhenNoStudyMaterialIsAssigned() throws Exception {
        // Withdrawing student 1002's recent study material before login leaves the study card
        // empty. The test checks that video taps still reach the player in that state.
        backend.withdrawRecentStudyMaterial("1002");
        Activity main = mainScreen("9123456780", "1002");
        waitFor("the videos", () -> rowCount(main, R.id.video_layout) >= 2 && saysNothing(main, R.id.ebooks_layout));
        // Zero rows is asserted as well, because a showing empty message alone would not rule out
        // rows.
        assertEquals(0, rowCount(main, R.id.ebooks_layout));

        Activity player = open(main, R.id.video_layout, "Cell Biology Lecture");
        assertTrue(player instanceof PlayerActivity);
        PlayerView view = player.findViewById(R.id.player_view);
        waitFor("the media link", () -> view.getPlayer() != null);
        assertEquals(backend.url() + "/media/v501.wav", view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void aLiveClassOpensInsideItsWindowAndSaysNotStartedOrOverOutsideIt() throws Exception {
        Activity main = home();
        click(card(main, R.id.live_layout), "Upcoming Chemistry Class");
        // The alert is read as soon as the click returns, with no wait, so the test expects the
        // not-started check to run inside the click handling.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Event has not started yet it starts On"));
        assertNull(shadowOf(main).peekNextStartedActivity());

        RecyclerView live = rows(main, R.id.live_layout);
        // Past Botany Class is at position 2 and may be off screen, so the list is scrolled and
        // laid out before the tap.
        live.scrollToPosition(2);
        idle();
        click(card(main, R.id.live_layout), "Past Botany Class");
        // An event in the past gives a toast rather than an alert, and starts nothing.
        assertEquals("Event is Over", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Scrolling back brings Live Physics Class into view for the tap.
        live.scrollToPosition(0);
        idle();
        Activity player = open(main, R.id.live_layout, "Live Physics Class");
        assertTrue(player instanceof EventplayerActivity);
        assertEquals("Live Physics Class", player.getTitle().toString());
        // A live event loads its stream URL, under /live, into the player's WebView.
        assertEquals(backend.url() + "/live/601.m3u8", shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void homeButtonsOpenTheirModules() throws Exception {
        Activity main = home();
        click(card(main, R.id.home_layout), "Question of the Day");
        // Question of the Day is a separate activity, so its button is checked through the started
        // intent. The other buttons change the fragment in frame_container.
        assertEquals(QuestionOfTheDayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(card(main, R.id.home_layout), "Test Center");
        assertTrue(shown(main) instanceof TestCenter);
        // The test card's module opens on pager page 1. The result card's view-all opens the same
        // module on page 2.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.test_pager)).getCurrentItem());
        // Each button sits on a dashboard card, so back() must bring the Dashboard back before the
        // next button can be found.
        back(main);
        click(card(main, R.id.home_layout), "Study Material");
        assertTrue(shown(main) instanceof StudyMaterialFragment);
        back(main);
        click(card(main, R.id.home_layout), "Videos");
        assertTrue(shown(main) instanceof VideoListFragment);
        back(main);
        click(card(main, R.id.home_layout), "Notifications");
        assertTrue(shown(main) instanceof NotificationMasterPage);
    }

    @Test
    public void viewAllLinksOpenTheirCardsModules() throws Exception {
        Activity main = home();
        // The cards and modules arrays are parallel: the module at index i is the one expected for
        // the card at index i, so a change to either array needs the same change to the other.
        int[] cards = {R.id.live_layout, R.id.ebooks_layout, R.id.video_layout, R.id.test_layout, R.id.result_layout, R.id.notification_layout};
        Class<?>[] modules = {RenleRelParentFrag.class, StudyMaterialFragment.class, VideoListFragment.class, TestCenter.class,
                TestCenter.class, NotificationMasterPage.class};
        for (int i = 0; i < cards.length; i++) {
            card(main, cards[i]).findViewById(R.id.tv_view_all).performClick();
            idle();
            assertEquals(modules[i], shown(main).getClass());
            // The result card shares TestCenter with the test card and is told apart by opening on
            // pager page 2.
            if (cards[i] == R.id.result_layout)
                assertEquals(2, ((ViewPager) main.findViewById(R.id.test_pager)).getCurrentItem());
            back(main);
        }
    }

    @Test
    public void drawerItemsOpenTheirModulesAndShareTheApp() throws Exception {
        Activity main = home();
        NavigationView drawer = main.findViewById(R.id.base_nav_drawer_view);
        // performIdentifierAction runs a drawer menu item as a tap would, without the drawer being
        // opened.
        drawer.getMenu().performIdentifierAction(R.id.qod, 0);
        assertEquals(QuestionOfTheDayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        int[] items = {R.id.test_center, R.id.my_course, R.id.online_videos, R.id.notification};
        // The online videos item opens RenleRelParentFrag, the same module as the live card's
        // view-all link.
        Class<?>[] modules = {TestCenter.class, StudyMaterialFragment.class, RenleRelParentFrag.class, NotificationMasterPage.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            idle();
            assertEquals(modules[i], shown(main).getClass());
            back(main);
        }
        drawer.getMenu().performIdentifierAction(R.id.shareapp, 0);
        // Sharing wraps a plain-text ACTION_SEND intent in a chooser, and the inner intent is
        // taken from EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void askMeSendsTheQuestionToTheInstitute() throws Exception {
        Activity main = home();
        click(card(main, R.id.askme_layout), "Ask your query");
        Activity ask = next(main);
        assertTrue(ask instanceof AskMeActivity);
        ask.findViewById(R.id.btn_send).performClick();
        // An empty field gives only a toast. The final check shows that nothing reached the
        // backend from this send.
        assertEquals("Please type your question", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.query_text)).setText("When is the next mock test?");
        ask.findViewById(R.id.btn_send).performClick();
        // The ask screen finishes once the send completes, so finishing is taken as the signal
        // that the reply arrived.
        waitFor("the answer", () -> ask.isFinishing());
        assertEquals("Your query has been sent", ShadowToast.getTextOfLatestToast());
        // The backend holds exactly one query for student 1001: the typed one, with nothing from
        // the empty send.
        assertEquals(List.of("When is the next mock test?"), backend.askedQueries("1001"));
    }

    @Test
    public void aRefreshOrAReturnToTheDashboardDoesNotReopenTheLastLivePlayer() throws Exception {
        Activity main = home();
        // Each live player is opened and then left, so the Dashboard remains with both live rows
        // just used.
        leave(open(main, R.id.live_layout, "Live Physics Class"));
        leave(open(main, R.id.video_layout, "Live Doubt Session"));

        swipe(main.findViewById(R.id.swipeRefresh));
        waitFor("the reloaded cards", () -> rowCount(main, R.id.live_layout) >= 2 && rowCount(main, R.id.video_layout) >= 2);
        // An empty intent queue after the reload shows that rebinding the cards did not start the
        // last player again.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Going to a module and back rebuilds the Dashboard, which is a second path that must not
        // restart a player.
        click(card(main, R.id.home_layout), "Study Material");
        back(main);
        waitFor("the rebuilt cards", () -> rowCount(main, R.id.live_layout) >= 2 && rowCount(main, R.id.video_layout) >= 2);
        assertNull(shadowOf(main).peekNextStartedActivity());

        // A later tap still opens the player, once.
        Activity again = open(main, R.id.live_layout, "Live Physics Class");
        assertTrue(again instanceof EventplayerActivity);
        // The tap queued exactly one intent, which open already took.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void withoutTheServerCardsSayThereIsNothingOrShowTheStoredNotificationsAndTheQuestionCardHides() throws Exception {
        Activity main = home();
        // The notifications module keeps what it loads; the dashboard falls back on it.
        click(card(main, R.id.home_layout), "Notifications");
        waitFor("the stored notifications", () -> db()
                .notificationListDao().fetchAllNotifications().size() >= 2);
        back(main);
        db().tabListDao().deleteTabList();
        // The current value is kept so the finally block can put it back and the change does not
        // outlast this test.
        String server = System.getProperty(RestApiController.SERVER_PROPERTY);
        // From here on, every request goes to this local address, where the loads are expected to
        // fail, as the waits below show.
        System.setProperty(RestApiController.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            BottomNavigationView tabs = main.findViewById(R.id.nav_bottom_view);
            // Switching to another tab and back rebuilds the Dashboard, so its cards reload
            // against the failing address.
            tabs.setSelectedItemId(R.id.navigation_study_center);
            idle();
            tabs.setSelectedItemId(R.id.navigation_home);
            idle();
            int[] cards = {R.id.live_layout, R.id.ebooks_layout, R.id.video_layout, R.id.test_layout, R.id.result_layout};
            waitFor("the failed loads", () -> {
                for (int card : cards)
                    if (!saysNothing(main, card))
                        return false;
                // The wait ends when every list card shows its empty text, the question card is
                // gone, and at least two notifications have come from the database.
                return card(main, R.id.qod_layout).getVisibility() == View.GONE && rowCount(main, R.id.notification_layout) >= 2;
            });
            for (int card : cards)
                assertEquals(0, rowCount(main, card));
            // Same titles and order as the server gave in the first test, so the stored copy keeps
            // the order of the list.
            assertEquals("Result of Mock Test 1 declared", rowTexts(main, R.id.notification_layout).get(0).get(0));
            assertEquals("Exam schedule published", rowTexts(main, R.id.notification_layout).get(1).get(0));
        } finally {
            System.setProperty(RestApiController.SERVER_PROPERTY, server);
        }
    }
}
