/*
 * Robolectric tests drive the app's video features against the local backend: the drawer's Online
 * Videos tabs, live classes and their group chat, the VIDEO module's players with viewing limits,
 * watched-time reporting and offline downloads. The private helpers open a screen and then wait
 * until the expected titles or a started activity show up, because the data reaches the UI only
 * after the backend answers. Assertions then read the UI, the intents the app started, the
 * backend's counters and the app's stored records.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daldevo.Activity.EventplayerActivity;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.exoplayer2.offline.Download;
import com.obrotor.DemoApplication;
import com.obrotor.activity.PlayerActivity;
import com.obrotor.service.DemoDownloadService;
import com.renlerel.LiveOnlineVideos;
import com.renlerel.PreviousOnlineVideos;
import com.renlerel.RenleRelParentFrag;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.zenvinex.Util.MyPackageConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 411dp-wide, 2000dp-tall screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class VideoTest extends AppHost {

    /** The drawer's "Online Videos", once the live classes have arrived. */
    private static RenleRelParentFrag onlineVideos(Activity main) throws Exception {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // Performs the menu item's action directly instead of opening the drawer and tapping it.
        navigation.getMenu().performIdentifierAction(R.id.online_videos, 0);
        // Lets the fragment transaction commit, so frame_container already holds the new fragment
        // when it is queried.
        idle();
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof RenleRelParentFrag);
        // The tabs exist before their lists load, so the helper returns only once a live class
        // title is on screen.
        waitFor("the live classes", () -> texts(main).contains("Live Physics Class"));
        return (RenleRelParentFrag) shown;
    }

    private static Fragment page(RenleRelParentFrag tabs, Class<?> type) {
        // Matches the exact class, so a subclass of the wanted page would not be found.
        for (Fragment page : tabs.getChildFragmentManager().getFragments())
            if (page.getClass() == type)
                return page;
        // Failing here names the page that is missing, rather than leaving a null to break later.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The VIDEO module, as the dashboard's video card opens it, once the videos have arrived. */
    private static Activity videos() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        ((BottomNavigationActivity) main).displayView(MyPackageConstants.ModuleType.VIDEO);
        idle();
        // The list arrives asynchronously, so a tap before this could miss its title.
        waitFor("the videos", () -> texts(main).contains("Cell Biology Lecture"));
        return main;
    }

    private static Activity tapVideo(Activity main, String title) throws Exception {
        // Clicks whatever view on screen carries the title text.
        click(main.getWindow().getDecorView(), title);
        // The player starts only after the app's own request completes, so the test polls for a
        // started activity.
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    @Test
    public void onlineVideosSplitsLiveAndUpcomingFromPreviousClasses() throws Exception {
        RenleRelParentFrag tabs = onlineVideos(mainScreen("9876543210", "1001"));
        List<String> live = texts(page(tabs, LiveOnlineVideos.class).requireView());
        assertTrue(live.contains("Live Physics Class"));
        assertTrue(live.contains("Upcoming Chemistry Class"));
        // The live tab holds both running and upcoming classes, but never finished ones.
        assertFalse(live.contains("Past Botany Class"));
        List<String> previous = texts(page(tabs, PreviousOnlineVideos.class).requireView());
        // The past class is the first text on the previous tab, and that tab also shows a View
        // button.
        assertEquals(List.of("Past Botany Class"), previous.subList(0, 1));
        assertTrue(previous.contains("View"));
    }

    @Test
    public void aLiveClassOpensInsideItsWindowAndSaysNotStartedBeforeIt() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        RenleRelParentFrag tabs = onlineVideos(main);
        View live = page(tabs, LiveOnlineVideos.class).requireView();

        click(live, "Upcoming Chemistry Class");
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A class that has not started yet answers with a dialog giving its start time instead of
        // a player.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Event has not started yet it starts On"));
        // Nothing was launched, so the dialog was the only result of the tap.
        assertNull(shadowOf(main).peekNextStartedActivity());

        click(live, "Live Physics Class");
        // The launch waits for the time fetched from the server, so the new activity appears
        // asynchronously.
        waitFor("the server's time", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity player = next(main);
        assertTrue(player instanceof EventplayerActivity);
        // The event player loads the class's stream URL from the backend into its WebView.
        assertEquals(backend.url() + "/live/601.m3u8",
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aLiveClassWithChatOnOpensItsGroupChatAndOneWithChatOffOffersNone() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View live = page(onlineVideos(main), LiveOnlineVideos.class).requireView();
        click(live, "Live Biology Discussion");
        waitFor("the server's time", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity player = next(main);
        // The chat button of a chat-enabled class opens the group chat for that content.
        player.findViewById(R.id.event_chat).performClick();
        Activity chat = next(player);
        assertTrue(chat instanceof ForumChatplayerActivity);
        assertEquals(604, chat.getIntent().getIntExtra("contentId", 0));
        // The chat is opened with OnlyForAdmin set to true for this class.
        assertTrue(chat.getIntent().getBooleanExtra("OnlyForAdmin", false));
        assertEquals("Live Biology Discussion", ((ForumChatplayerActivity) chat).getSupportActionBar().getTitle().toString().trim());
        // Both screens are closed so that the next tap lands on the main screen's tab again.
        leave(chat);
        leave(player);

        click(live, "Live Physics Class");
        waitFor("the server's time", () -> shadowOf(main).peekNextStartedActivity() != null);
        // For a class with chat turned off, the chat button is present but not shown.
        assertFalse(next(main).findViewById(R.id.event_chat).isShown());
    }

    @Test
    public void aVideoWithinItsLimitReachesThePlayerWithTheBackendsMediaUrl() throws Exception {
        Activity player = tapVideo(videos(), "Cell Biology Lecture");
        assertTrue(player instanceof PlayerActivity);
        PlayerView view = player.findViewById(R.id.player_view);
        // The player is attached only after the media link has been fetched.
        waitFor("the media link", () -> view.getPlayer() != null);
        // The media item's URI is the backend's media file for content 501.
        assertEquals(backend.url() + "/media/v501.wav",
                view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("Cell Biology Lecture", player.getTitle().toString());
    }

    @Test
    public void aVideoPastItsLimitDoesNotPlayAndSaysSo() throws Exception {
        Activity player = tapVideo(videos(), "Ecology Basics");
        assertTrue(player instanceof PlayerActivity);
        // Lets the limit check run and its message render before checking.
        idle();
        assertTrue(texts(player).contains("Your viewing limit for this video is over."));
        // Past the limit, no player is ever attached, so nothing can play.
        assertNull(((PlayerView) player.findViewById(R.id.player_view)).getPlayer());
    }

    @Test
    public void watchedTimeReachesTheBackend() throws Exception {
        Activity main = videos();
        Activity player = tapVideo(main, "Genetics Revision");
        // This video opens in the WebView-based player rather than PlayerActivity.
        assertTrue(player instanceof NewYoutubeplayerActivity);
        assertEquals(backend.url() + "/media/v502.wav",
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Advancing the main looper by 42 seconds makes the player count 42 seconds of watching.
        ShadowLooper.idleMainLooper(42, TimeUnit.SECONDS);
        // Leaving the player is what sends the watched time to the server.
        leave(player);
        waitFor("the update on the server", () -> backend.watchedSeconds("1001", 502) == 42);
        // One session that reported time counts as exactly one view.
        assertEquals(1, backend.viewCount("1001", 502));
        // The app keeps the limit it sent once the server has taken it.
        waitFor("the stored limit", () -> db()
                .getVideoLimitDao().fetchVideoLimit(502).contentUsedTime == 42);
    }

    @Test
    public void aDownloadedVideoIsKeptForOfflinePlayAndNotified() throws Exception {
        // Downloads wait for a validated network, which the host's default network is not.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A validated capability is set on the active network, so the download can start.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Activity player = tapVideo(videos(), "Cell Biology Lecture");
        waitFor("the media link", () -> ((PlayerView) player.findViewById(R.id.player_view)).getPlayer() != null);
        // The download button hands the media to DemoDownloadService through a started-service
        // intent.
        player.findViewById(R.id.download_button).performClick();
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DemoDownloadService.class.getName(), download.getComponent().getClassName());

        // Robolectric records a started service without running it, so the test builds the service
        // itself and delivers the recorded intent.
        Robolectric.buildService(DemoDownloadService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download runs asynchronously, so the test polls until the notification with id 2 is
        // posted.
        waitFor("the download", () -> shadowOf(notifications).getNotification(2) != null);
        Notification done = shadowOf(notifications).getNotification(2);
        assertEquals("Download completed", shadowOf(done).getContentTitle().toString());
        assertEquals("Cell Biology Lecture", done.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The download index keeps the finished download under the content's id, so it can be
        // played offline.
        Download kept = ((DemoApplication) app()).getDownloadManager().getDownloadIndex().getDownload("v501");
        assertEquals(Download.STATE_COMPLETED, kept.state);
        assertEquals(48044, kept.getBytesDownloaded());
    }
}
