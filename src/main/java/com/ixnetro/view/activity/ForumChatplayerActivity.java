/*
 * Shows a forum chat for one content item, backed by a secondary Firebase app. A Realtime Database
 * child listener streams the newest messages into a RecyclerView, and older pages load when the
 * user scrolls to the top. Text, hold-to-record audio and picked images are sent as new entries
 * under the node partnerId / (partnerId + "_" + contentId). messagesList is the one list that the
 * adapter, the swipe-to-reply controller, the page loader and every send path index into. Cached
 * rows from the view model are shown first and dropped when the first live child arrives;
 * onDestroy detaches the listener and hands the last twenty rows back to the cache.
 */
package com.ixnetro.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.adapter.ForumMessageAdapter;
import com.ixnetro.util.EndlessRecyclerViewScrollBothSide;
import com.ixnetro.util.FilterListItemSelectedForChat;
import com.ixnetro.util.Helper;
import com.ixnetro.util.ImagePickerActivity;
import com.ixnetro.util.kotlinclasses.MessageSwipeController;
import com.ixnetro.util.kotlinclasses.SwipeControllerActions;
import com.ixnetro.viewmodel.ChatPlayerViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.daldevo.Activity.Messages;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.DownloadAudioFile;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Comment;

/**
 * Builds on Permission, whose requestAppPermissions is used when recording is attempted without
 * the microphone grant, and whose onPermissionsGranted hook is overridden below.
 */
public class ForumChatplayerActivity extends Permission {
    private static final String TAG = ForumChatplayerActivity.class.getName();
    /**
     * Page size used in three places: the live listener keeps the newest MAX_COUNT children, each
     * older page asks for MAX_COUNT + 1 keys, and itemcount is compared with it to decide whether
     * another page may exist.
     */
    static final int MAX_COUNT = 25;
    /**
     * filetype values written with each message: text sends pass 1, audio uploads pass 2 and image
     * uploads pass 3 as literals to writeNewPost.
     */
    static final int FILE_TYPE_MESSAGE = 1;
    static final int FILE_TYPE_AUDIO = 2;
    static final int FILE_TYPE_IMAGE = 3;
    static final int GROUP_PRIVATE_CHAT_TYPE = 2;
    /**
     * Request code shared by the camera and gallery launches; onActivityResult only reads a picked
     * image when this code comes back.
     */
    public static final int REQUEST_IMAGE = 100;
    EditText chatbox, caption_et;
    /**
     * Root reference of the secondary app's database; every read, write, update and listener path
     * below is built from it.
     */
    private DatabaseReference myRef;
    /**
     * Read from the "OnlyForAdmin" extra. When true, only the user's own messages and those whose
     * Username equals "admin" in any letter case are added to the list; other messages are
     * dropped.
     */
    private boolean groupchatmodes;


    private FirebaseDatabase database;


    /**
     * Backing list of the adapter, oldest message first. Positions in it are what quotedpos,
     * selectedpos and the adapter callbacks refer to, so inserting at the front must shift
     * quotedpos.
     */
    private List<Messages> messagesList;
    private RecyclerView mMessagesList;
    private FirebaseApp myApp;

    /**
     * Taken from the "contentId" extra, 0 when absent; it is appended to chatuniqueid to form the
     * chat node name, the local cache key and the storage folders.
     */
    private int contentId;

    private ForumMessageAdapter mMessageAdapter;
    private MediaRecorder mediaRecorder;
    private ProgressBar progress_bar;
    /**
     * Audio file of the current recording, created in startRecorder and read by stopRecorder and
     * uploadFileonServer.
     */
    private File recordfile;
    private SessionManager sessionManager;
    private TextView recording_time;
    private Timer recordingTimer;
    /**
     * Directory that holds chat audio: new recordings are created in it and downloads are saved
     * into it through chatAudioFile, which rejects names resolving outside it.
     */
    private File file;
    /**
     * View types stored in Messages.user_type: USER when the message's User_Id equals the session
     * user name, FRIEND otherwise, and AUDIO instead of MESSAGE when Filepath is non-empty.
     */
    public static final int VIEW_TYPE_USER_MESSAGE = 1;
    public static final int VIEW_TYPE_FRIEND_MESSAGE = 2;
    public static final int VIEW_TYPE_USER_AUDIO = 3;
    public static final int VIEW_TYPE_FRIEND_AUDIO = 4;
    private TextView sending_message;
    /**
     * -1 means no reply is pending; otherwise the index in messagesList of the message being
     * replied to. Every send copies that row's fields into the new post and then resets this to
     * -1.
     */
    private int quotedpos = -1;
    private int selectedpos;
    private Uri uri;
    ImageView image_chat;
    ImageView submit_chat_for_img;
    private RelativeLayout image_layout;
    private TextView referece_text;
    private TextView referece_text_user_name;
    private RelativeLayout referece_text_parent_ll;
    private ImageView reference_image;
    ImageView cancel_buton;
    private ChatPlayerViewModel chatPlayerViewModel;
    /**
     * Counts children received since the last page request, including inactive ones. The scroll
     * listener only loads older messages once this reaches MAX_COUNT, that is, when the last fetch
     * came back full.
     */
    int itemcount =0;
    /**
     * False until the first live child arrives; that first arrival clears the rows loaded from the
     * local cache so they are replaced by server data.
     */
    private boolean liveChildReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set so the window restriction applies from the first frame.
        CommonUtils.restrictscreenshot(ForumChatplayerActivity.this);
        setContentView(R.layout.activity_forum_chat_player);
        // Must be set before any database path is built. For example, partner id "p7" and
        // contentId 42 give the node p7/p7_42 and the cache key "p7_42".
        chatuniqueid = SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId() + "_";
        referece_text = findViewById(R.id.referece_text);
        referece_text_user_name = findViewById(R.id.referece_text_user_name);
        reference_image = findViewById(R.id.reference_image);
        chatPlayerViewModel = ViewModelProviders.of(ForumChatplayerActivity.this).get(ChatPlayerViewModel.class);
        referece_text_parent_ll = findViewById(R.id.referece_text_parent_ll);
        image_layout = findViewById(R.id.image_layout);
        sending_message = findViewById(R.id.sending_message);
        image_chat = findViewById(R.id.image_chat);
        submit_chat_for_img = findViewById(R.id.submit_chat_for_img);
        caption_et = findViewById(R.id.caption_et);
        cancel_buton = findViewById(R.id.cancel_buton);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        progress_bar = findViewById(R.id.progress_bar);

