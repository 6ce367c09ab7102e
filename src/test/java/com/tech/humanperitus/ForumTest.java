/*
 * Drives the forum screens under Robolectric from a main screen that AppHost signs in, then checks
 * both what the forum shows and what the test backend stores. A click on the dashboard's forum
 * card builds a DiscussionAddaFragment in frame_container. That fragment holds child pages such as
 * My Doubts, Open Forum and My Groups, which page() finds by type. rows(), listed() and tapInRow()
 * lay out a page's thread_list by hand, because rows exist only after a layout pass, and then read
 * or tap them as joined text. postWithFirstCategory() completes the category dialog that each new
 * thread in these tests passes through before the post is confirmed by a toast.
 */
package com.tech.humanperitus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.util.ImagePickerActivity;
import com.ixnetro.view.activity.ThreadsByGroupIdActivity;
import com.ixnetro.view.activity.ViewThreadsDetailsNewActivity;
import com.ixnetro.view.fragment.AllThreadsFragment;
import com.ixnetro.view.fragment.DiscussionAddaFragment;
import com.ixnetro.view.fragment.ForwardDialogFragment;
import com.ixnetro.view.fragment.MyGroupListFragment;
import com.ixnetro.view.fragment.MyThreadsFragment;
import com.ixnetro.view.fragment.TaggedDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discussion forum, reached from the dashboard's forum card: asking a doubt, replying in a
 * thread, the student's groups and forwarding a thread into a group. Student 1001 (Asha) is in
 * groups 101 and 102; the seed has threads by her and by student 1002.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ForumTest extends AppHost {

    /** The forum home of student 1001, signed in to the forum with its pages made. */
    private static Activity forum() throws Exception {
        // Delegates to the two-argument form with the sign-in number and id of the default
        // student.
        return forum("9876543210", "1001");
    }

    /** The forum home of the student, reached from the dashboard's forum card (ChatTest too). */
    static Activity forum(String mobile, String studentId) throws Exception {
        Activity main = mainScreen(mobile, studentId);
        // The tap goes to the txt_notest view inside the forum card, not to the forum_layout card
        // itself.
        main.findViewById(R.id.forum_layout).findViewById(R.id.txt_notest).performClick();
        // The pages are created after the click, so the wait polls page(), which returns null
        // until My Doubts has a view; later page() calls then find attached fragments.
        waitFor("the forum's pages", () -> page(main, MyThreadsFragment.class) != null);
        return main;
    }

    /**
     * Returns the child page of the given type, or null when frame_container shows some other
     * fragment or no page of that type has a view yet; returning null rather than throwing lets
     * callers poll it inside waitFor.
     */
    static <T extends Fragment> T page(Activity main, Class<T> type) {
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (!(shown instanceof DiscussionAddaFragment))
            return null;
        // Pages without a view are skipped, so requireView() on the returned page does not throw.
        for (Fragment page : shown.getChildFragmentManager().getFragments())
            if (type.isInstance(page) && page.getView() != null)
                return type.cast(page);
        return null;
    }

    /** The texts of each laid-out row of the page's list, row by row. */
    private static List<String> rows(View root) {
        // A RecyclerView creates child views only on layout.
        RecyclerView list = root.findViewById(R.id.thread_list);
        // The list is measured 1080 px wide and at most 4000 px tall, so only rows that fit in
        // that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        return rows;
    }

    /**
     * Lays the list out again on every call, so polling it with waitFor sees rows bound since the
     * previous check.
     */
    private static boolean listed(View root, String title) {
        for (String row : rows(root))
            if (row.startsWith(title))
                return true;
        return false;
    }

    /** Taps the row's button (by id) of the list row that starts with the title. */
    private static void tapInRow(View root, String title, int button) {
        RecyclerView list = root.findViewById(R.id.thread_list);
        // Called only for its layout pass, which creates the child views the loop below searches;
        // the returned texts are dropped.
        rows(root);
        for (int i = 0; i < list.getChildCount(); i++)
            if (String.join(" | ", texts(list.getChildAt(i))).startsWith(title)) {
                View row = list.getChildAt(i);
                (button == 0 ? row : row.findViewById(button)).performClick();
                // Idling lets the activity or dialog started by the click appear before the caller
                // looks for it.
                idle();
                return;
            }
        // Reached only when no laid-out row starts with the title.
        throw new AssertionError("no row " + title);
    }

    private static View dialogView(Dialog dialog) {
        // ShadowDialog hands back the Dialog itself, so its widgets are reached through the
        // window's decor view.
        return dialog.getWindow().getDecorView();
    }

    /** In the category dialog of a new thread: Physics / Mechanics, then OK; waits for the post. */
    private static void postWithFirstCategory() throws InterruptedException {
        // The dialog can already be showing before its content is inflated, so the wait also
        // requires category_spinner to exist.
        waitFor("the category dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogView(ShadowDialog.getLatestDialog()).findViewById(R.id.category_spinner) != null);
        View dialog = dialogView(ShadowDialog.getLatestDialog());
        Spinner category = dialog.findViewById(R.id.category_spinner);
        Spinner subCategory = dialog.findViewById(R.id.sub_category_spinner);
        // Choosing a category fills the subcategory spinner; the wait that follows expects three
        // entries there before position 1 is picked.
        category.setSelection(1);
        waitFor("the subcategories", () -> subCategory.getCount() == 3);
        subCategory.setSelection(1);
        idle();
        dialog.findViewById(R.id.ok_button).performClick();
        // Success is judged by the toast text alone; callers check the lists themselves
        // afterwards.
        waitFor("the post", () -> "Thread posted successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void askedDoubtShowsInMyDoubtsAndOpenForum() throws Exception {
        Activity main = forum();
        View myDoubts = page(main, MyThreadsFragment.class).requireView();
        // My Doubts holds only the signed-in student's threads: their own seeded thread shows, and
        // the other student's does not.
        waitFor("my doubts", () -> listed(myDoubts, "Balancing redox equations"));
        assertFalse(listed(myDoubts, "Why does a spinning top not fall?"));

        // Switching to the Open Forum tab lets page() find the AllThreadsFragment view used
        // further down.
        click(main.getWindow().getDecorView(), "Open Forum");
        // The floating button opens the compose area; its editMessage and buttonSend are found
        // through the activity's view tree.
        main.findViewById(R.id.fab_forum).performClick();
        ((EditText) main.findViewById(R.id.editMessage)).setText("What is the SI unit of torque?");
        main.findViewById(R.id.buttonSend).performClick();
        postWithFirstCategory();
        View openForum = page(main, AllThreadsFragment.class).requireView();
        // Both lists have to pick up the new doubt, since the student's own thread belongs in My
        // Doubts and in the open forum.
        waitFor("both lists", () -> listed(myDoubts, "What is the SI unit of torque?")
                && listed(openForum, "What is the SI unit of torque?"));
        // The newest thread is the first row, and its text carries the category path chosen in the
        // dialog.
        assertTrue(rows(openForum).get(0).contains("Physics / Mechanics"));
        // forumThreadTitles(-1) reads the open forum's titles from the backend with the newest
        // first; -1 matches the BatchId=-1 used when threads are posted directly further down.
        assertEquals("What is the SI unit of torque?", backend.forumThreadTitles(-1).get(0));
    }

    @Test
    public void repliesAppearUnderTheThread() throws Exception {
        Activity main = forum();
        View openForum = page(main, AllThreadsFragment.class).requireView();
        waitFor("the open forum", () -> listed(openForum, "Why does a spinning top not fall?"));
        // Button 0 taps the row itself, which starts the thread's detail activity that next() then
        // takes.
        tapInRow(openForum, "Why does a spinning top not fall?", 0);
        Activity detail = next(main);
        assertTrue(detail instanceof ViewThreadsDetailsNewActivity);
        // The detail screen loads its posts after it starts, so the checks wait for the first
        // seeded post.
        waitFor("the posts", () -> texts(detail).contains("Angular momentum keeps its axis steady."));
        assertTrue(texts(detail).contains("So friction slowly makes it fall?"));

        ((EditText) detail.findViewById(R.id.reply_text)).setText("Precession keeps it up while it spins fast.");
        detail.findViewById(R.id.reply_send).performClick();
        waitFor("the reply", () -> texts(detail).contains("Precession keeps it up while it spins fast."));

        // A reply to a post goes under that post.
        RecyclerView posts = detail.findViewById(R.id.post_list);
        // The first post's reply control puts the composer into reply-to-post mode, which the
        // banner text checked next confirms.
        posts.getChildAt(0).findViewById(R.id.post_reply_click).performClick();
        assertTrue(texts(detail).contains("Replying to Asha Verma (tap to cancel)"));
        ((EditText) detail.findViewById(R.id.reply_text)).setText("Yes, friction at the tip slows it.");
        detail.findViewById(R.id.reply_send).performClick();
        waitFor("the reply to the post", () -> {
            // A reply to a post appears in that post's thread_inner_list; the first row is
            // null-checked because the list can rebind while the reply loads.
            RecyclerView inner = posts.getChildAt(0) == null ? null : posts.getChildAt(0).findViewById(R.id.thread_inner_list);
            return inner != null && texts(inner).contains("Yes, friction at the tip slows it.");
        });
    }

    @Test
    public void groupListsItsThreadsAndTakesAPost() throws Exception {
        Activity main = forum();
        click(main.getWindow().getDecorView(), "My Groups");
        View groups = page(main, MyGroupListFragment.class).requireView();
        // The wait covers both of the student's groups.
        waitFor("the groups", () -> texts(groups).contains("JEE Batch A") && texts(groups).contains("Physics Club"));
        click(groups, "JEE Batch A");
        Activity group = next(main);
        // Tapping a group opens a separate activity that lists only that group's threads.
        assertTrue(group instanceof ThreadsByGroupIdActivity);
        View root = group.getWindow().getDecorView();
        waitFor("the group's threads", () -> listed(root, "Concave mirror sign convention"));
        // An open-forum thread does not appear in the group's list.
        assertFalse(listed(root, "Why does a spinning top not fall?"));

        group.findViewById(R.id.fab_forum).performClick();
        ((EditText) group.findViewById(R.id.editMessage)).setText("Mirror formula with signs, please");
        group.findViewById(R.id.buttonSend).performClick();
        postWithFirstCategory();
        waitFor("the group's new thread", () -> listed(root, "Mirror formula with signs, please"));
        // A thread asked from the group screen is stored under group 101 on the backend and is
        // kept out of the open forum's titles.
        assertTrue(backend.forumThreadTitles(101).contains("Mirror formula with signs, please"));
        assertFalse(backend.forumThreadTitles(-1).contains("Mirror formula with signs, please"));
    }

    @Test
    public void forwardToANewGroupSucceedsAndARepeatIsRefused() throws Exception {
        Activity main = forum();
        View myDoubts = page(main, MyThreadsFragment.class).requireView();
        waitFor("my doubts", () -> listed(myDoubts, "Balancing redox equations"));
        // Forwards the same thread to the same group twice: the first attempt succeeds and opens
        // the thread, and the second is refused.
        for (int attempt = 0; attempt < 2; attempt++) {
            tapInRow(myDoubts, "Balancing redox equations", R.id.thread_forward);
            // The page is looked up again on each attempt, because the first attempt leaves for
            // the detail screen and comes back.
            Fragment shown = page(main, MyThreadsFragment.class);
            // The forward dialog is a child of the My Doubts page, found by its forward_dialog
            // tag.
            ForwardDialogFragment forward = (ForwardDialogFragment) shown.getChildFragmentManager().findFragmentByTag("forward_dialog");
            View dialog = forward.requireView();
            waitFor("the groups", () -> texts(dialog).contains("JEE Batch A"));
            click(dialog, "JEE Batch A");
            click(dialog, "Forward");
            if (attempt == 0) {
                // A successful forward starts the forwarded thread's detail screen, so the test
                // waits for a started activity before taking it.
                waitFor("the forwarded thread", () -> shadowOf(main).peekNextStartedActivity() != null);
                Activity detail = next(main);
                assertTrue(detail instanceof ViewThreadsDetailsNewActivity);
                waitFor("its detail", () -> texts(detail).contains("Balancing redox equations"));
                // The forwarded copy's detail shows the group it was forwarded into.
                assertTrue(texts(detail).contains("JEE Batch A"));
                assertTrue(backend.forumThreadTitles(101).contains("Balancing redox equations"));
                // Leaving the detail returns to the forum, so the second attempt taps the same row
                // again.
                leave(detail);
            } else {
                // The refusal comes back as a dialog carrying the backend's message, not as a
                // toast.
                waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                        && texts(dialogView(ShadowDialog.getLatestDialog())).contains("Thread is already forwarded in this group."));
            }
        }
        long copies = backend.forumThreadTitles(101).stream().filter("Balancing redox equations"::equals).count();
        // The count stays at 1 only if the refused second forward stored nothing.
        assertEquals(1, copies);
    }

    @Test
    public void authorTagsFacultyOnTheThread() throws Exception {
        Activity main = forum();
        View myDoubts = page(main, MyThreadsFragment.class).requireView();
        waitFor("my doubts", () -> listed(myDoubts, "Balancing redox equations"));
        tapInRow(myDoubts, "Balancing redox equations", 0);
        Activity detail = next(main);
        waitFor("the thread", () -> texts(detail).contains("Balancing redox equations"));
        click(detail.getWindow().getDecorView(), "Tagged faculty");
        // Tapping "Tagged faculty" adds the tag dialog to the detail activity's own fragment
        // manager under TaggedDialogFragment.TAG.
        TaggedDialogFragment tag = (TaggedDialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(TaggedDialogFragment.TAG);
        View dialog = tag.requireView();
        waitFor("the faculty", () -> texts(dialog).contains("Dr. Kapoor") && texts(dialog).contains("Ms. Iyer"));
        // Before anything is saved, the dialog says that nobody is tagged.
        assertTrue(texts(dialog).contains("No one tagged in this thread."));
        RecyclerView people = dialog.findViewById(R.id.person_list_for_tagging);
        // Rows are matched by the faculty member's name, and each match is tapped to select it;
        // only laid-out children are searched.
        for (int i = 0; i < people.getChildCount(); i++)
            if (texts(people.getChildAt(i)).contains("Dr. Kapoor"))
                people.getChildAt(i).performClick();
        click(dialog, "Save");
        // Saving is confirmed by a toast first; the detail's label then changes from "Tagged
        // faculty" to the tagged names.
        waitFor("the tag", () -> "Successfully updated.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the thread's tagged faculty", () -> texts(detail).contains("Tagged: Dr. Kapoor"));

        click(detail.getWindow().getDecorView(), "Tagged: Dr. Kapoor");
        TaggedDialogFragment again = (TaggedDialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(TaggedDialogFragment.TAG);
        // Reopening the dialog from the updated label shows the saved tag in tv_tagged.
        assertEquals("Dr. Kapoor", ((TextView) again.requireView().findViewById(R.id.tv_tagged)).getText().toString());
    }

    @Test
    public void openForumScrolledTwiceShowsEveryThreadOnceInOrder() throws Exception {
        // Posts 43 threads by student 1002 straight to the backend before the forum opens;
        // openStream() sends the request, and close() discards the reply.
        for (int i = 1; i <= 43; i++)
            new URL(backend.url() + "/api/SubmitForumThread?Title=Doubt+" + i + "&CategoryId=1&SubCategoryId=11&CreatedBy=1002&BatchId=-1").openStream().close();
        // Newest first, with the seed's and those other tests of this class posted: three pages of 20.
        List<String> expected = backend.forumThreadTitles(-1);
        Activity main = forum();
        click(main.getWindow().getDecorView(), "Open Forum");
        RecyclerView list = page(main, AllThreadsFragment.class).requireView().findViewById(R.id.thread_list);
        // Each step waits for the adapter to reach the next size, then scrolls to its last item so
        // the list asks for more. For example, with 52 titles in total the waits are for 20, then
        // 40, then 52 items.
        for (int rows : new int[]{20, 40, expected.size()}) {
            waitFor(rows + " threads", () -> list.getAdapter().getItemCount() == rows);
            list.scrollToPosition(rows - 1);
            // Passing the RecyclerView itself works because a view's findViewById returns the view
            // when its own id matches.
            rows(list);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < expected.size(); i++) {
            // Scrolling and laying out binds the holder at position i, so
            // findViewHolderForAdapterPosition does not return null.
            list.scrollToPosition(i);
            rows(list);
            titles.add(texts(list.findViewHolderForAdapterPosition(i).itemView).get(0));
        }
        // Equality with the backend's list shows that no thread is missing, repeated or out of
        // order after the two page loads.
        assertEquals(expected, titles);
    }

    @Test
    public void filterSheetNarrowsTheOpenForum() throws Exception {
        Activity main = forum();
        click(main.getWindow().getDecorView(), "Open Forum");
        AllThreadsFragment openForum = page(main, AllThreadsFragment.class);
        View list = openForum.requireView();
        waitFor("the open forum", () -> listed(list, "Why does a spinning top not fall?") && listed(list, "Balancing redox equations"));

        View sheet = filterSheet(openForum);
        Spinner category = sheet.findViewById(R.id.category_spinner);
        // The sheet fills its categories after it opens, and three entries are expected before one
        // is chosen.
        waitFor("the categories", () -> category.getCount() == 3);
        // Position 2 is the category the reopened sheet reports below as Chemistry.
        category.setSelection(2);
        idle();
        click(sheet, "Search");
        // The category filter removes the physics thread but keeps the chemistry one.
        waitFor("the Chemistry threads", () -> !listed(list, "Why does a spinning top not fall?"));
        assertTrue(listed(list, "Balancing redox equations"));

        sheet = filterSheet(openForum);
        Spinner again = sheet.findViewById(R.id.category_spinner);
        waitFor("the categories", () -> again.getCount() == 3);
        // Reopening the sheet keeps the last chosen category rather than starting over.
        assertEquals("Chemistry", again.getSelectedItem());
        // Position 0 clears the category, and replied_cb limits the list to threads with replies:
        // here the spinning-top thread stays and the redox thread goes.
        again.setSelection(0);
        ((RadioButton) sheet.findViewById(R.id.replied_cb)).setChecked(true);
        idle();
        click(sheet, "Search");
        waitFor("the replied threads", () -> listed(list, "Why does a spinning top not fall?") && !listed(list, "Balancing redox equations"));

        // Reset clears every filter, so both seeded threads return.
        click(filterSheet(openForum), "Reset");
        waitFor("every thread", () -> listed(list, "Why does a spinning top not fall?") && listed(list, "Balancing redox equations"));
    }

    @Test
    public void aFilterSheetOpenWhileTheScreenIsRotatedCloses() throws Exception {
        Activity main = forum();
        click(main.getWindow().getDecorView(), "Open Forum");
        filterSheet(page(main, AllThreadsFragment.class));
        // The filter sheet is the latest dialog, and it is showing before the rotation.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Activity rotated = rotate(main);
        // After the configuration change, the sheet opened before it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The recreated activity still hosts frame_container.
        assertTrue(rotated.findViewById(R.id.frame_container) != null);
    }

    /** The filter sheet a list page opens from the filter mark at the end of its heading. */
    private static View filterSheet(Fragment page) {
        // Reuses a sheet that is already open with a view; otherwise it opens one.
        Fragment open = page.getChildFragmentManager().findFragmentByTag("BottomSheetDialog");
        if (open == null || open.getView() == null) {
            TextView heading = page.requireView().findViewById(R.id.tread_type);
            // Touches one pixel inside the right edge of the tread_type heading, at y = 1.
            float x = heading.getWidth() - 1;
            // Only an ACTION_UP event is dispatched there; idling afterwards lets the sheet's
            // fragment transaction commit before its tag is looked up.
            heading.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
            idle();
            open = page.getChildFragmentManager().findFragmentByTag("BottomSheetDialog");
        }
        return open.requireView();
    }

    @Test
    public void doubtWithAnImageShowsTheImageInTheThread() throws Exception {
        Activity main = forum();
        click(main.getWindow().getDecorView(), "Open Forum");
        main.findViewById(R.id.fab_forum).performClick();
        ((EditText) main.findViewById(R.id.editMessage)).setText("Which ray diagram is right?");
        // Grants camera and storage permissions before the attachment tap that brings up the
        // picker's choices.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.add_attachment_image_view).performClick();
        waitFor("the picker's choices", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Taps the second choice, at position 1, which starts ImagePickerActivity.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();

        // The picker intent is read before next() takes the activity, because the picker's result
        // must later be delivered to main against this same intent.
        Intent pickIntent = shadowOf(main).peekNextStartedActivity();
        Activity picker = next(main);
        assertTrue(picker instanceof ImagePickerActivity);
        Uri photo = Uri.parse("content://media/external/images/media/42");
        // The picker reads the chosen image through the content resolver, so four bytes are
        // registered for the URI that the gallery result returns.
        shadowOf(app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        // The picker asks for the image with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // Handing the gallery result to the picker makes it finish with its own result.
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back to main, as the system would on return,
        // so the preview can appear.
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertTrue(main.findViewById(R.id.show_selected_image).isShown());

        main.findViewById(R.id.buttonSend).performClick();
        postWithFirstCategory();
        View openForum = page(main, AllThreadsFragment.class).requireView();
        waitFor("the thread", () -> listed(openForum, "Which ray diagram is right?"));
        tapInRow(openForum, "Which ray diagram is right?", 0);
        Activity detail = next(main);
        // The detail screen shows the attached image once the thread has loaded.
        waitFor("the thread's image", () -> detail.findViewById(R.id.detail_image).isShown());
        detail.findViewById(R.id.detail_image).performClick();
        Activity full = next(detail);
        assertTrue(full instanceof FullImageActivityForForum);
        // Tapping the image opens the full-screen viewer, whose url extra points into the
        // backend's forum image path.
        assertTrue(full.getIntent().getStringExtra("url").startsWith("https://webapi.exam-service.example/forum-images/"));
    }
}
