package com.tech.humanperitus;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.notification.Activity.CategoryListFragment;
import com.notification.Activity.MessageActiviy;
import com.notification.Activity.NotificationFragment;
import com.notification.Activity.NotificationMasterPage;
import com.renlerel.RenleRelParentFrag;
import com.tech.sharInstitute.MyFirebaseMessagingService;
import com.zalvitec.util.CommonUtils;
import com.zenvinex.Activity.BottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class NotificationTest extends AppHost {

    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Delivers a data message of the given type and taps the notification it posts. */
    private static Activity tap(String type, String message, String collapseId, String dependId) throws Exception {
        RemoteMessage.Builder push = new RemoteMessage.Builder("humanperitus@fcm").addData("message", message)
                .addData("collapsekey", type).addData("title", "Human Peritus").addData("collapseId", collapseId);
        if (dependId != null)
            push.addData("dependId", dependId);
        service().onMessageReceived(push.build());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(Integer.parseInt(type));
        assertEquals(message, shadowOf(posted).getContentText().toString());
        List<Intent> stack = shadowOf(posted.contentIntent).getSavedIntents() == null
                ? List.of(shadowOf(posted.contentIntent).getSavedIntent())
                : List.of(shadowOf(posted.contentIntent).getSavedIntents());
        return start(stack.get(stack.size() - 1));
    }

    private static NotificationMasterPage notifications(Activity main) {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        navigation.getMenu().performIdentifierAction(R.id.notification, 0);
        idle();
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof NotificationMasterPage);
        return (NotificationMasterPage) shown;
    }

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
        waitFor("the registration", () -> session().getFcmStatus());
        assertEquals("token-1", backend.pushToken("1001"));
        service().onNewToken("token-2");
        idle();
        assertEquals(1, backend.pushRegistrations("1001"));
    }

    @Test
    public void pushMessagesNotifyCountAndOpenTheScreenTheirTypeNames() throws Exception {
        mainScreen("9876543210", "1001");

        Activity chapter = tap("2", "New notes in your chapter", "11", null);
        assertTrue(chapter instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(chapter).contains("Heart Anatomy"));

        Activity item = tap("5", "A page was added", "1101", "11");
        assertTrue(item instanceof BookletChaptercontent);
        waitFor("the chapter's content", () -> texts(item).contains("Heart Anatomy"));

        Activity main = tap("4", "<p>Hall tickets are out</p>", "77", null);
        assertTrue(main instanceof BottomNavigationActivity);
        Activity message = next(main);
        assertTrue(message instanceof MessageActiviy);
        assertTrue(shadowOf((WebView) message.findViewById(R.id.text_Message)).getLastLoadDataWithBaseURL().data.contains("Hall tickets are out"));

        Activity live = tap("6", "A live class starts soon", "601", null);
        assertTrue(((FragmentActivity) live).getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RenleRelParentFrag);

        assertEquals(4, session().getPushNoticount());
        assertEquals(Integer.valueOf(4), BottomNavigationActivity.notificationCount.getValue());
    }

    @Test
    public void recentNotificationsShowDateHeadersAndLoadTheNextPageAtTheEnd() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        NotificationMasterPage master = notifications(main);
        waitFor("the notifications", () -> texts(page(master, AllNotificationFragment.class)).contains("Result of Mock Test 1 declared"));
        List<String> recents = texts(page(master, AllNotificationFragment.class));
        assertEquals(List.of("Today", "Result of Mock Test 1 declared", "Result", "Yesterday", "Exam schedule published", "Upcoming Exam"),
                recents.subList(0, 6));
        assertFalse(recents.contains("News item 52"));

        RecyclerView list = page(master, AllNotificationFragment.class).findViewById(R.id.list_notification);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        waitFor("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("News item 52");
        });
        assertTrue(texts(list).contains("News item 52") && list.getAdapter().getItemCount() > 56);
    }

    @Test
    public void aCategoryOpensItsNotificationsAndARowShowsTheMessageWithItsAttachment() throws Exception {
        Activity main = mainScreen("9876543210", "1001");
        NotificationMasterPage master = notifications(main);
        waitFor("the categories", () -> texts(page(master, CategoryListFragment.class)).contains("Upcoming Exams"));
        assertTrue(texts(page(master, CategoryListFragment.class)).containsAll(List.of("Results", "News")));
        click(page(master, CategoryListFragment.class), "Upcoming Exams");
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
        waitFor("the attachment", () -> "Open File".contentEquals(attachment.getText()));
        File stored = new File(CommonUtils.getNotificationFilePath(app()), "encryptexam-schedule.pdf");
        assertArrayEquals(backend.attachmentBytes("exam-schedule.pdf"), Files.readAllBytes(stored.toPath()));
    }
}