        setSupportActionBar(toolbar);
        chatbox = findViewById(R.id.chat_box);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_white);
        getSupportActionBar().setIcon(R.drawable.ic_launcher_new);
        messagesList = new ArrayList<>();
        // The database (and later the storage) comes from the secondary Firebase app held by
        // MainApplication, not the default app.
        myApp = MainApplication.getInstance().getSecondaryFirebaseInstance();
        database = FirebaseDatabase.getInstance(myApp);

        myRef = database.getReference();

        sessionManager = SessionManager.getInstance(ForumChatplayerActivity.this);


        findViewById(R.id.layout_chat);
//pop to hide user to selected image
        cancel_buton.setOnClickListener(new View.OnClickListener() {
            // Cancelling the image preview also clears uri, which makes the send-image button
            // refuse to upload until another image is picked.
            @Override
            public void onClick(View v) {
                image_layout.setVisibility(View.GONE);
                image_chat.setImageBitmap(null);
                caption_et.setText("");
                uri = null;
            }
        });

//To open keyboard when focus on chatbox.
        chatbox.setOnFocusChangeListener((view, b) -> {
            // Posting the showSoftInput call defers it until after the focus change is processed,
            // and it is only requested for an enabled, focusable field.
            if (b) {
                if (chatbox.isEnabled() && chatbox.isFocusable()) {
                    chatbox.post(new Runnable() {
                        @Override
                        public void run() {
                            ((InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(chatbox, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            }
        });

//To open keyboard when focus on caption_et.
        caption_et.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (caption_et.isEnabled() && caption_et.isFocusable()) {
                    caption_et.post(new Runnable() {
                        @Override
                        public void run() {
                            ((InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(caption_et, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            }
        });

        submit_chat_for_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // uploadFromFile reads uri.getLastPathSegment(), so the upload is only started
                // once an image has been picked.
                if (uri != null) {
                    uploadFromFile();
                } else {
                    Toast.makeText(ForumChatplayerActivity.this, "Attach a image or cancel this.", Toast.LENGTH_LONG).show();
                }
            }
        });

        contentId = getIntent().getIntExtra("contentId", 0);

        // Records this content id as the open chat window; onDestroy sets it back to -1.
        MainApplication.getInstance().setChatWindowStatus(contentId);

        String tetletText = getIntent().getStringExtra("groupname");
        getSupportActionBar().setTitle("  " + tetletText);

        getIntent().getBooleanExtra("AlwaysOpen", false);

        mMessagesList = findViewById(R.id.chat_list);
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);


        // Stacking from the end keeps the newest message at the bottom of the screen, where new
        // rows are appended.
        linearLayoutManager.setStackFromEnd(true);

        mMessagesList.setLayoutManager(linearLayoutManager);

        // LiveData delivers only once the activity is started, which is after onCreate has created
        // mMessageAdapter, so the notify call below has an adapter. Cached rows are appended to
        // whatever the list already holds.
        chatPlayerViewModel.chatMutableLiveData.observe(this,
                (List<Messages> messages) -> {
                    if (messages != null) {
                        if (messages.size() > 0) {
                            messagesList.addAll(messages);
                            if (messagesList.size() > 0)
                                mMessagesList.scrollToPosition(messagesList.size() - 1);
                        }
                    }
                    mMessageAdapter.notifyDataSetChanged();
                });

        // Loads cached messages saved under the same key that onDestroy passes to SaveChatsInDB.
        chatPlayerViewModel.new GetLocalChats(chatuniqueid + contentId).execute();

        groupchatmodes = getIntent().getBooleanExtra("OnlyForAdmin", false);


        // The progress bar stays visible until the first live child arrives or the listener is
        // cancelled.
        progress_bar.setVisibility(View.VISIBLE);

        // Push keys sort by creation time, so ordering by key and keeping the last MAX_COUNT gives
        // the 25 newest messages. onChildAdded fires once per existing child in that window and
        // then for each new message.
        myRef.child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).orderByKey().limitToLast(MAX_COUNT).addChildEventListener(childEventListener);

        file = CommonUtils.getChatAudioFilePath(ForumChatplayerActivity.this);

        // TOP direction makes onLoadMore fire as the user scrolls toward the oldest loaded row.
        mMessagesList.addOnScrollListener(new EndlessRecyclerViewScrollBothSide(linearLayoutManager, EndlessRecyclerViewScrollBothSide.LoadOnScrollDirection.TOP) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A full older page returns 26 children (25 older plus the boundary key), so
                // itemcount becomes 26 and scrolling can load again. A page with only 12 older
                // messages gives 13 and stops further loads.
                if (itemcount >= MAX_COUNT) {
                    loadatafromnextPage();
                }
            }
        });

        //For close reply ui
        referece_text_user_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release whose X lies within the text's right padding closes the reply
                    // bar. The touch is always consumed, so the label takes no other taps.
                    if (motionEvent.getX() >= (referece_text_user_name.getWidth() - referece_text_user_name.getTotalPaddingRight())) {
                        hidekeyboard();
                    }
                }
                return true;
            }
        });

        recording_time = findViewById(R.id.recording_time);
        ImageView submitchat = findViewById(R.id.submit_chat);
        // Hold-to-record is active only while the chat box is empty: ACTION_DOWN starts the timer
        // and recorder, and ACTION_UP or ACTION_CANCEL stops them. Returning true consumes those
        // events; with text present the listener returns false, so the click listener below sends
        // the text instead.
        submitchat.setOnTouchListener((view, motionEvent) -> {

            ForumMessageAdapter.highlightQuoted = -1;
            if (chatbox.getText().toString().trim().isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    final boolean doCallPermissionGranted = checkAudioPermission();
                    if (!doCallPermissionGranted) {
                        // Without the microphone grant the touch only asks for it with request
                        // code 103 and is not consumed, so nothing is recorded on this press.
                        super.requestAppPermissions(new String[]{
                                Manifest.permission.RECORD_AUDIO}, 103);

                    } else {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            recording_time.setVisibility(View.VISIBLE);
                            // count is the number of whole seconds shown by the timer;
                            // stopRecorder discards a recording when it is still below 1.
                            count = 0;
                            recording_time.setText("00:00");
                            recrdingTimer();
                            chatbox.setHint("");
                            chatbox.clearFocus();
                            startRecorder();
                            return true;
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            // Stopping the timer and the blinking label before the recorder leaves
                            // count at its final value for stopRecorder to check.
                            recordingTimer.cancel();
                            recording_time.clearAnimation();
                            recording_time.setVisibility(View.GONE);
                            chatbox.setHint("Type a message");
                            chatbox.requestFocus();
                            stopRecorder();
                            return true;
                        }
                    }
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        recording_time.setVisibility(View.VISIBLE);
                        count = 0;
                        recording_time.setText("00:00");
                        recrdingTimer();
                        chatbox.setHint("");
                        chatbox.clearFocus();
                        startRecorder();
                        return true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        recordingTimer.cancel();
                        recording_time.clearAnimation();
                        recording_time.setVisibility(View.GONE);
                        chatbox.setHint("Type a message");
                        chatbox.requestFocus();
                        stopRecorder();
                        return true;
                    }
                }
            }
            return false;
        });

        chatbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button shows a send arrow while there is text and a microphone when the box
                // is empty, matching what the touch and click listeners will do.
                if (charSequence.length() != 0) {
                    submitchat.setImageDrawable(getResources().getDrawable(R.drawable.send_arrow));
                } else {
                    submitchat.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_black_24dp));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        submitchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a text message with filetype 1. When a reply is pending, the quoted row's
                // Username, message, User_Id and chatkey are copied, and its postimage becomes the
                // quoted image.
                if (!chatbox.getText().toString().isEmpty()) {
                    if (quotedpos == -1) {
                        writeNewPost(chatbox.getText().toString(), System.currentTimeMillis(), true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(), "", "", 1,
                                "", "", "", "", "","");

                    } else {

                        writeNewPost(chatbox.getText().toString(), System.currentTimeMillis(), true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(), "", "", 1,
                                messagesList.get(quotedpos).Username, messagesList.get(quotedpos).message, messagesList.get(quotedpos).User_Id, messagesList.get(quotedpos).chatkey, "", messagesList.get(quotedpos).postimage);
                    }
                    // Clearing the box makes the text watcher switch the button back to the
                    // microphone.
                    chatbox.setText("");
                }
            }
        });


        mMessageAdapter = new ForumMessageAdapter(true,this, messagesList, new DownloadAudioFile() {
            @Override
            public void ItemSelected(int position, boolean needtodownload) {

                // needtodownload true fetches the audio for that row. Otherwise the message is
                // soft-deleted: it is marked inactive, its text is replaced, its quote and image
                // fields are cleared, the whole map is written back to its chatkey, and the local
                // audio copy is removed.
                if (needtodownload) {
                    downloadFileFromServer(messagesList.get(position).Filepath, messagesList.get(position).FileName);

                } else {
                    messagesList.get(position).Isactive = false;
                    messagesList.get(position).message = "This message is deleted";
                    messagesList.get(position).quotedImage = "";
                    messagesList.get(position).quoted_userId = "";
                    messagesList.get(position).quoted_user = "";
                    messagesList.get(position).quoted_message = "";
                    messagesList.get(position).quoted_user_chatkey = "";
                    messagesList.get(position).postimage = "";

                    Map<String, Object> postValues = messagesList.get(position).toMap();
                    // The updated entry comes back through onChildChanged, which replaces the row
                    // in place, so the deleted message remains as a row showing the replacement
                    // text.
                    myRef.child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).child(messagesList.get(position).chatkey).updateChildren(postValues);

                    // chatAudioFile returns null for an empty name or one that resolves outside
                    // the audio directory, in which case no file is deleted.
                    File file1 = chatAudioFile(messagesList.get(position).FileName);
                    if (file1 != null && file1.exists()) file1.delete();
                }
                // Holds the position last chosen here.
                selectedpos = position;
            }


        }, flag -> ActivityCompat.requestPermissions(ForumChatplayerActivity.this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO), new FilterListItemSelectedForChat() {
            @Override
            public void ItemSelected(String chatkey) {
                // Looks for the chatkey among the rows already loaded, scrolls to the first match
                // and lets the adapter highlight it; a key in an older, unloaded page is not found
                // and nothing happens.
                if (messagesList != null) {
                    if (messagesList.size() > 0 && chatkey != null && !chatkey.isEmpty()) {
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (chatkey.equals(messagesList.get(i).chatkey)) {
                                mMessagesList.scrollToPosition(i);
                                mMessageAdapter.notifyDataset(i);
                                break;
                            }
                        }
                    }
                }
            }
        }


        );

        mMessagesList.setAdapter(mMessageAdapter);

        // Swiping a row sets it as the reply target and shows the reply bar; any exception from
        // the lookup is only logged.
        MessageSwipeController messageSwipeController = new MessageSwipeController(ForumChatplayerActivity.this, new SwipeControllerActions() {
            @Override
            public void showReplyUI(int position) {

                try {
                    quotedpos = position;
                    showQuotedMessage(messagesList.get(position));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(messageSwipeController);
        itemTouchHelper.attachToRecyclerView(mMessagesList);


    }


    /**
     * Loads the page of messages just older than the top row and inserts it above the current
     * rows. itemcount is zeroed first and then set from the result, and that value gates the next
     * request from the scroll listener.
     */
    private void loadatafromnextPage() {

        try {

            itemcount = 0;

            progress_bar.setVisibility(View.VISIBLE);
            final List<Messages> messagesListtesmp = new ArrayList<>();

            // Keys are read in ascending order: the MAX_COUNT keys just before the top row's and
            // that key itself, whose row is already shown and is skipped below.
            final String firstKey = mMessageAdapter.geFirstItemKey();
            database.getReference().child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).orderByKey().endAt(firstKey).limitToLast(MAX_COUNT + 1).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    progress_bar.setVisibility(View.GONE);
                    // Counts every child returned, including the skipped boundary key and inactive
                    // messages, so the gate in onLoadMore depends on how many keys the server
                    // returned rather than how many rows were added.
                    itemcount = (int) dataSnapshot.getChildrenCount();

                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                        Messages post = dataSnapshot1.getValue(Messages.class);
                        // The boundary key equals the current top row, which is already in the
                        // list, so it is skipped to avoid a duplicate.
                        if (post != null && !dataSnapshot1.getKey().equals(firstKey)) {
                            try {

                                if (post.Isactive) {

                                    post.chatkey = dataSnapshot1.getKey();

                                    // Same filtering and view-type rules as onChildAdded, so paged
                                    // rows and live rows look alike; inactive messages are left
                                    // out.
                                    if (groupchatmodes) {

                                        if (post.User_Id.equals(SessionManager.getInstance(ForumChatplayerActivity.this).getUserName())) {
                                            if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                                post.user_type = VIEW_TYPE_USER_AUDIO;
                                            } else {
                                                post.user_type = VIEW_TYPE_USER_MESSAGE;
                                            }
                                            messagesListtesmp.add(post);
                                        } else if (post.Username.toLowerCase().equals("admin")) {
                                            if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                                post.user_type = VIEW_TYPE_FRIEND_AUDIO;
                                            } else {
                                                post.user_type = VIEW_TYPE_FRIEND_MESSAGE;
                                            }
                                            messagesListtesmp.add(post);
                                        }
                                    } else {
                                        if (post.User_Id.equals(SessionManager.getInstance(ForumChatplayerActivity.this).getUserName())) {
                                            if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                                post.user_type = VIEW_TYPE_USER_AUDIO;
                                            } else {
                                                post.user_type = VIEW_TYPE_USER_MESSAGE;
                                            }
                                        } else {
                                            if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                                post.user_type = VIEW_TYPE_FRIEND_AUDIO;
                                            } else {
                                                post.user_type = VIEW_TYPE_FRIEND_MESSAGE;
                                            }
                                        }
                                        messagesListtesmp.add(post);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The page arrives in ascending key order, so inserting it at index 0 keeps
                    // the whole list oldest first.
                    messagesList.addAll(0, messagesListtesmp);

                    mMessageAdapter.notifyItemRangeInserted(0, messagesListtesmp.size());
                    // Keeps the reply target on the same message: replying to row 3 when 20 older
                    // rows arrive moves quotedpos to 23.
                    if (quotedpos != -1) quotedpos += messagesListtesmp.size();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress_bar.setVisibility(View.GONE);
                    // On failure itemcount is set to MAX_COUNT so the next scroll to the top
                    // retries the page.
                    itemcount = MAX_COUNT;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int count = 0;


    /**
     * Focuses the chat box, opens the keyboard and fills the reply bar with the quoted message's
     * text and sender name. A 45 by 45 centre-cropped thumbnail is shown only when the message
     * carries a post image.
     */
    private void showQuotedMessage(Messages messages) {

        try {
            chatbox.requestFocus();
            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(chatbox, InputMethodManager.SHOW_IMPLICIT);
            referece_text_parent_ll.setVisibility(View.VISIBLE);
            referece_text.setText(messages.message);
            referece_text_user_name.setText(messages.Username);

            if (messages.postimage != null && !messages.postimage.isEmpty()) {
                reference_image.setVisibility(View.VISIBLE);
                Glide.with(ForumChatplayerActivity.this).load(messages.postimage).override(45, 45).centerCrop().into(reference_image);
            } else {
                reference_image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * for hiding replyUI
     */
    private void hidekeyboard() {
        // Resetting quotedpos means the next send carries no quote fields.
        quotedpos = -1;
        referece_text_parent_ll.setVisibility(View.GONE);
        referece_text.setText("");
        referece_text_user_name.setText("");
    }

    private String chatuniqueid = "";

    /**
     * checkCallingOrSelfPermission reports the app's own grant here, since no other process is
     * calling.
     */
    private boolean checkAudioPermission() {
        int res = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Listener on the newest MAX_COUNT messages; it maps each snapshot to a Messages row, sets its
     * chatkey and view type, and keeps the adapter in step with additions, edits and removals.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
            // Any arriving child, including the echo of a message just sent, hides the "sending"
            // label.
            progress_bar.setVisibility(View.GONE);
            sending_message.setVisibility(View.GONE);

            Messages post = dataSnapshot.getValue(Messages.class);
            if (post != null) {
                try {
                    // Counted before the active and group-mode checks, so hidden messages still
                    // count toward the page gate in onLoadMore.
                    itemcount = itemcount+1;
                    if(!liveChildReceived){
                        liveChildReceived = true;
                        // Runs once per listener lifetime, swapping the cached rows for live data
                        // as soon as the server answers.
                        messagesList.clear();
                        mMessageAdapter.notifyDataSetChanged();
                    }


                    if (post.Isactive) {

                        post.chatkey = dataSnapshot.getKey();

                        // In group mode only the user's own messages and admin messages are
                        // appended; in normal mode every active message is.
                        if (groupchatmodes) {

                            if (post.User_Id.equals(SessionManager.getInstance(ForumChatplayerActivity.this).getUserName())) {

                                if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                    post.user_type = VIEW_TYPE_USER_AUDIO;
                                } else {
                                    post.user_type = VIEW_TYPE_USER_MESSAGE;
                                }

                                messagesList.add(post);

                            } else if (post.Username.toLowerCase().equals("admin")) {

                                if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                    post.user_type = VIEW_TYPE_FRIEND_AUDIO;
                                } else {
                                    post.user_type = VIEW_TYPE_FRIEND_MESSAGE;
                                }
                                messagesList.add(post);
                            }
                        } else {
                            if (post.User_Id.equals(SessionManager.getInstance(ForumChatplayerActivity.this).getUserName())) {

                                if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                    post.user_type = VIEW_TYPE_USER_AUDIO;
                                } else {
                                    post.user_type = VIEW_TYPE_USER_MESSAGE;
                                }


                            } else {

                                if (post.Filepath != null && !post.Filepath.isEmpty()) {
                                    post.user_type = VIEW_TYPE_FRIEND_AUDIO;
                                } else {
                                    post.user_type = VIEW_TYPE_FRIEND_MESSAGE;
                                }
                            }
                            messagesList.add(post);
                        }
                    }

                    // Each arrival scrolls to the newest row, so the view follows new messages as
                    // they come in.
                    if (messagesList.size() > 0)
                        mMessagesList.scrollToPosition(messagesList.size() - 1);
                    mMessageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String prevChildKey) {
            Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());

            Messages newComment = dataSnapshot.getValue(Messages.class);

            // Changed messages replace the row with the same chatkey, keeping its view type.
            if (newComment != null) {
                // A change to a message that is not among the loaded rows is ignored, though the
                // adapter is still refreshed. The new Isactive value is not checked here, so a
                // soft-deleted message stays in the list.
                for (int i = 0; i < messagesList.size(); i++) {
                    if (dataSnapshot.getKey().equals(messagesList.get(i).chatkey)) {
                        newComment.chatkey = dataSnapshot.getKey();
                        newComment.user_type = messagesList.get(i).user_type;
                        messagesList.set(i, newComment);
                        break;
                    }
                }
                mMessageAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());


            Messages commentKey = dataSnapshot.getValue(Messages.class);
            // Nothing is removed unless the stored value itself carries a non-empty chatkey field.
            // With limitToLast, a child also leaves this query when newer messages push it out of
            // the window of MAX_COUNT.
            if (commentKey != null && commentKey.chatkey != null && !commentKey.chatkey.isEmpty()) {
                // The row removed is the one whose chatkey matches the snapshot's key.
                for (int i = 0; i < messagesList.size(); i++) {
                    if (dataSnapshot.getKey().equals(messagesList.get(i).chatkey)) {
                        messagesList.remove(i);
                        break;
                    }
                }
                mMessageAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            // Only the key is logged; rows are never reordered.
            Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());

            Comment movedComment = dataSnapshot.getValue(Comment.class);
            String commentKey = dataSnapshot.getKey();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled listener only hides the progress bar; no retry is made.
            progress_bar.setVisibility(View.GONE);

        }
    };


    /**
     * Writes one message under a new push key and updates the UI for sending. The view model is
     * told about the content id, file type and path first. studentId receives the session user
     * name, which is the value later compared with User_Id to mark the user's own rows.
     */
    private void writeNewPost(String text, long currentTimeMillis, boolean isactive, String batch_Id, String studentName, String studentId, String profileImage, String filepath, String fileName,
                              int filetype, String quotedUserName, String quotedMessage, String quotedUserId, String quotedChatkey, String postimage, String quoted_image) {

        chatPlayerViewModel.getUpdateChat(contentId, filetype, filepath);
        // push() generates the key on the client, so the child name is known before the write and
        // becomes the message's chatkey when it comes back through onChildAdded.
        String key = myRef.child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).push().getKey();
        Messages post = new Messages(text, currentTimeMillis, isactive, batch_Id, studentName, studentId, profileImage, filepath, fileName, filetype, quotedUserName, quotedMessage, quotedUserId, quotedChatkey, postimage, quoted_image);
        Map<String, Object> postValues = post.toMap();
        // The reply target is cleared before the write finishes, so a failed send loses the quote.
        quotedpos = -1;
        // The "sending" label stays until the next onChildAdded, which also fires for this message
        // once it is written, or until the write fails.
        sending_message.setVisibility(View.VISIBLE);
        hidekeyboard();

        // The success listener is empty because the new row appears through the child listener; on
        // failure only the label is hidden and a toast is shown.
        myRef.child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).child(key).setValue(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                sending_message.setVisibility(View.GONE);
                Toast.makeText(ForumChatplayerActivity.this, "Message not sent", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Starts the blinking timer label and records microphone audio as AAC into a new file in the
     * audio directory. The file is named chatuniqueid, contentId, an underscore and the current
     * time in milliseconds, for example "p7_42_" followed by the millis.
     */
    private void startRecorder() {
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE);
        recording_time.startAnimation(animation);
        recordfile = new File(file, chatuniqueid + contentId + "_" + System.currentTimeMillis());
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(recordfile.toString());

        // If prepare or start throws, the error is only logged; mediaRecorder stays set, so
        // stopRecorder still releases it.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the recorder and either discards the clip or uploads it. A clip is discarded, with
     * a usage hint, when the timer never ticked, meaning the button was held for less than a
     * second.
     */
    private void stopRecorder() {

        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // such as after a very short press; it is swallowed and release in the finally
                // block still runs.
                mediaRecorder.stop();
            } catch (RuntimeException stopException) {
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }

            if (count < 1) {
                if (recordfile != null && recordfile.exists()) {
                    recordfile.delete();
                }
                Toast.makeText(ForumChatplayerActivity.this, "Hold to record, release to send", Toast.LENGTH_SHORT).show();
            } else {
                uploadFileonServer();
            }


        }

    }

    /**
     * Uploads the current recording to storage under the chat's folder, keeping its file name,
     * then posts it as an audio message. continueWithTask rethrows an upload failure so the
     * completion listener sees a single failed task, and only on success asks for the download
     * URL.
     */
    private void uploadFileonServer() {

        FirebaseStorage mStorageRef = FirebaseStorage.getInstance(myApp);
        Uri file = Uri.fromFile(new File(recordfile.getAbsolutePath()));
        sending_message.setVisibility(View.VISIBLE);

        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType("audio/mpeg")
                .build();

        StorageReference mHealthRef = mStorageRef.getReference().child(chatuniqueid + contentId).child(Objects.requireNonNull(file.getLastPathSegment()));

        mHealthRef.putFile(file, metadata).continueWithTask(task -> {
            if (!task.isSuccessful()) {
                throw Objects.requireNonNull(task.getException());
            }

            return mHealthRef.getDownloadUrl();
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    System.out.println("Upload " + downloadUri);

                    // quotedpos is read when the upload completes, not when recording started, so
                    // the reply target is whatever is selected at that moment.
                    if (quotedpos == -1) {

                        // The download URL becomes Filepath and the local file name becomes
                        // FileName; other clients use the URL to fetch the audio and the name to
                        // save it, as downloadFileFromServer does.
                        writeNewPost("Audio Upload", System.currentTimeMillis(), true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(),
                                downloadUri + "", file.getLastPathSegment(), 2, "", "", "", "", "","");

                    } else {

                        writeNewPost("Audio Upload", System.currentTimeMillis(),
                                true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(),
                                downloadUri + "", file.getLastPathSegment(), 2,
                                messagesList.get(quotedpos).Username, messagesList.get(quotedpos).message,
                                messagesList.get(quotedpos).User_Id, messagesList.get(quotedpos).chatkey, "", messagesList.get(quotedpos).postimage);
                    }


                } else {
                    sending_message.setVisibility(View.GONE);
                    Toast.makeText(ForumChatplayerActivity.this, "Audio not sent", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Downloads an audio message's file from its storage URL into the audio directory, showing a
     * blocking spinner while it runs. Success refreshes the adapter so the row can find the local
     * file; failure deletes any partial file.
     */
    private void downloadFileFromServer(String url, final String filename) {
        try {
            FirebaseStorage storage = FirebaseStorage.getInstance(myApp);
            StorageReference httpsReference = storage.getReferenceFromUrl(url);

            final File file1 = chatAudioFile(filename);
            // A name rejected by chatAudioFile stops the download before any request is made.
            if (file1 == null) {
                Toast.makeText(ForumChatplayerActivity.this, "Downloading Failed", Toast.LENGTH_LONG).show();
                return;
            }

            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Downloading Please Wait!");
            pd.setIndeterminate(true);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            httpsReference.getFile(file1).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(ForumChatplayerActivity.this, "File Downloaded", Toast.LENGTH_LONG).show();
                    if (mMessageAdapter != null) mMessageAdapter.notifyDataSetChanged();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(ForumChatplayerActivity.this, "Downloading Failed", Toast.LENGTH_LONG).show();
                    if (file1.exists()) file1.delete();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves a message's file name inside the audio directory. Both paths are made canonical, so
     * "a.m4a" is accepted while "../x" resolves outside and returns null. "." resolves to the
     * directory itself, which fails the separator check; empty, null and unresolvable names also
     * give null.
     */
    private File chatAudioFile(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            File base = file.getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fresh timer is created for each press and cancelled on release. Ticks run every second,
     * starting one second in, and each tick on the UI thread shows count before incrementing it:
     * count 7 shows "00:07" and count 12 shows "00:12".
     */
    private void recrdingTimer() {
        recordingTimer = new Timer();
        recordingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (count < 10) {
                            recording_time.setText("00:0" + count);
                        } else {
                            recording_time.setText("00:" + count);
                        }
                        count++;
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Both menu items use a checkbox action view whose checked state is loaded from the session:
     * the setting item shows the push notification flag and mute_chat shows the mute flag.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_adda, menu);
        MenuItem checkbox = menu.findItem(R.id.setting);
        checkbox.setActionView(R.layout.action_layout_checkbox);
        checkbox.setChecked(SessionManager.getInstance(ForumChatplayerActivity.this).getPushNotiState());


        MenuItem checkbox1 = menu.findItem(R.id.mute_chat);
        checkbox1.setActionView(R.layout.action_layout_checkbox);
        checkbox1.setChecked(SessionManager.getInstance(ForumChatplayerActivity.this).getPushNotiMuteState());

        return true;
    }

    /**
     * Each toggle stores the opposite of the item's current checked state and then invalidates the
     * menu, so onCreateOptionsMenu reloads both flags from the session.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.setting) {
            SessionManager.getInstance(ForumChatplayerActivity.this).setPushNotiState(!item.isChecked());
            supportInvalidateOptionsMenu();
        }

        if (id == R.id.mute_chat) {
            SessionManager.getInstance(ForumChatplayerActivity.this).setPushNotiMuteState(!item.isChecked());
            supportInvalidateOptionsMenu();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code the adapter uses when asking for the microphone; it is matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 9976;

    @Override
    public void onPermissionsGranted(int requestCode, boolean value) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the adapter's microphone request is handled here. A grant does nothing further, so
        // the user presses again; a denial shows a toast pointing to settings.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Allow Permission from settings", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    /**
     * Asks for camera and storage access through Dexter. The picker opens only when both are
     * granted, and a permanent denial of either opens the settings dialog. The rationale callback
     * continues the request without showing an explanation.
     */
    private void selectImage() {


        try {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        showImagePickerOptions();
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Opens the picker activity in camera mode (option 0), locking the crop to 1:1 and capping the
     * bitmap at 720 by 720.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(ForumChatplayerActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 720);
        intent.putExtra("max_height", 720);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Opens the picker activity in gallery mode (option 1); the aspect ratio is unlocked even
     * though 1:1 values are passed, and no size cap is set.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(ForumChatplayerActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                image_layout.setVisibility(View.VISIBLE);
                // The picked image comes back as a Uri under "path"; storing it in uri is what
                // lets the send-image button start an upload.
                uri = data.getParcelableExtra("path");
                Glide.with(ForumChatplayerActivity.this)
                        .load(uri.toString())
                        .into(image_chat);
            }
        }
    }

    /**
     * Request code for the app settings screen; onActivityResult does not act on it.
     */
    private static final int REQUEST_CODE = 101;

    /**
     * Explains the denied permission and offers to open the app's system settings; Cancel only
     * closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    /**
     * A "package" URI built from this app's package name makes the system open its own details
     * page.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Uploads the picked image under ChatImages, in the chat's folder, keeping the file's name,
     * then posts it with filetype 3, the caption as text and the download URL as postimage. A
     * progress dialog runs during the upload. On failure the dialog is closed and the preview is
     * kept, so the user can send again.
     */
    private void uploadFromFile() {

        StorageReference storageReference = FirebaseStorage.getInstance(myApp).getReference().child("ChatImages").child(chatuniqueid + contentId).child(Objects.requireNonNull(uri.getLastPathSegment()));

        UploadTask uploadTask = storageReference.putFile(uri);
        Helper.initProgressDialog(ForumChatplayerActivity.this);
        Helper.mProgressDialog.show();

        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Helper.dismissProgressDialog();

            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The lambda parameter uri is the download URL and hides the field uri, which
                // still holds the local file that was uploaded.
                storageReference.getDownloadUrl().addOnSuccessListener(uri -> {


                    if (quotedpos == -1) {

                        writeNewPost(caption_et.getText().toString(), System.currentTimeMillis(), true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(), "", "", 3,
                                "", "", "", "", uri.toString(),"");

                    } else {

                        writeNewPost(caption_et.getText().toString(), System.currentTimeMillis(), true, sessionManager.getBatchId(), sessionManager.getStudentName(), sessionManager.getUserName(), sessionManager.getStudentImage(), "", "", 3,
                                messagesList.get(quotedpos).Username, messagesList.get(quotedpos).message, messagesList.get(quotedpos).User_Id, messagesList.get(quotedpos).chatkey, uri.toString(), messagesList.get(quotedpos).postimage);
                    }

                    image_layout.setVisibility(View.GONE);
                    image_chat.setImageBitmap(null);
                    caption_et.setText("");
                    Helper.dismissProgressDialog();

                });
            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // The product is taken before dividing so the percentage is not truncated to zero:
                // 30,000 of 120,000 bytes gives 3,000,000 / 120,000 = 25.
                int progress = (int) (100 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                Helper.setProgress(progress);
            }
        }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            // Marks that no chat window is open, undoing the status set in onCreate.
            MainApplication.getInstance().setChatWindowStatus(-1);
            // The query is built the same way as in onCreate so the same listener object is
            // detached from it.
            myRef.child(SessionManager.getInstance(ForumChatplayerActivity.this).getPartnerId()).child(chatuniqueid + contentId).orderByKey().limitToLast(MAX_COUNT).removeEventListener(childEventListener);
            if (chatbox.isFocused()) {
                chatbox.clearFocus();
            }
            if (caption_et.isFocused()) {
                caption_et.clearFocus();
            }

            if (messagesList != null) {
                List<Messages> messagestemp = null;
                // Only the newest twenty rows go to the cache: with 57 rows the sublist covers
                // indices 37 to 56.
                if (messagesList.size() > 20) {
                    messagestemp = messagesList.subList(messagesList.size() - 20, messagesList.size());
                } else {
                    messagestemp = messagesList;
                }
                chatPlayerViewModel.new SaveChatsInDB(messagestemp, chatuniqueid + contentId).execute();
                messagestemp.clear();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The chat box loses focus after the activity begins finishing, matching the focus cleanup
        // in onDestroy.
        if (chatbox.isFocused()) {
            chatbox.clearFocus();
        }
    }
}
