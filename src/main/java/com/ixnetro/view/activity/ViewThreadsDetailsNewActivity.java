/*
 * Shows one forum thread and lets the student reply, like it and tag faculty on it. onCreate wires
 * the views and click handlers onto a ThreadDetailsViewModel, then asks for the thread. Each
 * answer on threadDetails redraws the header and rebuilds the post list through showDetails. Each
 * answer on postReplied either warns, or clears the reply box and reloads the thread.
 * replyParentId is set through setReplyParent, from the post list or from the reply banner, and
 * decides whether a sent reply goes to the thread or to one post. The static refreshPage flag lets
 * other screens ask for a reload on the next onResume.
 */
package com.ixnetro.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.adapter.ViewThreadDetailsAdapter;
import com.ixnetro.datamodel.ThreadListDetailBean;
import com.ixnetro.datamodel.Thread_inner_list_Bean;
import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.view.fragment.DiscussionAddaFragment;
import com.ixnetro.view.fragment.TaggedDialogFragment;
import com.ixnetro.viewmodel.ThreadDetailsViewModel;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

/**
 * A forum thread (extra "Threadid"; "groupName" names its group): the question, its posts with
 * their replies, a box to reply to the thread or to a post, a like and the faculty tagged on it.
 */
public class ViewThreadsDetailsNewActivity extends ParentActivity {
    /** Set when the thread changed elsewhere (tagging) so onResume loads it again. */
    public static boolean refreshPage = false;

