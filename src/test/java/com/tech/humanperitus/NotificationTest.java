/*
 * Exercises push messaging and the notification screens. deliver() builds a data message and
 * passes it to a freshly created MyFirebaseMessagingService, and tap() looks up the notification
 * that results by its type as id, then starts the last intent behind its PendingIntent to see
 * where a tap lands. Other helpers open the notification master page from the navigation drawer,
 * find its child pages by class, compute the inbox's expected day headers from hours ago, and
 * swipe inbox rows with raw touch events. The tests check token registration, the push counters,
 * where each type of push leads, paging, search, attachment download and deletion against the
 * backend.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevo.Activity.BookletChaptercontent;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.notification.Activity.AllNotificationFragment;
import com.notification.Activity.AllPushNotificationActivity;
import com.notification.Activity.CategoryListFragment;
import com.notification.Activity.MessageActiviy;
import com.notification.Activity.NotificationFragment;
import com.notification.Activity.NotificationMasterPage;
import com.renlerel.RenleRelParentFrag;
import com.tech.sharInstitute.MyFirebaseMessagingService;
import com.velvoto.Activity.TestCenter;
import com.zalvitec.util.CommonUtils;
import com.zenvinex.Activity.BottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class NotificationTest extends AppHost {

    private static MyFirebaseMessagingService service() {
        // Each call builds and creates a new service instance, so nothing is carried from one
        // message to the next.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the messaging service a data message of the given type, as Firebase does. */
    private static void deliver(String type, String message, String collapseId, String dependId) {
        // The type travels in the collapsekey entry, and collapseId carries the id of the item the
        // push refers to.
        RemoteMessage.Builder push = new RemoteMessage.Builder("humanperitus@fcm").addData("message", message)
                .addData("collapsekey", type).addData("title", "Human Peritus").addData("collapseId", collapseId);
        // dependId is added only when given; in these tests only type 5 pushes carry it.
        if (dependId != null)
            push.addData("dependId", dependId);
        service().onMessageReceived(push.build());
    }

    /** Delivers a data message of the given type and taps the notification it posts. */
    private static Activity tap(String type, String message, String collapseId, String dependId) throws Exception {
        deliver(type, message, collapseId, dependId);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the type parsed as an int, so a push of type "4" is
        // read back under id 4.
        Notification posted = shadowOf(manager).getNotification(Integer.parseInt(type));
        assertEquals(message, shadowOf(posted).getContentText().toString());
        // A PendingIntent built from a back stack saves several intents, while a single-intent one
        // saves just one; either way the last intent is the screen the tap lands on, and it is
        // started directly.
        List<Intent> stack = shadowOf(posted.contentIntent).getSavedIntents() == null
                ? List.of(shadowOf(posted.contentIntent).getSavedIntent())
                : List.of(shadowOf(posted.contentIntent).getSavedIntents());
        return start(stack.get(stack.size() - 1));
    }

    private static NotificationMasterPage notifications(Activity main) {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // Triggers the drawer's notification item through its menu; the idle that follows lets the
        // fragment transaction commit before frame_container is read.
        navigation.getMenu().performIdentifierAction(R.id.notification, 0);
        idle();
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof NotificationMasterPage);
        return (NotificationMasterPage) shown;
    }

    /**
     * Matches the exact class, not subclasses, and fails the test when no such page is attached.
     */
    private static View page(NotificationMasterPage master, Class<?> type) {
        for (Fragment page : master.getChildFragmentManager().getFragments())
            if (page.getClass() == type)
                return page.requireView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void aNewPushTokenIsRegisteredOnceForTheStudent() throws Exception {
        mainScreen("9876543210", "1001");
        service().onNewToken("token-1");
        // getFcmStatus() turns true once the token has been sent for the signed-in student.
        waitFor("the registration", () -> session().getFcmStatus());
        assertEquals("token-1", backend.pushToken("1001"));
        service().onNewToken("token-2");
        idle();
        // A second token after a successful registration is not sent again; the backend still
        // counts one registration.
        assertEquals(1, backend.pushRegistrations("1001"));
    }

    @Test
    public void aPushTokenGivenBeforeLoginIsRegisteredAtLogin() throws Exception {
        // A token that arrives before anyone signs in is held and registered once the student
        // signs in.
        service().onNewToken("token-0");
        mainScreen("9876543210", "1001");
        waitFor("the registration", () -> session().getFcmStatus());
        assertEquals("token-0", backend.pushToken("1001"));
    }

    @Test
    public void pushMessagesNotifyCountAndOpenTheScreenTheirTypeNames() throws Exception {
        mainScreen("9876543210", "1001");

        // Type 2 opens the chapter whose id comes as collapseId 11.
        Activity chapter = tap("2", "New notes in your chapter", "11", null);
        assertTrue(chapter instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(chapter).contains("Heart Anatomy"));

        // Type 5 opens the chapter given by dependId 11, not by its collapseId 1101.
        Activity item = tap("5", "A page was added", "1101", "11");
        assertTrue(item instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(item).contains("Heart Anatomy"));

        // Type 4 leads to the main screen first, which then starts MessageActiviy to show the HTML
        // message in a WebView.
        Activity main = tap("4", "<p>Hall tickets are out</p>", "77", null);
        assertTrue(main instanceof BottomNavigationActivity);
        Activity message = next(main);
        assertTrue(message instanceof MessageActiviy);
        assertTrue(shadowOf((WebView) message.findViewById(R.id.text_Message)).getLastLoadDataWithBaseURL().data.contains("Hall tickets are out"));

        // Type 6 opens the main screen with RenleRelParentFrag in frame_container.
        Activity live = tap("6", "A live class starts soon", "601", null);
        assertTrue(((FragmentActivity) live).getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RenleRelParentFrag);

        // The four pushes delivered above count four, both in the session and in the static
        // notificationCount.
        assertEquals(4, session().getPushNoticount());
        assertEquals(Integer.valueOf(4), BottomNavigationActivity.notificationCount.getValue());
    }

    @Test
    public void aChapterOpenedFromAPushForOneOfItsPagesRefreshesThatChapter() throws Exception {
        mainScreen("9876543210", "1001");
        Activity chapter = tap("5", "A page was added", "1101", "11");
        waitFor("the chapter's content", () -> texts(chapter).contains("Heart Anatomy"));
        // This is AppHost's swipe on a view, the pull-to-refresh gesture, not the row swipe
        // defined below; the content must load again afterwards.
        swipe(chapter.findViewById(R.id.content_refresh_layout));
        waitFor("the refreshed content", () -> texts(chapter).contains("Heart Anatomy"));
    }

    @Test
    public void recentNotificationsShowDateHeadersAndLoadTheNextPageAtTheEnd() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        NotificationMasterPage master = notifications(main);
        waitFor("the notifications", () -> texts(page(master, AllNotificationFragment.class)).contains("Result of Mock Test 1 declared"));
        List<String> recents = texts(page(master, AllNotificationFragment.class));
        // The first page groups notifications under Today and Yesterday headers, with each title
        // followed by its category label and a "New" mark on the unread one.
        assertEquals(List.of("Today", "Result of Mock Test 1 declared", "Result", "New", "Yesterday", "Exam schedule published", "Upcoming Exam"),
                recents.subList(0, 7));
        // News item 52 lies beyond the first page.
        assertFalse(recents.contains("News item 52"));

        RecyclerView list = page(master, AllNotificationFragment.class).findViewById(R.id.list_notification);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // The scroll is repeated inside the wait because each page that arrives moves the end of
        // the list; the next page is asked for when the last item is reached.
        waitFor("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("News item 52");
        });
        // More than 56 items means a second page was appended to the first.
        assertTrue(texts(list).contains("News item 52") && list.getAdapter().getItemCount() > 56);
    }

    @Test
    public void theToolbarSearchNarrowsRecentNotificationsAndClearingItShowsAllAgain() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        View recents = page(notifications(main), AllNotificationFragment.class);
        waitFor("the notifications", () -> texts(recents).contains("Result of Mock Test 1 declared"));
        // Matching ignores case, so "new" keeps titles starting with "New" and "News" and drops
        // the rest.
        search(main, R.id.toolbar, "new");
        assertTrue(texts(recents).containsAll(List.of("New study plan", "News item 1")));
        assertFalse(texts(recents).contains("Result of Mock Test 1 declared") || texts(recents).contains("Exam schedule published"));
        // An empty query restores the full list.
        search(main, R.id.toolbar, "");
        assertTrue(texts(recents).containsAll(List.of("Result of Mock Test 1 declared", "Exam schedule published", "New study plan")));
    }

    @Test
    public void aCategoryOpensItsNotificationsAndARowShowsTheMessageWithItsAttachment() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        NotificationMasterPage master = notifications(main);
        waitFor("the categories", () -> texts(page(master, CategoryListFragment.class)).contains("Upcoming Exams"));
        assertTrue(texts(page(master, CategoryListFragment.class)).containsAll(List.of("Results", "News")));
        click(page(master, CategoryListFragment.class), "Upcoming Exams");
        // A category row opens its own activity, which lists only that category's notifications.
        Activity category = next(main);
        assertTrue(category instanceof NotificationFragment);
        waitFor("the category's notifications", () -> texts(category).contains("Exam schedule published"));
        assertFalse(texts(category).contains("Result of Mock Test 1 declared"));

        click(category.getWindow().getDecorView(), "Exam schedule published");
        Activity message = next(category);
        assertTrue(message instanceof MessageActiviy);
        assertTrue(shadowOf((WebView) message.findViewById(R.id.text_Message)).getLastLoadDataWithBaseURL().data.contains("The exam schedule is attached."));
        Button attachment = message.findViewById(R.id.attachment);
        attachment.performClick();
        // The button's label turns to "Open File" once the download has finished.
        waitFor("the attachment", () -> "Open File".contentEquals(attachment.getText()));
        // The downloaded file is stored under the notification file path with an "encrypt" prefix,
        // and its bytes must equal the backend's attachment.
        File stored = new File(CommonUtils.getNotificationFilePath(app()), "encryptexam-schedule.pdf");
        assertArrayEquals(backend.attachmentBytes("exam-schedule.pdf"), Files.readAllBytes(stored.toPath()));
    }

    /** The push inbox, opened from the main screen's toolbar item showing the given title. */
    private static Activity inbox(Activity main, String item, String newest) throws Exception {
        click(main.getWindow().getDecorView(), item);
        Activity inbox = next(main);
        assertTrue(inbox instanceof AllPushNotificationActivity);
        // Waits for the newest push's text, so the list has loaded when the inbox is returned.
        waitFor("the pushes", () -> texts(inbox).contains(newest));
        return inbox;
    }

    /** The date header a push sent the given hours ago shows. */
    private static String header(int hoursAgo) {
        // E.g. at 10:00 today, 28 hours ago is 06:00 yesterday, giving "Yesterday"; 75 hours ago
        // falls three days back and gives that formatted date.
        Calendar sent = Calendar.getInstance();
        sent.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // Compares the sent day with today and then with yesterday, at day granularity through the
        // dd-MMM-yyyy format.
        for (String name : List.of("Today", "Yesterday")) {
            if (format.format(day.getTime()).equals(format.format(sent.getTime())))
                return name;
            day.add(Calendar.DATE, -1);
        }
        return format.format(sent.getTime());
    }

    /** Rows of name and type label, each after the header of a new day, as the inbox shows them. */
    private static List<String> rows(Object... hoursNameLabel) {
        List<String> rows = new ArrayList<>();
        String day = null;
        // The arguments come in triples of hours ago, name and type label; a header is added only
        // when the day changes. E.g. rows(3, "A", "Test", 6, "B", "Chat") at 10:00 gives Today, A,
        // Test, B, Chat.
        for (int i = 0; i < hoursNameLabel.length; i += 3) {
            String header = header((Integer) hoursNameLabel[i]);
            if (!header.equals(day))
                rows.add(header);
            day = header;
            rows.add((String) hoursNameLabel[i + 1]);
            rows.add((String) hoursNameLabel[i + 2]);
        }
        return rows;
    }

    /** What the inbox list shows, without the rows' descriptions. */
    private static List<String> shown(Activity inbox) {
        List<String> shown = new ArrayList<>();
        RecyclerView list = inbox.findViewById(R.id.list_notification);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (String text : texts(row))
                if (!texts(row.findViewById(R.id.videos_status)).contains(text))
                    shown.add(text);
        }
        return shown;
    }

    /** Drags the row across the list to the right with the finger, as a user swipes it away. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The gesture runs along the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 10 + step * list.getWidth() / 12f, y, 0));
        // Lifting at ten twelfths of the width, about 83% of the way across, completes the swipe
        // to the right.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 10 + list.getWidth() * 10 / 12f, y, 0));
        // One second of main-looper time lets the swipe animation and the delete request complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theToolbarCountsPushesAndOpensTheInboxWhereASwipeDeletesOne() throws Exception {
        Activity main = mainScreen("9123456780", "1002");
        // With no pending pushes, the toolbar item reads "Notifications" without a count.
        assertTrue(texts(main).contains("Notifications"));
        deliver("1", "Biology Mock Test 2 is live", "104", null);
        deliver("3", "Result of Biology Mock Test 1 declared", "101", null);
        // Each of the two pushes delivered above raises the count shown in the toolbar.
        waitFor("the count", () -> texts(main).contains("Notifications (2)"));

        Activity inbox = inbox(main, "Notifications (2)", "Biology Mock Test 2 is live");
        // Opening the inbox resets the pending count to zero and the toolbar label to its bare
        // form.
        assertEquals(0, session().getPushNoticount());
        assertTrue(texts(main).contains("Notifications"));
        // Rows appear newest first under their day headers, each with its type label: Test, Chat,
        // Result or Notification.
        assertEquals(rows(3, "Biology Mock Test 2 is live", "Test", 6, "New message in JEE Chat Room", "Chat",
                28, "Result of Biology Mock Test 1 declared", "Result", 75, "Fee reminder", "Notification"), shown(inbox));
        // The chat push's description shows the sender and the message.
        assertTrue(texts(inbox).contains("Asha Verma: Shared the notes from class."));

        // Position 1 is the chat push, which the wait below expects to disappear.
        swipe(inbox.findViewById(R.id.list_notification), 1);
        waitFor("the list without the swiped push", () -> !texts(inbox).contains("New message in JEE Chat Room"));
        // The backend keeps the other three pushes of student 1002, and the other student's six
        // pushes are untouched.
        assertEquals(List.of(7, 9, 10), backend.pushIds("1002"));
        assertEquals(rows(3, "Biology Mock Test 2 is live", "Test", 28, "Result of Biology Mock Test 1 declared", "Result",
                75, "Fee reminder", "Notification"), shown(inbox));
        assertEquals(6, backend.pushIds("1001").size());
    }

    @Test
    public void aFullPageOfPushesIsFollowedByTheNextPageAtTheEndOfTheInbox() throws Exception {
        // Each of the 70 chat posts by student 1002 in group 103 adds a push for student 1001,
        // which fills a first page of 70.
        for (int post = 0; post < 70; post++)
            call("UpdateChat", "StudentId=1002&GroupId=103&FileType=1&FilePath=");
        try {
            Activity inbox = inbox(mainScreen("9876543210", "1001"), "Notifications", "JEE Chat Room");
            RecyclerView list = inbox.findViewById(R.id.list_notification);
            assertEquals(70, list.getAdapter().getItemCount());
            waitFor("the second page", () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return texts(list).contains("Live Physics Class starts soon");
            });
            // 76 = the 70 chat pushes plus student 1001's six seeded pushes, which arrive on the
            // second page.
            assertEquals(76, list.getAdapter().getItemCount());
            assertTrue(texts(list).containsAll(List.of("JEE Chat Room", "Holiday on Friday")));
        } finally {
            // Pushes with ids above 10 are the ones this test created; deleting them in finally
            // leaves the seeded pushes for the other tests even if an assertion fails.
            for (int id : backend.pushIds("1001"))
                if (id > 10)
                    call("DeletePushNotification", "StudentId=1001&NotiId=" + id);
        }
    }

    @Test
    public void inboxRowsOpenWhatTheirTypeNames() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        Activity inbox = inbox(main, "Notifications", "Chemistry Weekly Test is live");

        click(inbox.getWindow().getDecorView(), "Holiday on Friday");
        Activity message = next(inbox);
        assertTrue(message instanceof MessageActiviy);
        assertTrue(shadowOf((WebView) message.findViewById(R.id.text_Message)).getLastLoadDataWithBaseURL().data.contains("classes resume on Monday"));

        // A notes push opens its chapter's content.
        click(inbox.getWindow().getDecorView(), "New notes in Circulatory System");
        Activity chapter = next(inbox);
        assertTrue(chapter instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(chapter).contains("Heart Anatomy"));

        // Test and result pushes both open TestCenter on the main screen, told apart by
        // module_type 1 for a test and 2 for a result.
        Fragment tests = module(inbox, "Chemistry Weekly Test is live");
        assertEquals(TestCenter.class, tests.getClass());
        assertEquals(1, tests.requireArguments().getInt("module_type"));
        assertEquals(2, module(inbox, "Result of Biology Mock Test 1 declared").requireArguments().getInt("module_type"));
        // Live class and chat pushes both open RenleRelParentFrag.
        assertEquals(RenleRelParentFrag.class, module(inbox, "Live Physics Class starts soon").getClass());
        assertEquals(RenleRelParentFrag.class, module(inbox, "New message in JEE Chat Room").getClass());
    }

    /** Taps the inbox row and answers the module the main screen it opens shows. */
    private static Fragment module(Activity inbox, String row) throws Exception {
        // The row opens a fresh main screen, whose frame_container fragment shows which module was
        // chosen.
        click(inbox.getWindow().getDecorView(), row);
        Activity opened = next(inbox);
        assertTrue(opened instanceof BottomNavigationActivity);
        return ((FragmentActivity) opened).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
