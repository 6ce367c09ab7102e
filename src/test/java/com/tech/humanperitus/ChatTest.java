/*
 * Drives the group chat screen end to end under Robolectric. Helpers log a student in, open the
 * forum's Chatroom page and a room, then read the chat's RecyclerView back as short text rows
 * ("me: …", "friend: …") that tests compare as plain strings. What the app saved is checked by
 * parsing the backend's realtime-database node as JSON and finding messages by their text, so
 * messages other tests have posted do not disturb the checks. Another device is imitated by
 * PUTting JSON straight to the backend's /rtdb/ URL under a key from the Firebase client's push().
 * Screen updates arrive through listeners and network callbacks, so tests poll with waitFor
 * instead of asserting right after an action.
 */
package com.tech.humanperitus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevo.Activity.Messages;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.util.ImagePickerActivity;
import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.ixnetro.view.fragment.ChatRoomGroupListFragment;
import com.login.Activity.MainActivity;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.MyFirebaseMessagingService;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group chat, reached from the forum home's "Chatroom" page: posting text, images
 * with a caption, voice notes and quoted replies, deleting, two students in one room, the local
 * copy and the chat pushes. Chat rooms of the seed: 103 "JEE Chat Room" (students 1001 Asha and
 * 1002 Rahul), 104 "Faculty Desk" (only own and admin messages shown) and 105 "NEET Chat Room"
 * (left to the paging test). The forum's partner is
 * HP01, so room 103's messages live under HP01/HP01_103 in the realtime database. The backend
 * lives for the whole class, so each test posts texts of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ChatTest extends AppHost {

    /**
     * Login mobiles of the two seeded students: ASHA logs in as student 1001 and RAHUL as student
     * 1002 wherever chatRooms is called.
     */
    private static final String ASHA = "9876543210", RAHUL = "9123456780";
    /**
     * ROOM names the room's folder in the file store and its local copy; ROOM_PATH is the room's
     * node in the realtime database.
     */
    private static final String ROOM = "HP01_103", ROOM_PATH = "HP01/HP01_103";

    /** The forum home's Chatroom page of the student, with the student's rooms listed. */
    private static Activity chatRooms(String mobile, String studentId) throws Exception {
        // ForumTest.forum logs the student in and returns the forum home; the Chatroom page is
        // then chosen by its visible label.
        Activity main = ForumTest.forum(mobile, studentId);
        click(main.getWindow().getDecorView(), "Chatroom");
        // The page's fragment is attached and its list filled asynchronously, so both are polled:
        // the fragment must exist and its view must already show the room every test opens.
        waitFor("the chat rooms", () -> page(main, ChatRoomGroupListFragment.class) != null
                && texts(page(main, ChatRoomGroupListFragment.class).requireView()).contains("JEE Chat Room"));
        return main;
    }

    private static <T extends Fragment> T page(Activity main, Class<T> type) {
        return ForumTest.page(main, type);
    }

    /**
     * Clicking the room's title text starts the chat screen; next(main) takes the activity that
     * click started.
     */
    private static Activity openRoom(Activity main, String title) throws Exception {
        click(page(main, ChatRoomGroupListFragment.class).requireView(), title);
        Activity chat = next(main);
        assertTrue(chat instanceof ForumChatplayerActivity);
        return chat;
    }

    /** Student 1001's room 103, opened from the start. */
    private static Activity ashasRoom() throws Exception {
        return openRoom(chatRooms(ASHA, "1001"), "JEE Chat Room");
    }

    private static RecyclerView list(Activity chat) {
        // The measure and layout pass is forced here so the list binds rows for the adapter's
        // current contents before its children are read.
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // The list is 1080 px wide and at most 20000 px tall, so most chats fit as children at
        // once; rows beyond that are only reached through allRows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * The rows of the chat, top to bottom: "me: text" for the student's own, "friend: text" for
     * others', "voice note" for audio, " [image]" for a shown picture, " (quoting text)".
     */
    private static List<String> rows(Activity chat) {
        // Only laid-out children are read, so rows scrolled out of the window are left out;
        // allRows covers those.
        RecyclerView list = list(chat);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(row(list.getChildAt(i)));
        return rows;
    }

    /**
     * Every row of the chat as rows() tells them, those scrolled out of sight too (each bound
     * into a row of its own, so the list itself is not laid out again).
     */
    @SuppressWarnings("unchecked")
    private static List<String> allRows(Activity chat) {
        // The list is not passed through list() here, so the adapter's items are read without
        // another layout pass.
        RecyclerView list = chat.findViewById(R.id.chat_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type, bound straight from the
            // adapter; these holders are never attached to the list, so reading them leaves the
            // screen unchanged.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(row(holder.itemView));
        }
        return rows;
    }

    private static String row(View row) {
        // A row is the student's own when it holds either the own-text header or the own-audio
        // header; any other row is read with the friend layout's ids.
        boolean mine = row.findViewById(R.id.user_message_header) != null || row.findViewById(R.id.user_audio_header) != null;
        TextView text = row.findViewById(mine ? R.id.textContentUser : R.id.textContentFriend);
        // A missing text view means the row's layout has no text, as in a voice note, so an own
        // audio row reads "me: voice note".
        StringBuilder shown = new StringBuilder(mine ? "me: " : "friend: ").append(text == null ? "voice note" : text.getText());
        // The picture card is absent from some layouts, hence the null check; a present but hidden
        // card adds nothing.
        View image = row.findViewById(R.id.card_laytout);
        if (image != null && image.getVisibility() == View.VISIBLE)
            shown.append(" [image]");
        View quote = row.findViewById(R.id.referece_text_parent_ll);
        // Every row layout is taken to hold the quote block; a visible one appends its text, so a
        // reply reads like "me: B (quoting A)".
        if (quote.getVisibility() == View.VISIBLE)
            shown.append(" (quoting ").append(((TextView) row.findViewById(R.id.referece_text)).getText()).append(")");
        return shown.toString();
    }

    private static View rowShowing(Activity chat, String row) {
        RecyclerView list = list(chat);
        // rows() and getChildAt read the same laid-out children in the same order, so the text's
        // index is also the child's index; lastIndexOf picks the lowest matching row when a text
        // appears twice.
        int at = rows(chat).lastIndexOf(row);
        assertTrue("no row " + row, at >= 0);
        return list.getChildAt(at);
    }

    /** The view of the reply bar above the text box (the rows' quote blocks use the same ids). */
    private static View replyBar(Activity chat, int id) {
        // The search starts at the content view, so the toolbar and the window decor around it are
        // not searched.
        return outsideList(chat.findViewById(android.R.id.content), id);
    }

    private static View outsideList(View view, int id) {
        // Depth-first search that returns the first view with the id; it never descends into a
        // RecyclerView, so the rows' quote blocks that share the ids are skipped and null comes
        // back when the bar has no such view.
        if (view.getId() == id)
            return view;
        if (view instanceof ViewGroup && !(view instanceof RecyclerView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = outsideList(((ViewGroup) view).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void say(Activity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_box)).setText(text);
        // Sending empties the box and adds the row through the chat's listener, so the wait that
        // follows is what proves the post reached the screen.
        chat.findViewById(R.id.submit_chat).performClick();
        // A reply row carries a quote suffix, so "me: X" and "me: X (quoting …)" both count as the
        // posted row.
        waitFor("the row " + text, () -> rows(chat).stream().anyMatch(row -> row.equals("me: " + text) || row.startsWith("me: " + text + " (")));
    }

    /** The messages of the node in the backend, by key. */
    private static JsonObject stored(String path) {
        // A node with no children parses to something other than an object, and an empty object is
        // returned, so lookups that use it find nothing instead of throwing.
        JsonElement node = JsonParser.parseString(backend.realtimeValue(path));
        return node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject storedMessage(String path, String text) {
        // The node is parsed twice, once to find the key and once to read the message, so both
        // reads see the backend's current state.
        return stored(path).getAsJsonObject(storedKey(path, text));
    }

    private static String storedKey(String path, String text) {
        // Returns the key of the first child whose "message" equals the text; every child is
        // assumed to be an object with a "message" field.
        for (Map.Entry<String, JsonElement> child : stored(path).entrySet())
            if (text.equals(child.getValue().getAsJsonObject().get("message").getAsString()))
                return child.getKey();
        // Failing with the text keeps a missing post readable in the test report.
        throw new AssertionError("no stored message " + text);
    }

    /**
     * Writes a message into the node as another device does, straight to the realtime database,
     * under a fresh key that sorts after the earlier ones.
     */
    private static void writeFromOtherDevice(String path, String user, String text) throws Exception {
        writeFromOtherDevice(path, message(user, text));
    }

    private static void writeFromOtherDevice(String path, JsonObject message) throws Exception {
        // The key comes from the Firebase client's push(), whose keys begin with the time, so the
        // new message sorts after those already stored.
        String key = FirebaseDatabase.getInstance(MainApplication.getInstance().getSecondaryFirebaseInstance()).getReference().push().getKey();
        // The message lands at <backend>/rtdb/<path>/<key>.json, for example
        // …/rtdb/HP01/HP01_103/<key>.json, where the app's listener picks it up as a new child.
        put(backend.url() + "/rtdb/" + path + "/" + key + ".json", message.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A text message of the user as the app stores it, with no file, quote or picture. */
    private static JsonObject message(String user, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        message.addProperty("timestamp", System.currentTimeMillis());
        // Isactive true is the mark of a live message; the delete tests flip it to false.
        message.addProperty("Isactive", true);
        // Username and User_Id both take the user, such as rahul1002; the voice note test
        // overwrites Username with a display name afterwards.
        message.addProperty("Username", user);
        message.addProperty("User_Id", user);
        // FileType 1 is the text kind, as the tests assert for a typed post; audio is 2 and a
        // picture 3.
        message.addProperty("FileType", 1);
        for (String empty : new String[]{"BatchId", "ImageUrl", "Filepath", "FileName", "quoted_user", "quoted_message",
                "quoted_userId", "quoted_user_chatkey", "postimage", "quotedImage"})
            message.addProperty(empty, "");
        return message;
    }

    /** Puts the content at the backend's URL (a node of the realtime database or a stored file). */
    private static void put(String url, byte[] content) throws Exception {
        // Used both for realtime-database nodes under /rtdb/ and for files under /storage/.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(content);
        }
        // getResponseCode sends the request and waits for the answer, so the content has been
        // written before the assertion; any status but 200 fails the test.
        assertEquals(200, put.getResponseCode());
        put.disconnect();
    }

    /**
     * Attaches a gallery picture through the picker and sends it with the caption; answers the name
     * of the picture's file.
     */
    private static String sendImage(Activity chat, String caption) throws Exception {
        // Both permissions are granted up front so the app's permission checks pass and the
        // attachment click reaches the chooser dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.attachment).performClick();
        // The chooser is shown on a later turn of the main looper, so it is polled for.
        waitFor("the picker's choices", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the chooser is the gallery entry, which starts the picker activity.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        // The intent is peeked before next() consumes it, because the picker's result has to be
        // delivered back to the chat against this same intent.
        Intent pickIntent = shadowOf(chat).peekNextStartedActivity();
        Activity picker = next(chat);
        assertTrue(picker instanceof ImagePickerActivity);
        // The URI differs per caption through hashCode, so pictures sent with different captions
        // register separate streams; four bytes stand for the image.
        Uri photo = Uri.parse("content://media/external/images/media/" + caption.hashCode());
        shadowOf(app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        // The picker is handed the answer to the activity it started itself, with the photo's URI
        // as data, and sets its own result from it.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        Intent picked = shadowOf(picker).getResultIntent();
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // picker's code and intent are passed to the chat by hand.
        shadowOf(chat).receiveResult(pickIntent, shadowOf(picker).getResultCode(), picked);
        idle();
        // The preview with its caption box must be showing before the caption can be typed and
        // sent.
        assertTrue(chat.findViewById(R.id.image_layout).isShown());
        ((EditText) chat.findViewById(R.id.caption_et)).setText(caption);
        chat.findViewById(R.id.submit_chat_for_img).performClick();
        waitFor("the picture " + caption, () -> rows(chat).stream().anyMatch(row -> row.startsWith("me: " + caption + " [image]")));
        // The picker's result carries the chosen file's URI as the "path" extra; its last segment
        // is the name under which the picture is stored in ChatImages/<room>/.
        return ((Uri) picked.getParcelableExtra("path")).getLastPathSegment();
    }

    /** Long-presses the row and picks Delete. */
    private static void delete(Activity chat, String row) throws InterruptedException {
        // A long press on the row opens the options dialog, whose first entry is Delete.
        rowShowing(chat, row).performLongClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        idle();
    }

    /** Logs out from the drawer, which leads to the login screen. */
    private static void logout(Activity main) throws Exception {
        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // The drawer's logout item is triggered through its menu rather than by tapping the view.
        navigation.getMenu().performIdentifierAction(R.id.logout, 0);
        idle();
        // The session must end at the login screen so that the next chatRooms call starts a fresh
        // login.
        assertTrue(next(main) instanceof MainActivity);
    }

    @Test
    public void chatroomPageListsTheStudentsRoomsAndOpensOne() throws Exception {
        Activity main = chatRooms(ASHA, "1001");
        List<String> rooms = texts(page(main, ChatRoomGroupListFragment.class).requireView());
        assertTrue(rooms.contains("Faculty Desk"));
        assertFalse("forum groups are not chat rooms", rooms.contains("JEE Batch A"));
        Activity chat = openRoom(main, "JEE Chat Room");
        assertEquals(103, chat.getIntent().getIntExtra("contentId", 0));
        assertEquals("JEE Chat Room", ((ForumChatplayerActivity) chat).getSupportActionBar().getTitle().toString().trim());
        // The app records the open room's id while the chat is showing and sets it to -1 on
        // leaving; the push test relies on this to silence the open room's pushes.
        assertEquals(103, MainApplication.getInstance().getChatWindowStatus());
        leave(chat);
        assertEquals(-1, MainApplication.getInstance().getChatWindowStatus());
    }

    @Test
    public void aTextIsPostedStoredAndReportedToTheGroup() throws Exception {
        Activity chat = ashasRoom();
        // The count is taken first because the backend keeps pushes from earlier tests; only this
        // post's push is counted.
        int rahulsPushes = backend.pushIds("1002").size();
        say(chat, "Is the answer 9.8 m/s2?");
        JsonObject stored = storedMessage(ROOM_PATH, "Is the answer 9.8 m/s2?");
        // The user id is stored as "asha1001", the form the other tests use in messages written
        // from another device.
        assertEquals("asha1001", stored.get("User_Id").getAsString());
        assertEquals(1, stored.get("FileType").getAsInt());
        assertTrue(stored.get("Isactive").getAsBoolean());
        // Besides the database write, the app reports the poster of room 103 to the backend, which
        // then sends the push to the other student.
        waitFor("the report", () -> backend.chatPosters(103).contains("1001"));
        waitFor("Rahul's push", () -> backend.pushIds("1002").size() == rahulsPushes + 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_box)).getText().toString());
    }

    @Test
    public void aPictureWithACaptionIsUploadedAndShown() throws Exception {
        Activity chat = ashasRoom();
        String file = sendImage(chat, "Ray diagram for Q4");
        assertNotNull("the picture is in the file store", backend.storedFile("ChatImages/" + ROOM + "/" + file));
        JsonObject stored = storedMessage(ROOM_PATH, "Ray diagram for Q4");
        assertEquals(3, stored.get("FileType").getAsInt());
        assertTrue(stored.get("postimage").getAsString().endsWith("/ChatImages/" + ROOM + "/" + file));
        // The preview closes once the picture has been sent.
        assertFalse(chat.findViewById(R.id.image_layout).isShown());
    }

    @Test
    public void aLongPressDeletesTheStudentsOwnMessage() throws Exception {
        Activity chat = ashasRoom();
        say(chat, "Sent to the wrong room");
        // The key is read before deleting because the stored text changes and could no longer be
        // found by it.
        String key = storedKey(ROOM_PATH, "Sent to the wrong room");
        delete(chat, "me: Sent to the wrong room");
        waitFor("the deleted mark", () -> rows(chat).contains("me: This message is deleted"));
        JsonObject stored = stored(ROOM_PATH).getAsJsonObject(key);
        // Deleting keeps the node under its key but marks it inactive and replaces the text, which
        // the own row then shows.
        assertFalse("kept, but no longer active", stored.get("Isactive").getAsBoolean());
        assertEquals("This message is deleted", stored.get("message").getAsString());
    }

    @Test
    public void aSwipedRowIsQuotedInTheNextPost() throws Exception {
        Activity chat = ashasRoom();
        say(chat, "Which formula for range?");
        swipe(chat, "me: Which formula for range?");
        // The bar above the text box, not the row's quote block, must hold the swiped message's
        // text.
        assertEquals("Which formula for range?", ((TextView) replyBar(chat, R.id.referece_text)).getText().toString());

        say(chat, "R = u^2 sin 2θ / g");
        assertTrue(rows(chat).contains("me: R = u^2 sin 2θ / g (quoting Which formula for range?)"));
        // The reply bar closes once the reply is sent, so the next post carries no quote.
        assertFalse(replyBar(chat, R.id.referece_text_parent_ll).isShown());
        assertEquals("Which formula for range?", storedMessage(ROOM_PATH, "R = u^2 sin 2θ / g").get("quoted_message").getAsString());
    }

    @Test
    public void aPictureReplyCarriesTheQuotedPictureAndAClosedReplyBarQuotesNothing() throws Exception {
        Activity chat = ashasRoom();
        sendImage(chat, "Graph for Q7");
        // The URL of the first picture is what the reply that quotes it must carry in quotedImage.
        String graph = storedMessage(ROOM_PATH, "Graph for Q7").get("postimage").getAsString();
        swipe(chat, "me: Graph for Q7 [image]");
        sendImage(chat, "Corrected graph");
        assertEquals(graph, storedMessage(ROOM_PATH, "Corrected graph").get("quotedImage").getAsString());

        // The swiped row reads with both its picture mark and its own quote, showing that the
        // reply was shown as quoting the first picture.
        swipe(chat, "me: Corrected graph [image] (quoting Graph for Q7)");
        TextView author = (TextView) replyBar(chat, R.id.referece_text_user_name);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP far to the right on the author's name closes the bar, as the check
        // after it proves.
        author.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5000, 5, 0));
        assertFalse(replyBar(chat, R.id.referece_text_parent_ll).isShown());
        say(chat, "Never mind");
        // A post after the closed bar stores an empty quoted_message.
        assertEquals("", storedMessage(ROOM_PATH, "Never mind").get("quoted_message").getAsString());
    }

    /** Swipes the row to the right, as a finger does, until the reply bar shows its quote. */
    private static void swipe(Activity chat, String rowText) throws InterruptedException {
        // The row is found first, and list() lays the list out again, so the row's top and height
        // are relative to the list the touches go to.
        View row = rowShowing(chat, rowText);
        RecyclerView list = list(chat);
        // The finger goes down 20 px from the left edge, halfway down the row.
        float x = 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 80 px each, 10 ms apart, carry the finger from x 20 to x 820, a drag wide
        // and fast enough for the swipe to be taken as one.
        for (int step = 1; step <= 10; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x + step * 80, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 800, y, 0));
        // A second of main-looper time lets the row's swipe animation finish and the reply
        // callback run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("the reply bar", () -> replyBar(chat, R.id.referece_text_parent_ll).isShown());
    }

    @Test
    public void holdingSendWithAnEmptyBoxRecordsAndSendsAVoiceNote() throws Exception {
        Activity chat = ashasRoom();
        View send = chat.findViewById(R.id.submit_chat);
        long t = SystemClock.uptimeMillis();
        // Pressing send while the box is empty starts recording, and the running time appears at
        // once.
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TextView time = chat.findViewById(R.id.recording_time);
        assertTrue(time.isShown());
        // The recorder is private to the chat screen, so reflection reaches it to learn where the
        // recording is written.
        Field recorderField = ForumChatplayerActivity.class.getDeclaredField("mediaRecorder");
        recorderField.setAccessible(true);
        // The microphone's sound, as the recorder would have written it.
        File recording = new File(shadowOf((MediaRecorder) recorderField.get(chat)).getOutputPath());
        byte[] sound = {10, 20, 30, 40, 50};
        Files.write(recording.toPath(), sound);
        // The time text ticks once a second while the button is held, so "00:01" shows that
        // recording ran for a whole second.
        waitFor("a second of recording", () -> "00:01".contentEquals(time.getText()));
        // Releasing the button stops recording and sends the note; the timer is hidden again.
        send.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(time.isShown());

        int before = rows(chat).size();
        // The voice note must become the new last row, shown as own audio without text.
        waitFor("the voice note", () -> rows(chat).size() > before && rows(chat).get(rows(chat).size() - 1).equals("me: voice note"));
        // The uploaded file must hold exactly the bytes written at the recorder's path, stored as
        // HP01_103/<recording's name>.
        assertArrayEquals(sound, backend.storedFile(ROOM + "/" + recording.getName()));
        JsonObject stored = null;
        // A voice note has no text to look it up by, so it is found by its FileName.
        for (Map.Entry<String, JsonElement> child : stored(ROOM_PATH).entrySet())
            if (recording.getName().equals(child.getValue().getAsJsonObject().get("FileName").getAsString()))
                stored = child.getValue().getAsJsonObject();
        assertNotNull(stored);
        // FileType 2 marks audio, and Filepath points to the uploaded file's URL.
        assertEquals(2, stored.get("FileType").getAsInt());
        assertTrue(stored.get("Filepath").getAsString().endsWith("/" + ROOM + "/" + recording.getName()));
    }

    @Test
    public void twoStudentsInTheRoomSeeEachOthersMessages() throws Exception {
        Activity main = chatRooms(ASHA, "1001");
        Activity chat = openRoom(main, "JEE Chat Room");
        say(chat, "Anyone solved HC Verma 5.12?");
        sendImage(chat, "My free-body diagram");
        say(chat, "ignore this");
        // The deleted message must stay hidden from the other student, neither as its text nor as
        // the deleted mark, as checked further on.
        delete(chat, "me: ignore this");
        leave(chat);
        // Logging out between the students lets the next chatRooms call log in the other one on
        // the same app.
        logout(main);

        main = chatRooms(RAHUL, "1002");
        Activity rahul = openRoom(main, "JEE Chat Room");
        waitFor("Asha's messages", () -> rows(rahul).contains("friend: Anyone solved HC Verma 5.12?")
                && rows(rahul).contains("friend: My free-body diagram [image]"));
        // Other students' deleted messages are left out of their room altogether, unlike the
        // deleted mark the poster sees.
        assertFalse(rows(rahul).contains("friend: ignore this") || rows(rahul).contains("friend: This message is deleted"));
        say(rahul, "Yes, use the pulley constraint.");
        leave(rahul);
        logout(main);

        Activity asha = ashasRoom();
        waitFor("Rahul's reply", () -> rows(asha).contains("friend: Yes, use the pulley constraint.")
                && rows(asha).contains("me: Anyone solved HC Verma 5.12?"));
        // Rahul writes from his phone while Asha's room is open.
        writeFromOtherDevice(ROOM_PATH, "rahul1002", "Check the tension signs too.");
        waitFor("the live message", () -> rows(asha).contains("friend: Check the tension signs too."));
    }

    @Test
    public void aMessageTheOtherStudentDeletesIsClearedFromTheOpenRoom() throws Exception {
        Activity asha = ashasRoom();
        // The key sorts last, so this message becomes the room's newest row.
        writeFromOtherDevice(ROOM_PATH, "rahul1002", "The answer is 4 N.");
        waitFor("Rahul's message", () -> rows(asha).contains("friend: The answer is 4 N."));
        int shown = rows(asha).size();
        // Rahul deletes it on his phone, which overwrites the stored message as the app does.
        String key = storedKey(ROOM_PATH, "The answer is 4 N.");
        JsonObject deleted = stored(ROOM_PATH).getAsJsonObject(key);
        // The same changes the app makes to its own deleted posts are written here: Isactive false
        // and the deleted text.
        deleted.addProperty("Isactive", false);
        deleted.addProperty("message", "This message is deleted");
        // The PUT replaces the node under the same key, which reaches the open room as a change to
        // an existing message.
        put(backend.url() + "/rtdb/" + ROOM_PATH + "/" + key + ".json", deleted.toString().getBytes(StandardCharsets.UTF_8));
        waitFor("the message cleared", () -> !rows(asha).contains("friend: The answer is 4 N."));
        // The row stays in place with its text cleared, so the count is unchanged and the last row
        // reads "friend: " with nothing after it.
        assertEquals(shown, rows(asha).size());
        assertEquals("friend: ", rows(asha).get(shown - 1));
    }

    @Test
    public void theRoomKeepsALocalCopyShownBeforeTheServerAnswers() throws Exception {
        Activity main = chatRooms(ASHA, "1001");
        Activity chat = openRoom(main, "JEE Chat Room");
        say(chat, "Saving this for the train");
        // The rows on screen are kept to compare against what the offline screen shows later.
        List<String> shown = rows(chat);
        leave(chat);
        waitFor("the local copy", () -> {
            // The local copy is written in the background after the chat closes, hence the
            // polling; its last message must be the one just posted.
            List<Messages> copy = db().chatListDao().fetchChatList(ROOM);
            return !copy.isEmpty() && "Saving this for the train".equals(copy.get(copy.size() - 1).message);
        });
        List<Messages> copy = db().chatListDao().fetchChatList(ROOM);
        // The local copy keeps at most the newest 20 messages, so a room of 35 shown rows stores
        // 20 and one of 12 stores 12.
        assertEquals(Math.min(20, shown.size()), copy.size());

        // Offline: the chat's database can't be reached.
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(app()))
            firebaseApp.delete();
        String server = System.getProperty(RestApiController.SERVER_PROPERTY);
        // Nothing listens on port 1 of the local host, so REST calls from the chat fail too; the
        // old value is put back in the finally block.
        System.setProperty(RestApiController.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            // The room is opened again from the still-open Chatroom page, now with both sources
            // out of reach.
            Activity offline = openRoom(main, "JEE Chat Room");
            // The offline screen must show exactly the newest 20 rows that were on screen before,
            // in the same order.
            List<String> newest = shown.subList(Math.max(0, shown.size() - 20), shown.size());
            waitFor("the local copy on screen", () -> rows(offline).equals(newest));
        } finally {
            System.setProperty(RestApiController.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void anAdminOnlyRoomShowsOwnAndAdminMessagesOnly() throws Exception {
        Activity chat = openRoom(chatRooms(ASHA, "1001"), "Faculty Desk");
        // Room 104 is opened with OnlyForAdmin set, which restricts the rows to the student's own
        // and the admin's.
        assertTrue(chat.getIntent().getBooleanExtra("OnlyForAdmin", false));
        say(chat, "When is the next test?");
        // The other student's message is written first; the exact two-row list below proves it was
        // filtered out.
        writeFromOtherDevice("HP01/HP01_104", "rahul1002", "Me too, when?");
        writeFromOtherDevice("HP01/HP01_104", "Admin", "Next Sunday, 10 am.");
        waitFor("the admin's answer", () -> rows(chat).contains("friend: Next Sunday, 10 am."));
        assertEquals(List.of("me: When is the next test?", "friend: Next Sunday, 10 am."), rows(chat));
    }

    /** Drags the chat down as far as it goes, to its top row, as a finger does. */
    private static void scrollToTop(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // One scroll far past the top brings the list to its first row and fires its scroll
        // handling.
        list.scrollBy(0, -1_000_000);
        // The load that the scroll triggers is queued on the main looper, so it is run here.
        idle();
    }

    /**
     * The shorter screen of 700dp gives the list something to scroll.
     */
    @Test
    @Config(qualifiers = "w411dp-h700dp")
    public void scrollingToTheTopLoadsTheOlderMessagesPageByPage() throws Exception {
        // Room 105 is the test's own: 60 messages of Rahul's under keys in time order.
        JsonObject seeded = new JsonObject();
        List<String> all = new ArrayList<>();
        // Keys m001 to m060 sort in time order; the timestamps run a minute apart, m060 now and
        // m001 59 minutes earlier.
        for (int i = 1; i <= 60; i++) {
            String key = String.format("m%03d", i);
            JsonObject message = message("rahul1002", key);
            message.addProperty("timestamp", System.currentTimeMillis() - (60 - i) * 60_000L);
            seeded.add(key, message);
            all.add("friend: " + key);
        }
        // The PUT replaces the whole node of room 105, so the room holds exactly these 60 messages
        // whenever the test runs.
        put(backend.url() + "/rtdb/HP01/HP01_105.json", seeded.toString().getBytes(StandardCharsets.UTF_8));

        Activity chat = openRoom(chatRooms(ASHA, "1001"), "NEET Chat Room");
        // The first load shows the newest 25: positions 35 to 59, keys m036 to m060.
        waitFor("the newest 25", () -> allRows(chat).equals(all.subList(35, 60)));
        scrollToTop(chat);
        waitFor("the page before", () -> allRows(chat).size() > 25);
        // One scroll to the top loads the 25 before them, giving 50 rows from m011 to m060.
        assertEquals(all.subList(10, 60), allRows(chat));
        scrollToTop(chat);
        // The second scroll loads the last 10, m001 to m010, so all 60 show in order.
        waitFor("the first page", () -> allRows(chat).size() > 50);
        assertEquals(all, allRows(chat));
    }

    /** The capture sizes and rate a phone's audio effects report, which Robolectric leaves out. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // A capture size range of 128 to 1024, as a phone reports it.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void aFriendsVoiceNoteIsDownloadedOnTapThenPlayed() throws Exception {
        Activity chat = ashasRoom();
        // Rahul's phone uploads the clip and posts its message.
        String name = ROOM + "_1717000000000";
        String url = backend.url() + "/storage/" + ROOM + "/" + name;
        byte[] sound = {3, 1, 4, 1, 5, 9, 2, 6};
        // The clip is uploaded to the backend's file store, where the app downloads it from.
        put(url, sound);
        JsonObject note = message("rahul1002", "Audio Upload");
        note.addProperty("Username", "Rahul Mehta");
        // FileType 2 with Filepath and FileName makes the message a voice note; Username gives the
        // name the player shows.
        note.addProperty("FileType", 2);
        note.addProperty("Filepath", url);
        note.addProperty("FileName", name);
        writeFromOtherDevice(ROOM_PATH, note);
        waitFor("the voice note", () -> rows(chat).contains("friend: voice note"));
        ImageView play = rowShowing(chat, "friend: voice note").findViewById(R.id.play_pause_button);
        // A friend's note not yet downloaded shows the download icon on its play button.
        assertEquals(R.drawable.ic_direct_download, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The first tap downloads the clip into the chat audio folder under the same file name.
        play.performClick();
        File local = new File(CommonUtils.getChatAudioFilePath(app()), name);
        // The row is looked up again on each poll because rebinding can replace its views; the
        // play icon shows the download finished.
        waitFor("the download", () -> R.drawable.ic_play_arrow_black_24dp == shadowOf(((ImageView) rowShowing(chat, "friend: voice note")
                .findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId());
        assertArrayEquals(sound, Files.readAllBytes(local.toPath()));
        assertEquals("File Downloaded", ShadowToast.getTextOfLatestToast());

        // The clip lasts 75 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.toString()), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        // The second tap, on a downloaded note, opens the player dialog instead of downloading
        // again.
        rowShowing(chat, "friend: voice note").findViewById(R.id.play_pause_button).performClick();
        idle();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("Rahul Mehta", ((TextView) player.findViewById(R.id.user_name)).getText().toString());
        assertEquals("01:15", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        // The pause icon on the player's button shows that playback started.
        assertEquals(R.drawable.ic_playvideo_pause, shadowOf(((ImageView) player.findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAPictureOpensItFullSize() throws Exception {
        Activity chat = ashasRoom();
        sendImage(chat, "Titration curve");
        // Tapping the picture inside the row opens the full-size screen.
        rowShowing(chat, "me: Titration curve [image]").findViewById(R.id.post_image).performClick();
        Activity full = next(chat);
        assertTrue(full instanceof FullImageActivityForForum);
        // The full-size screen gets the stored picture URL as its "url" extra.
        assertEquals(storedMessage(ROOM_PATH, "Titration curve").get("postimage").getAsString(), full.getIntent().getStringExtra("url"));
    }

    private static void push(String roomId) {
        // The data fields the app's message service reads: collapsekey, collapseId with the room
        // id, title and message.
        RemoteMessage message = new RemoteMessage.Builder("humanperitus@fcm").addData("collapsekey", "1001")
                .addData("collapseId", roomId).addData("title", "JEE Chat Room").addData("message", "Rahul Mehta: new message").build();
        // The service is created through Robolectric and handed the message directly, as the
        // platform would on a push.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    @Test
    public void chatPushesNotifyUnlessTheirRoomIsOpenOrPushesAreOff() throws Exception {
        Activity main = chatRooms(ASHA, "1001");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A push for room 103 while no room is open must notify, read back under id 1001.
        push("103");
        Notification first = shadowOf(manager).getNotification(1001);
        assertNotNull("a push of a closed room notifies", first);
        assertEquals("Rahul Mehta: new message", shadowOf(first).getContentText().toString());
        // With pushes on and not muted, the notification keeps the default sound.
        assertTrue((first.defaults & Notification.DEFAULT_SOUND) != 0);
        // Clearing between pushes lets each check see only the notification of the push just sent.
        manager.cancelAll();

        Activity chat = openRoom(main, "JEE Chat Room");
        push("103");
        // While room 103 is open its own pushes are dropped, but pushes for room 104 still notify.
        assertNull("the open room's pushes don't notify", shadowOf(manager).getNotification(1001));
        push("104");
        assertNotNull("another room's do", shadowOf(manager).getNotification(1001));
        manager.cancelAll();

        // The room's menu: mute, then push notifications off.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar_actionbar)).getMenu();
        // The setting item starts checked, meaning pushes are on, and mute starts unchecked.
        assertTrue(menu.findItem(R.id.setting).isChecked());
        assertFalse(menu.findItem(R.id.mute_chat).isChecked());
        menu.performIdentifierAction(R.id.mute_chat, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Mute is saved in the session and shown checked in the rebuilt menu.
        assertTrue(session().getPushNotiMuteState());
        assertTrue(((Toolbar) chat.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.mute_chat).isChecked());
        leave(chat);
        push("103");
        Notification muted = shadowOf(manager).getNotification(1001);
        assertNotNull(muted);
        // A muted push still notifies, but with neither the default sound nor vibration.
        assertEquals(0, muted.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        manager.cancelAll();

        chat = openRoom(main, "JEE Chat Room");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((Toolbar) chat.findViewById(R.id.toolbar_actionbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        idle();
        assertFalse(session().getPushNotiState());
        leave(chat);
        push("103");
        // With pushes off, a push for a closed room notifies nothing.
        assertNull("pushes off: nothing", shadowOf(manager).getNotification(1001));
    }
}