    private ThreadDetailsViewModel viewModel;
    private int threadId;
    /**
     * 0 sends the reply to the thread itself; any other value is the id of the post being
     * answered, and only setReplyParent changes it.
     */
    private int replyParentId = 0;
    /**
     * The last thread loaded, null until the first successful load; the tag click checks it before
     * opening the dialog.
     */
    private ThreadListDetailBean thread;
    /**
     * Passed to TaggedDialogFragment; it starts empty and is replaced on every successful load.
     */
    private String taggedPersonName = "";
    private TextView title, content, author, likes, tag, replyTo;
    private ImageView image;
    private EditText replyText;
    private RecyclerView postList;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_thread_detail);
        // -1 when the extra is absent; that value is still sent to the server as the thread id.
        threadId = getIntent().getIntExtra("Threadid", -1);
        String groupName = getIntent().getStringExtra("groupName");
        ((TextView) findViewById(R.id.detail_group)).setText(groupName == null || groupName.isEmpty() ? "Open Forum" : groupName);
        title = findViewById(R.id.detail_title);
        content = findViewById(R.id.detail_content);
        author = findViewById(R.id.detail_author);
        likes = findViewById(R.id.detail_like);
        image = findViewById(R.id.detail_image);
        replyTo = findViewById(R.id.reply_to);
        replyText = findViewById(R.id.reply_text);
        progressBar = findViewById(R.id.progress_bar);
        postList = findViewById(R.id.post_list);
        postList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.detail_back).setOnClickListener(v -> finish());

        viewModel = new ViewModelProvider(this).get(ThreadDetailsViewModel.class);
        // Runs on every load and reload, including the null that a failed load publishes.
        viewModel.threadDetails.observe(this, this::showDetails);
        // A null message stands for any failed reply, whether from the network or from the
        // server's Status.
        viewModel.postReplied.observe(this, message -> {
            closeProgressDialog();
            if (message == null) {
                Toast.makeText(this, "Reply not posted, try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            replyText.setText("");
            // Resets the target to the thread, so the next reply does not go to the post that was
            // just answered.
            setReplyParent(0, null);
            // Raises DiscussionAddaFragment's static refresh flag, then reloads this thread so the
            // new reply appears in the list.
            DiscussionAddaFragment.isPagerefresh = true;
            viewModel.getThreadDetails(threadId);
        });

        // The view model reloads the thread after the like request whether it succeeds or fails,
        // so the label is redrawn from the server's counts.
        likes.setOnClickListener(v -> viewModel.likeThread(threadId));
        tag = findViewById(R.id.detail_tag);
        // Clicks are ignored until a thread has loaded, because the dialog needs the author's
        // CreatedBy, which is passed as a string.
        tag.setOnClickListener(v -> {
            if (thread == null)
                return;
            Bundle args = new Bundle();
            args.putInt("threadId", threadId);
            args.putString("taggedPersonName", taggedPersonName);
            args.putString("createdby", String.valueOf(thread.CreatedBy));
            TaggedDialogFragment.display(getSupportFragmentManager(), args);
        });
        image.setOnClickListener(v -> {
            Intent intent = new Intent(this, FullImageActivityForForum.class);
            intent.putExtra("url", thread.ImageName);
            startActivity(intent);
        });
        // Tapping the "Replying to" banner cancels the reply to a post and goes back to replying
        // to the thread.
        replyTo.setOnClickListener(v -> setReplyParent(0, null));
        findViewById(R.id.reply_send).setOnClickListener(v -> {
            // Trimmed first, so text made only of whitespace counts as empty and is not sent.
            String text = replyText.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Field Cannot be left Empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // The postReplied observer closes this dialog on both success and failure.
            showProgressDialog(true);
            viewModel.submitPost(threadId, replyParentId, text);
        });

        // showDetails hides the spinner again, whether the load succeeded or not.
        progressBar.setVisibility(View.VISIBLE);
        viewModel.getThreadDetails(threadId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one raise of refreshPage causes one request.
        if (refreshPage) {
            refreshPage = false;
            viewModel.getThreadDetails(threadId);
        }
    }

    /**
     * On null it only hides the spinner and warns, leaving the previous thread and post list on
     * screen.
     */
    private void showDetails(ThreadDetailsViewModel.ThreadDetails details) {
        progressBar.setVisibility(View.GONE);
        if (details == null) {
            Toast.makeText(this, "Thread could not be loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        thread = details.thread;
        taggedPersonName = details.taggedPersonName;
        // A null or empty name shows the "Tagged faculty" placeholder instead of "Tagged: ".
        tag.setText(taggedPersonName == null || taggedPersonName.isEmpty() ? "Tagged faculty" : "Tagged: " + taggedPersonName);
        title.setText(thread.Title);
        // Content arrives as HTML and is shown as trimmed plain text; null content shows as empty.
        content.setText(thread.Content == null ? "" : Html.fromHtml(thread.Content).toString().trim());
        author.setText(thread.FullName);
        // Like 1 marks the thread as liked by this student; for example Like 1 and CountLike 5
        // give "Liked (5)", and Like 0 gives "Like (5)".
        likes.setText((thread.Like == 1 ? "Liked (" : "Like (") + thread.CountLike + ")");
        // The image is shown only when the name is non-blank and is not the literal text "null";
        // its address comes from RestApiController.serverUrl.
        if (thread.ImageName != null && !thread.ImageName.trim().isEmpty() && !thread.ImageName.equalsIgnoreCase("null")) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(RestApiController.serverUrl(thread.ImageName)).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        // A null post list is shown as empty; a new adapter is built on every load.
        ArrayList<Thread_inner_list_Bean> posts = details.posts == null ? new ArrayList<>() : details.posts;
        // Whatever action the adapter reports, the reply target becomes that post, named by the
        // FullName at the reported position; action and replyId are not used here.
        postList.setAdapter(new ViewThreadDetailsAdapter(true, this, posts,
                SessionManager.getInstance(this).getDiscussionAddaStudentId(), "", "",
                (action, postId, replyId, position) -> setReplyParent(postId, posts.get(position).FullName)));
    }

    /**
     * parentId 0 hides the banner; a null name leaves the banner text empty, and focus moves to
     * the reply box only when a post is chosen.
     */
    private void setReplyParent(int parentId, String name) {
        replyParentId = parentId;
        replyTo.setVisibility(parentId == 0 ? View.GONE : View.VISIBLE);
        replyTo.setText(name == null ? "" : "Replying to " + name + " (tap to cancel)");
        if (parentId != 0)
            replyText.requestFocus();
    }
}
