/*
 * Robolectric tests for the Study tab, from the booklet list through a booklet's chapters to a
 * chapter's content. They check search, and check that tapping an item routes by its type to an
 * HTML page, a file screen or a video player. The helpers build on each other: `studyTab` logs in
 * and waits for booklets, `chapters` opens a booklet, `chapter` opens a chapter's content screen,
 * and `open` taps a row and returns the screen it started. The tests also check the local database
 * cache, file download and reuse, the lectures page, an empty chapter, a failed download, and
 * offline use of content that was already loaded.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.daldevo.Activity.BookletChaptercontent;
import com.daldevo.Activity.BookletFileContentActivity;
import com.daldevo.Activity.LecturesContentsActivtiy;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.daldevo.Activity.WebViewHtmlContentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvitec.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier gives a 411dp by 2000dp screen, so long lists have room to lay out their rows,
 * which text-based clicks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class StudyTest extends AppHost {

    /** The "Study" tab of the main screen, once the booklets have arrived. */
    private static Activity studyTab() throws Exception {
        // Logs in with this number as student 1001 and switches to the study tab, and the booklets
        // then arrive asynchronously.
        Activity main = mainScreen("9876543210", "1001");
        ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.navigation_study_center);
        idle();
        waitFor("the booklets", () -> texts(main).contains("Human Physiology"));
        return main;
    }

    /**
     * Booklet chapters replace the booklet list inside the main screen, so the helper waits on the
     * main activity's texts rather than on a new activity.
     */
    private static Activity chapters() throws Exception {
        Activity main = studyTab();
        click(main.getWindow().getDecorView(), "Human Physiology");
        waitFor("the chapters", () -> texts(main).contains("Circulatory System"));
        return main;
    }

    /** A chapter's content screen, opened from its row, once its content has arrived. */
    private static Activity chapter(Activity main, String name, String firstItem) throws Exception {
        // Tapping a chapter row starts a separate content screen, which then waits until the given
        // first item has loaded.
        click(main.getWindow().getDecorView(), name);
        Activity content = next(main);
        assertTrue(content instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(content).contains(firstItem));
        return content;
    }

    /**
     * Waits with the non-consuming `peek` until some screen is started, then takes it with `next`.
     */
    private static Activity open(Activity from, String title) throws Exception {
        click(from.getWindow().getDecorView(), title);
        waitFor(title, () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private static void goOffline() {
        // A null active network makes connectivity checks report no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void theStudyTabListsBookletsAndABookletsChaptersAndKeepsThem() throws Exception {
        Activity main = chapters();
        // The booklet row summarises its content counts, here one page, one file and one video.
        assertTrue(texts(main).contains("1 pages, 1 files, 1 videos"));
        assertTrue(texts(main).contains("Nervous System"));
        // Both booklets, and both chapters of booklet "B1", are kept in the local database as well
        // as shown.
        assertEquals(2, db().studyMaterialListDao().fetchBooklets().size());
        assertEquals(2, db().chapterListDao().fetchChapters("B1").size());
    }

    @Test
    public void aChapterListsItsContentSearchesItAndRoutesATapByType() throws Exception {
        Activity content = chapter(chapters(), "Circulatory System", "Heart Anatomy");
        List<String> shown = texts(content);
        assertTrue(shown.contains("Circulatory System"));
        assertTrue(shown.contains("Read"));
        assertTrue(shown.contains("Download"));
        assertTrue(shown.contains("Watch Now"));

        Menu menu = ((Toolbar) content.findViewById(R.id.toolbar_actionbar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("cardiac", false);
        idle();
        assertFalse(texts(content).contains("Heart Anatomy"));
        assertTrue(texts(content).contains("Cardiac Cycle Video"));
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("", false);
        idle();

        // An HTML-type item opens a page whose markup is loaded into the `WebView` with a base
        // URL.
        Activity page = open(content, "Heart Anatomy");
        assertTrue(page instanceof WebViewHtmlContentActivity);
        waitFor("the page", () -> shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<h1>Heart Anatomy</h1>"));

        Activity file = open(content, "Blood Vessels Notes");
        assertTrue(file instanceof BookletFileContentActivity);
        assertEquals("Blood Vessels Notes", ((Toolbar) file.findViewById(R.id.toolbar_actionbar)).getTitle().toString());

        Activity video = open(content, "Cardiac Cycle Video");
        assertTrue(video instanceof NewYoutubeplayerActivity);
        // A video item opens the player, which loads the media path from the backend, here
        // `/media/c1103.wav`.
        assertEquals(backend.url() + "/media/c1103.wav", shadowOf((WebView) video.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aFileDownloadsTheServersBytesAndOpensThenAndOnTheNextVisit() throws Exception {
        Activity content = chapter(chapters(), "Circulatory System", "Heart Anatomy");
        Activity file = open(content, "Blood Vessels Notes");
        Button button = file.findViewById(R.id.attachment);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        waitFor("the download", () -> "Open File".contentEquals(button.getText()));
        // The download is stored in the study material folder under the server file name prefixed
        // with "encrypt", and its bytes must equal the server's exactly.
        File stored = new File(CommonUtils.getstudymaterialFile(app()), "encryptblood-vessels.pdf");
        assertArrayEquals(backend.fileBytes("blood-vessels.pdf"), Files.readAllBytes(stored.toPath()));

        // Once the file exists, the same button opens it with a PDF `ACTION_VIEW` intent instead
        // of downloading it again.
        button.performClick();
        Intent view = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // Reopening the item finds the stored file, so the button shows "Open File" straight away.
        Activity again = open(content, "Blood Vessels Notes");
        assertEquals("Open File", ((Button) again.findViewById(R.id.attachment)).getText().toString());
    }

    @Test
    public void lecturesShowTheChaptersContentOnOnePage() throws Exception {
        Activity main = chapters();
        // The "Lectures" entry opens one page with all the chapter's content, titled with the
        // chapter name.
        click(main.getWindow().getDecorView(), "Lectures");
        Activity lectures = next(main);
        assertTrue(lectures instanceof LecturesContentsActivtiy);
        waitFor("the lecture", () -> texts(lectures).contains("Cardiac Cycle Video"));
        assertTrue(texts(lectures).contains("Heart Anatomy"));
        assertEquals("Circulatory System", ((Toolbar) lectures.findViewById(R.id.toolbar_actionbar)).getTitle().toString());
    }

    @Test
    public void anEmptyChapterAFailedDownloadAndOfflineUseSayWhatHappened() throws Exception {
        Activity main = studyTab();
        click(main.getWindow().getDecorView(), "Practice Booklet");
        waitFor("the chapters", () -> texts(main).contains("Coming Soon"));
        // An empty chapter shows a placeholder message in place of items.
        Activity empty = chapter(main, "Coming Soon", "No content in this chapter yet");
        main.onBackPressed();
        idle();
        // Back may leave either the chapter list or the booklet list showing, so the wait accepts
        // either.
        waitFor("the chapters", () -> texts(main).contains("Nervous System") || texts(main).contains("Human Physiology"));

        click(main.getWindow().getDecorView(), "Human Physiology");
        waitFor("the chapters", () -> texts(main).contains("Nervous System"));
        Activity content = chapter(main, "Nervous System", "Neurons");
        // "Missing Handout" has no file on the backend, so the download fails with a toast.
        Activity missing = open(content, "Missing Handout");
        Button button = missing.findViewById(R.id.attachment);
        button.performClick();
        waitFor("the failure", () -> "Download failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button returns to "Download" and no partial file is left on disk.
        assertEquals("Download", button.getText().toString());
        assertFalse(new File(CommonUtils.getstudymaterialFile(app()), "encryptmissing-handout.pdf").exists());

        // The page is opened once while online, so its content is loaded before the connection is
        // cut.
        Activity online = open(content, "Neurons");
        waitFor("the page", () -> shadowOf((WebView) online.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        goOffline();
        // A pull-to-refresh while offline only shows a toast and keeps the list already shown.
        swipe(content.findViewById(R.id.content_refresh_layout));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(content).contains("Neurons"));
        // The page loaded earlier opens again offline with the same markup.
        Activity offline = open(content, "Neurons");
        assertTrue(offline instanceof WebViewHtmlContentActivity);
        assertTrue(shadowOf((WebView) offline.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<h1>Neurons</h1>"));
        // The empty chapter screen opened earlier still shows its placeholder text.
        assertTrue(((TextView) empty.findViewById(R.id.no_booklet_text_view)).isShown());
    }
}
