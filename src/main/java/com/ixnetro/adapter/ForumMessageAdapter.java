/*
 * Shows a list of chat messages as four kinds of row: the user's text, a friend's text, the user's
 * audio and a friend's audio, picked from each message's user_type. Binding fills a quoted-reply
 * block, an optional post image, a day header drawn from the previous row's timestamp, the name
 * with the time, and an avatar. Tapping an audio row whose file sits inside the audio folder
 * either opens a full-screen player dialog or hands the row back through a callback. One
 * MediaPlayer and its Visualizer at a time are shared by setMediaPlayer, the once-a-second
 * progress updater and notifyMediaPlayer, which releases both when the dialog closes. The static
 * highlightQuoted marks a row to flash, and makeTextViewResizable toggles long text between a cut
 * and a full form.
 */
package com.ixnetro.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.util.FilterListItemSelectedForChat;
import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.util.IsPermissionTrue;
import com.ixnetro.util.MySpannable;
import com.ixnetro.util.avatargen.AvatarGenerator;
import com.ixnetro.util.musicwave.MusicWave;
import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.daldevo.Activity.Messages;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.DownloadAudioFile;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Items are indexed straight into mMessagesList, so the list and the adapter's notifications have
 * to be kept in step by whoever changes the list.
 */
public class ForumMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance of this adapter shares it. It holds the position to highlight on
     * its next bind, and -1 means none; notifyDataset sets it and the bound row's delayed runnable
     * puts it back to -1.
     */
    public static int highlightQuoted = -1;
    /**
     * The hosting activity. It is used to inflate rows, as the Glide request context, to start
     * activities and as the dialogs' context.
     */
    private ForumChatplayerActivity context;
    /**
     * Kept by reference from the constructor, so changes the caller makes to the list show up here
     * once it notifies the adapter.
     */
    private List<Messages> mMessagesList;
    /**
     * The only player the adapter owns at a time. setMediaPlayer creates it, it is null when
     * nothing is loaded, and notifyMediaPlayer or a failed prepare releases it and sets it back to
     * null.
     */
    private MediaPlayer mp;
    /**
     * True between a start and a pause or the end of the track. On the updater's last pass it
     * decides whether the bar goes back to 0: it is still true when playback ran out without a
     * user pause.
     */
    private boolean isMediaPlaying;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter. Each reschedule of startPlayProgressUpdater after the first one goes through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Receives ItemSelected(position, true) when an audio file in the folder is missing, and
     * ItemSelected(adapterPosition, false) when Delete is chosen from a row's long-press menu.
     */
    private DownloadAudioFile chatListItemSelected;
    /**
     * Asked with goforPermission(true) when RECORD_AUDIO is not granted. The Visualizer that
     * drives the waveform needs that permission.
     */
    private IsPermissionTrue isPermissionTrue;
    /**
     * Receives the quoted message's chat key when the quoted block of any row is tapped.
     */
    private FilterListItemSelectedForChat filterListItemSelected;
    /**
     * Directory that message FileNames are resolved against. isInAudioFolder only accepts paths
     * that stay inside it.
     */
    private File basefilePath;
    /**
     * The waveform view of the dialog that is open now. setMediaPlayer replaces it on each open,
     * and the visualizer's waveform callback draws into it.
     */
    private MusicWave musicWave;
    /**
     * Attached to mp's audio session by prepareVisualizer; it is turned on and off with play and
     * pause.
     */
    private Visualizer mVisualizer;
    private boolean fromchat;


    /**
     * The audio folder is looked up once here, so every later bind resolves file names against the
     * same directory.
     */
    public ForumMessageAdapter(boolean fromchat, ForumChatplayerActivity context, List<Messages> mMessagesList, DownloadAudioFile chatListItemSelected
            , IsPermissionTrue isPermissionTrue, FilterListItemSelectedForChat filterListItemSelected) {
        this.mMessagesList = mMessagesList;
        this.context = context;
        this.chatListItemSelected = chatListItemSelected;
        this.isPermissionTrue = isPermissionTrue;
        this.filterListItemSelected = filterListItemSelected;
        this.basefilePath = CommonUtils.getChatAudioFilePath(context);
        this.fromchat = fromchat;
    }

    /**
     * The id is the position itself, so a row's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Releases the visualizer before the player whose session it is attached to, then clears mp.
     * Nothing happens when no player is held; a paused or finished player is released as well.
     */
    public void notifyMediaPlayer() {
        if (mp != null) {
            mVisualizer.release();
            mp.release();
            mp = null;
        }
    }

    /**
     * Marks pos for highlighting and rebinds only that row; onBindViewHolder then paints the
     * highlight and clears it 5000 ms later. If notifyItemChanged throws, for example while the
     * RecyclerView is computing a layout, the exception is printed and highlightQuoted stays set,
     * so the next bind of that position still highlights it.
     */
    public void notifyDataset(int pos) {
        highlightQuoted = pos;
        try {
            notifyItemChanged(pos);
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

    /**
     * Each view type gets its own layout and holder class. A type outside the four, such as the -1
     * from getItemViewType, leaves viewHolder null and returns it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ForumChatplayerActivity.VIEW_TYPE_FRIEND_MESSAGE) {
            View v5 = LayoutInflater.from(context).inflate(R.layout.rc_item_message_friend, parent, false);
            viewHolder = new FreindMessageViewHolder(v5);
        } else if (viewType == ForumChatplayerActivity.VIEW_TYPE_USER_MESSAGE) {
            View v = LayoutInflater.from(context).inflate(R.layout.message__item_type_user, parent, false);
            viewHolder = new MessageViewHolder(v);
        } else if (viewType == ForumChatplayerActivity.VIEW_TYPE_USER_AUDIO) {
            View v = LayoutInflater.from(context).inflate(R.layout.audio_item_type_user, parent, false);
            viewHolder = new UserAudioViewHolder(v);
        } else if (viewType == ForumChatplayerActivity.VIEW_TYPE_FRIEND_AUDIO) {
            View v = LayoutInflater.from(context).inflate(R.layout.audio_message_friend, parent, false);
            viewHolder = new FreindAudioViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * The view type is the message's user_type itself when it equals one of the four constants;
     * any other value yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mMessagesList.get(position).user_type == ForumChatplayerActivity.VIEW_TYPE_USER_MESSAGE) {
            return ForumChatplayerActivity.VIEW_TYPE_USER_MESSAGE;
        } else if (mMessagesList.get(position).user_type == ForumChatplayerActivity.VIEW_TYPE_FRIEND_MESSAGE) {
            return ForumChatplayerActivity.VIEW_TYPE_FRIEND_MESSAGE;
        } else if (mMessagesList.get(position).user_type == ForumChatplayerActivity.VIEW_TYPE_USER_AUDIO) {
            return ForumChatplayerActivity.VIEW_TYPE_USER_AUDIO;
        } else if (mMessagesList.get(position).user_type == ForumChatplayerActivity.VIEW_TYPE_FRIEND_AUDIO) {
            return ForumChatplayerActivity.VIEW_TYPE_FRIEND_AUDIO;
        }
        return -1;
    }

    /**
     * Holders are recycled, so each branch sets or clears every view it touches. Otherwise a
     * reused row would keep the quote, image, header or avatar of the message it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message is captured final so the click listeners set below act on this row's
        // message, not on whatever the holder shows later.
        final Messages message = mMessagesList.get(position);
        // A highlighted row gets the highlight drawable. After 5000 ms the runnable makes the
        // background transparent and resets highlightQuoted to -1, so later binds of that position
        // are not highlighted again.
        if (position == highlightQuoted && highlightQuoted != -1) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.round_corner_chat_for_highlight));
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
                    highlightQuoted = -1;
                }
            }, 5000);
        } else {
            // Rows that are not highlighted are reset to a transparent background, so a recycled
            // holder does not keep an earlier highlight.
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        if (holder instanceof MessageViewHolder) {
            final MessageViewHolder userHolder = (MessageViewHolder) holder;
            userHolder.root_layout.setVisibility(View.VISIBLE);
            // A previous timestamp of 0 makes setTimeTextVisibility always show the day header,
            // which is what the first row needs.
            long previousTime = 0;
            if (position > 0) {
                previousTime = mMessagesList.get(position - 1).timestamp;
            }

            // The quote block shows when there is quoted text, a quoted image, or both. The header
            // reads "You" when the quoted author's id matches this message's User_Id, and the
            // quoted user's name otherwise.
            if ((message.quoted_message != null && !message.quoted_message.isEmpty()) || (message.quotedImage != null && !message.quotedImage.isEmpty())) {
                userHolder.referece_text_parent_ll.setVisibility(View.VISIBLE);
                // quoted_userId must be non-null whenever a quote is present, because equals is
                // called on it directly.
                if (message.quoted_userId.equals(message.User_Id))
                    userHolder.referece_text_user_name.setText("You");
                else
                    userHolder.referece_text_user_name.setText(message.quoted_user);
            } else {
                userHolder.referece_text_parent_ll.setVisibility(View.GONE);
            }

            // The quoted text is reset to empty when absent, so a recycled holder never shows the
            // previous message's quote.
            if (message.quoted_message != null && !message.quoted_message.isEmpty()) {
                userHolder.referece_text.setText(message.quoted_message);
                userHolder.referece_text.setVisibility(View.VISIBLE);
            } else {
                userHolder.referece_text.setText("");
                userHolder.referece_text.setVisibility(View.GONE);
            }

            if (message.quotedImage != null && !message.quotedImage.isEmpty()) {
                userHolder.reference_image_card.setVisibility(View.VISIBLE);
                // The quoted image is requested at 50 by 50 pixels and centre-cropped as a small
                // thumbnail.
                Glide.with(context).load(message.quotedImage).override(50, 50).centerCrop()
                        .into(userHolder.reference_image);
            } else {
                userHolder.reference_image_card.setVisibility(View.GONE);
            }

            // The listener is set again on each bind, so a tap always reports the chat key of the
            // message bound last.
            userHolder.referece_text_parent_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterListItemSelected.ItemSelected(message.quoted_user_chatkey);
                }
            });


            // The post image is shown in a 130 by 130 centre-cropped card only when postimage is
            // non-empty.
            if (message.postimage != null && !message.postimage.isEmpty()) {
                userHolder.card_laytout.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(message.postimage).override(130, 130).centerCrop().into(userHolder.post_image);
            } else {
                userHolder.card_laytout.setVisibility(View.GONE);
            }
            // The listener is set even when the card is hidden; it opens the full image screen
            // with the post image URL as the "url" extra.
            userHolder.post_image.setOnClickListener( view -> {

                Intent intent = new Intent(context, FullImageActivityForForum.class);
                intent.putExtra("url", message.postimage);
                context.startActivity(intent);
            });

            // The header appears only when this message falls on a different calendar day from the
            // row above it.
            setTimeTextVisibility(message.timestamp, previousTime, userHolder.timeText);

            // The name and time go through Html.fromHtml so the time appears in smaller text after
            // a comma. For a name N and a time of 09:05 the markup is N<small>, 09:05</small>.
            userHolder.user_message_header.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_user_chat));
            userHolder.displayName.setText(Html.fromHtml(message.Username + "<small>, " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)) + "</small>"));
            try {
                // The user's own rows take the avatar from the session's stored student image, not
                // from the message. A generated 60-pixel avatar from the Username serves as
                // placeholder and on error, and any exception here is dropped.
                Glide.with(context).load(SessionManager.getInstance(context).getStudentImage()).circleCrop()
                        .placeholder(AvatarGenerator.avatarImage(context, 60, message.Username))
                        .error(AvatarGenerator.avatarImage(context, 60, message.Username))
                        .into(((MessageViewHolder) holder).profileImage);

            } catch (Exception o) {
            }
            // The body is set as plain text; only the name line is parsed as HTML.
            userHolder.messageText.setText(message.message);

        } else if (holder instanceof FreindMessageViewHolder) {
            // Friend text rows are bound only when Isactive is true; otherwise their content is
            // cleared.
            if (message.Isactive) {
                // Same timestamp lookup as the user rows, used for the day header.
                long previousTime = 0;
                if (position > 0) {
                    previousTime = mMessagesList.get(position - 1).timestamp;
                }

                // The same quote rules as the user text rows: shown when either quoted text or a
                // quoted image exists.
                if ((message.quoted_message != null && !message.quoted_message.isEmpty()) || (message.quotedImage != null && !message.quotedImage.isEmpty())) {
                    ((FreindMessageViewHolder) holder).referece_text_parent_ll.setVisibility(View.VISIBLE);
                    // quoted_userId must be non-null here as well, since equals is called on it.
                    if (message.quoted_userId.equals(message.User_Id))
                        ((FreindMessageViewHolder) holder).referece_text_user_name.setText("You");
                    else
                        ((FreindMessageViewHolder) holder).referece_text_user_name.setText(message.quoted_user);
                } else {
                    ((FreindMessageViewHolder) holder).referece_text_parent_ll.setVisibility(View.GONE);
                }

                if (message.quoted_message != null && !message.quoted_message.isEmpty()) {
                    ((FreindMessageViewHolder) holder).referece_text.setText(message.quoted_message);
                    ((FreindMessageViewHolder) holder).referece_text.setVisibility(View.VISIBLE);
                } else {
                    ((FreindMessageViewHolder) holder).referece_text.setText("");
                    ((FreindMessageViewHolder) holder).referece_text.setVisibility(View.GONE);
                }


                // The quoted thumbnail is loaded at 50 by 50 before its card is made visible.
                if (message.quotedImage != null && !message.quotedImage.isEmpty()) {
                    Glide.with(context).load(message.quotedImage).override(50, 50)
                            .centerCrop().
                            into(((FreindMessageViewHolder) holder).reference_image);
                    ((FreindMessageViewHolder) holder).reference_image_card.setVisibility(View.VISIBLE);
                } else {
                    ((FreindMessageViewHolder) holder).reference_image_card.setVisibility(View.GONE);
                }


                ((FreindMessageViewHolder) holder).referece_text_parent_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterListItemSelected.ItemSelected(message.quoted_user_chatkey);
                    }
                });

                // The friend's post image follows the same 130-pixel rule as the user rows.
                if (message.postimage != null && !message.postimage.isEmpty()) {
                    ((FreindMessageViewHolder) holder).card_laytout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(message.postimage).override(130, 130).
                            centerCrop().into(((FreindMessageViewHolder) holder).post_image);
                } else {
                    ((FreindMessageViewHolder) holder).card_laytout.setVisibility(View.GONE);
                }
                ((FreindMessageViewHolder) holder).post_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FullImageActivityForForum.class);
                        intent.putExtra("url", message.postimage);
                        context.startActivity(intent);
                    }
                });
                // The header is computed against the row above, whatever kind of row that is.
                setTimeTextVisibility(message.timestamp, previousTime, ((FreindMessageViewHolder) holder).timeText);
                ((FreindMessageViewHolder) holder).freind_message_header.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_freind_chat));
                ((FreindMessageViewHolder) holder).displayName.setText(Html.fromHtml(message.Username + "<small>, " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)) + "</small>"));

                // A friend's avatar comes from the message's ImageUrl. When ImageUrl is empty no
                // request is made for profileImage here.
                if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                    try {
                        Glide.with(context).load(message.ImageUrl).circleCrop()
                                .placeholder(AvatarGenerator.avatarImage(context, 60, message.Username)).
                                error(AvatarGenerator.avatarImage(context, 60, message.Username)).
                                into(((FreindMessageViewHolder) holder).profileImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((FreindMessageViewHolder) holder).messageText.setText(message.message);
            } else {
                ((FreindMessageViewHolder) holder).referece_text_parent_ll.setVisibility(View.GONE);
                ((FreindMessageViewHolder) holder).reference_image_card.setVisibility(View.GONE);
                ((FreindMessageViewHolder) holder).card_laytout.setVisibility(View.GONE);
                ((FreindMessageViewHolder) holder).displayName.setText("");
                ((FreindMessageViewHolder) holder).messageText.setText("");
                // Glide.clear cancels any pending load into the avatar and removes the image it
                // shows, so an inactive row shows no avatar.
                Glide.with(context).clear(((FreindMessageViewHolder) holder).profileImage);
            }
        } else if (holder instanceof UserAudioViewHolder) {

            // Audio rows work out the day header from the previous row in the same way as text
            // rows.
            long previousTime = 0;
            if (position > 0) {
                previousTime = mMessagesList.get(position - 1).timestamp;
            }

            // Audio rows only look at quoted_message; these holders have no quoted-image views.
            if (message.quoted_message != null && !message.quoted_message.isEmpty()) {

                ((UserAudioViewHolder) holder).referece_text_parent_ll.setVisibility(View.VISIBLE);
                ((UserAudioViewHolder) holder).referece_text.setText(message.quoted_message);
                // quoted_userId must be non-null when quoted_message is present, since equals is
                // called on it.
                if (message.quoted_userId.equals(message.User_Id))
                    ((UserAudioViewHolder) holder).referece_text_user_name.setText("You");
                else
                    ((UserAudioViewHolder) holder).referece_text_user_name.setText(message.quoted_user);
            } else {
                ((UserAudioViewHolder) holder).referece_text_parent_ll.setVisibility(View.GONE);
                ((UserAudioViewHolder) holder).referece_text_user_name.setText("");
                ((UserAudioViewHolder) holder).referece_text.setText("");
            }

            ((UserAudioViewHolder) holder).referece_text_parent_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterListItemSelected.ItemSelected(message.quoted_user_chatkey);
                }
            });

            setTimeTextVisibility(message.timestamp, previousTime, ((UserAudioViewHolder) holder).timeText);
            ((UserAudioViewHolder) holder).user_audio_header.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_user_chat));
            ((UserAudioViewHolder) holder).displayName.setText(Html.fromHtml(message.Username + "<small>, " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)) + "</small>"));
            if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                try {
                    Glide.with(context).load(message.ImageUrl).circleCrop()
                            .placeholder(AvatarGenerator.avatarImage(context, 60, message.Username)).
                            error(AvatarGenerator.avatarImage(context, 60, message.Username)).
                            into(((UserAudioViewHolder) holder).profileImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The file name is joined to the audio folder. A name with ".." parts can resolve
            // outside that folder, which is why the next line checks.
            File filepath = new File(basefilePath, message.FileName);
            // Computed once per bind and captured by the click listener, so the tap uses the same
            // decision as the icon.
            final boolean inAudioFolder = isInAudioFolder(filepath);

            // The play icon appears only when the file is inside the folder and already present;
            // every other case shows the download icon.
            if (inAudioFolder && filepath.exists()) {
                ((UserAudioViewHolder) holder).play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            } else {
                ((UserAudioViewHolder) holder).play_pause_button.setImageResource(R.drawable.ic_direct_download);
            }


            ((UserAudioViewHolder) holder).play_pause_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A path outside the audio folder makes the tap do nothing at all.
                    if (!inAudioFolder) {
                        return;
                    }
                    // An IOException from setMediaPlayer, raised when the file cannot be set or
                    // prepared, ends up here and is printed. By then setMediaPlayer has already
                    // released the player and closed the dialog.
                    try {
                        if (filepath.exists()) {
                            // Playback is only attempted once RECORD_AUDIO is granted, because the
                            // dialog attaches a Visualizer. Without it, the permission callback is
                            // asked instead and nothing plays.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                isPermissionTrue.goforPermission(true);
                            } else {
                                setMediaPlayer(filepath.toString(), message.Username, CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)), message.ImageUrl);
                            }
                        } else {
                            // A file that is in the folder but missing is passed back with the
                            // position captured at bind time and true.
                            chatListItemSelected.ItemSelected(position, true);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (holder instanceof FreindAudioViewHolder) {


            // The day header is set before the Isactive check, so inactive friend audio rows still
            // show it.
            long previousTime = 0;
            if (position > 0) {
                previousTime = mMessagesList.get(position - 1).timestamp;
            }
            if (message.quoted_message != null && !message.quoted_message.isEmpty()) {
                ((FreindAudioViewHolder) holder).referece_text_parent_ll.setVisibility(View.VISIBLE);
                ((FreindAudioViewHolder) holder).referece_text.setText(message.quoted_message);
                if (message.quoted_userId.equals(message.User_Id))
                    ((FreindAudioViewHolder) holder).referece_text_user_name.setText("You");
                else
                    ((FreindAudioViewHolder) holder).referece_text_user_name.setText(message.quoted_user);
            } else {
                ((FreindAudioViewHolder) holder).referece_text_parent_ll.setVisibility(View.GONE);
                ((FreindAudioViewHolder) holder).referece_text_user_name.setText("");
                ((FreindAudioViewHolder) holder).referece_text.setText("");
            }

            ((FreindAudioViewHolder) holder).referece_text_parent_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterListItemSelected.ItemSelected(message.quoted_user_chatkey);
                }
            });

            // The header is set here for both active and inactive friend audio rows.
            setTimeTextVisibility(message.timestamp, previousTime, ((FreindAudioViewHolder) holder).timeText);
            // Only active friend audio rows get a name, an avatar, an icon and a working button.
            if (message.Isactive) {
                ((FreindAudioViewHolder) holder).displayName.setText(Html.fromHtml(message.Username + "<small>, " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)) + "</small>"));
                if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                    try {
                        Glide.with(context).load(message.ImageUrl).circleCrop()
                                .placeholder(AvatarGenerator.avatarImage(context, 60, message.Username)).
                                error(AvatarGenerator.avatarImage(context, 60, message.Username)).
                                into(((FreindAudioViewHolder) holder).profileImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The friend's file is resolved and checked against the audio folder exactly as in
                // the user audio rows.
                File filepath = new File(basefilePath, message.FileName);
                final boolean inAudioFolder = isInAudioFolder(filepath);

                if (inAudioFolder && filepath.exists()) {
                    ((FreindAudioViewHolder) holder).play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                } else {
                    ((FreindAudioViewHolder) holder).play_pause_button.setImageResource(R.drawable.ic_direct_download);
                }


                ((FreindAudioViewHolder) holder).play_pause_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A path outside the folder makes the tap do nothing, as in the user audio
                        // branch.
                        if (!inAudioFolder) {
                            return;
                        }
                        try {
                            if (filepath.exists()) {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    isPermissionTrue.goforPermission(true);
                                } else {
                                    setMediaPlayer(filepath.toString(), message.Username, CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)), message.ImageUrl);
                                }
                            } else {
                                chatListItemSelected.ItemSelected(position, true);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                ((FreindAudioViewHolder) holder).displayName.setText("");
                // An inactive row loses its name and avatar, and removing the click listener makes
                // its button do nothing.
                Glide.with(context).clear(((FreindAudioViewHolder) holder).profileImage);
                ((FreindAudioViewHolder) holder).play_pause_button.setOnClickListener(null);
            }

        }
    }


    @Override
    public int getItemCount() {
        return mMessagesList.size();
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, before the prefix
     * test. With base /a/audio, a file named x.m4a becomes /a/audio/x.m4a and passes, while
     * ../x.m4a becomes /a/x.m4a and fails.
     */
    private boolean isInAudioFolder(File file) {
        try {
            // With no base folder, new File("") becomes the process's current working directory
            // once made canonical.
            File base = basefilePath != null ? basefilePath : new File("");
            String basePath = base.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is added so a sibling such as /a/audio2/x.m4a does not pass for base
            // /a/audio. The base folder itself also fails, since its path lacks the trailing
            // separator.
            return target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be made canonical counts as outside the folder.
            return false;
        }
    }

    /**
     * Builds the full-screen player for one file and takes the adapter's shared player over. It
     * throws the IOException from setDataSource or prepare after cleaning up.
     */
    private void setMediaPlayer(String path, String username, String time, String imageUrl) throws IOException {
        // This local handler only carries the first progress update; later updates are posted
        // through the field handler inside startPlayProgressUpdater.
        Handler handler = new Handler();
        Dialog myDialog;
        // The dialog fills the screen with a transparent window background, so the layout's own
        // design shows through.
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.audio_player);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView play_pause_button = myDialog.findViewById(R.id.play_pause_button);
        SeekBar video_seek_bar = myDialog.findViewById(R.id.video_seek_bar);
        // musicWave is pointed at this dialog's view before prepareVisualizer, so waveform frames
        // draw into the dialog that is open.
        musicWave = myDialog.findViewById(R.id.musicWave);

        TextView total_time = myDialog.findViewById(R.id.total_time);
        ImageView userIcon = myDialog.findViewById(R.id.user_icon);
        TextView user_name = myDialog.findViewById(R.id.user_name);
        TextView messageTime = myDialog.findViewById(R.id.msz_time);
        // The 40-pixel circular avatar falls back to a generated one from the username; load
        // exceptions are dropped.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                Glide.with(context).load(imageUrl).override(40, 40).circleCrop()
                        .placeholder(AvatarGenerator.avatarImage(context, 40, username)).
                        error(AvatarGenerator.avatarImage(context, 40, username)).
                        into(userIcon);

            } catch (Exception e) {
            }
        }
        messageTime.setText(time);
        user_name.setText(username);

        // Consumes every touch on the name. On release, an X within the view's right padding (the
        // close icon) dismisses the dialog, which in turn fires the dismiss listener.
        user_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() >= (user_name.getWidth() - user_name.getTotalPaddingRight())) {
                        if (myDialog != null && myDialog.isShowing())
                            myDialog.dismiss();
                    }
                }
                return true;
            }
        });


        // The dialog is shown before the player is prepared. A failure in prepare therefore has to
        // dismiss it again in the catch block.
        myDialog.show();
        // A new player replaces whatever mp held before; notifyMediaPlayer only ever releases the
        // one held at dismiss time.
        mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            // Dismissing the dialog goes through notifyMediaPlayer, so the player and visualizer
            // are released whether playback is running, paused or finished.
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    notifyMediaPlayer();
                }
            });
            // prepare is synchronous, so the duration is known right after it returns.
            if (mp != null) {
                mp.prepare();
            }
        } catch (IOException e) {
            // The player is released and mp set to null before dismiss. That way the dismiss
            // listener's notifyMediaPlayer finds no player and does not touch a visualizer this
            // player never got.
            mp.release();
            mp = null;
            myDialog.dismiss();
            throw e;
        }
        // The seek bar's max is the duration in milliseconds, so bar progress and player position
        // share one unit.
        video_seek_bar.setMax(mp.getDuration());
        // total_time first shows the full duration. It is the TextView later passed to the
        // updater, so during playback it shows elapsed time, and remaining time while the user
        // drags.
        total_time.setText(convertMilliSeconds(mp.getDuration()));
        // The visualizer needs the prepared player's audio session id, so it is created only after
        // prepare.
        prepareVisualizer();

        // The player starts right away with capture on, and the first progress update comes 1000
        // ms later.
        if (mp != null) {
            mVisualizer.setEnabled(true);
            mp.start();
            isMediaPlaying = true;
            play_pause_button.setImageResource(R.drawable.ic_playvideo_pause);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayProgressUpdater(video_seek_bar, mp, play_pause_button, total_time);
                }
            }, 1000);
        }
        // Pause turns visualizer capture off, so the waveform stops with the sound. Resume turns
        // it back on and posts a new updater 1000 ms later, because the earlier loop ends once the
        // player stops playing.
        play_pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp != null && mp.isPlaying()) {
                    mVisualizer.setEnabled(false);
                    mp.pause();
                    isMediaPlaying = false;
                    play_pause_button.setImageResource(R.drawable.ic_playvideo_audio);

                } else {
                    if (mp != null) {
                        mVisualizer.setEnabled(true);
                        mp.start();
                        isMediaPlaying = true;
                        play_pause_button.setImageResource(R.drawable.ic_playvideo_pause);
                        Runnable updater = new Runnable() {
                            public void run() {
                                startPlayProgressUpdater(video_seek_bar, mp, play_pause_button, total_time);
                            }
                        };
                        handler.postDelayed(updater, 1000);
                    }
                }
            }
        });
        // Only drags by the user seek the player; the updater's own setProgress calls arrive with
        // fromuser false and are ignored.
        video_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                if (mp != null && fromuser == true) {
                    // The text shows time left. With a 180000 ms track dragged to 60000, rest_time
                    // is 120000 and the text reads "02:00".
                    int rest_time = mp.getDuration() - i;
                    total_time.setText(convertMilliSeconds(rest_time));
                    mp.seekTo(i);

                    // While paused, one updater pass runs at once. Since the player is not playing
                    // it takes the stop branch, which writes the player position into the text and
                    // leaves the bar where the user dropped it unless that is the end.
                    if (!isMediaPlaying) {
                        startPlayProgressUpdater(seekBar, mp, play_pause_button, total_time);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * The order matters: a Visualizer starts out disabled, and its capture size may only be
     * changed while it is disabled, so size and listener are set before it is enabled.
     */
    private void prepareVisualizer() {
        // Create the Visualizer object and attach it to our media player.
        mVisualizer = new Visualizer(mp.getAudioSessionId());
        // The largest capture size the device allows gives the waveform as many samples per frame
        // as possible.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Waveform capture is requested and FFT capture is not, so only onWaveFormDataCapture
        // delivers data. Frames arrive at half the highest capture rate.
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                musicWave.updateVisualizer(bytes);
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);

        // Capture is turned on here and then toggled by play, pause and the updater's stop branch.
        mVisualizer.setEnabled(true);
    }


    private void setTimeTextVisibility(long timestamp, long previousTimestamp, TextView timeText) {
        // A previous timestamp of 0 marks the first row. The header is always shown there.
        if (previousTimestamp == 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(dayHeader(timestamp));
        } else {
            // Both times are read in the device's default time zone, so day boundaries follow
            // local midnight.
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTimeInMillis(timestamp);
            calendar2.setTimeInMillis(previousTimestamp);
            // Two times count as one day only when year, month and day of month all match. A
            // message at 23:50 followed by one at 00:10 the next day gets a new header.
            boolean sameDay = (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
            if (sameDay) {
                timeText.setVisibility(View.GONE);
                timeText.setText("");
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(dayHeader(timestamp));
            }
        }
    }

    /**
     * "Today", "YEsterday" or the date in the "MMMM dd, yyyy" pattern.
     */
    private static String dayHeader(long timestamp) {
        // The day is compared with the current clock, so a header's text can change as time passes
        // between binds.
        Calendar calendar1 = Calendar.getInstance();
        Calendar yesterdaay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Yesterday is now minus one calendar day, so the test is by local date and not a 24-hour
        // window. A message sent at 23:00 and shown at 01:00 the next day is labelled "YEsterday".
        yesterdaay.add(Calendar.DATE, -1);
        calendar1.setTimeInMillis(timestamp);
        if (calendar1.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            return "Today";
        } else if (calendar1.get(Calendar.YEAR) == yesterdaay.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == yesterdaay.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == yesterdaay.get(Calendar.DAY_OF_MONTH)) {
            return "YEsterday";
        } else {
            // Any other day is formatted by CommonUtils.getTime with the full month name, day and
            // year pattern.
            return CommonUtils.getTime(timestamp, "MMMM dd, yyyy");
        }
    }

    /**
     * Copies the player position into the seek bar and the elapsed-time text. While the player
     * reports playing, it reschedules itself on the adapter's handler every 1000 ms. Once playback
     * has stopped, one final pass pauses and disables visualizer capture, which ends the loop;
     * unless the user paused, it also resets the bar to 0 and sets the text to "00:00".
     */
    private void startPlayProgressUpdater(SeekBar seekBar, MediaPlayer mediaplyer, ImageView playbtn, TextView runningtime) {
        // Runs on the handler's thread, so it can touch the seek bar and text views directly.
        if (mediaplyer != null) {
            try {
                seekBar.setProgress(mediaplyer.getCurrentPosition());
                runningtime.setText(convertMilliSeconds(mediaplyer.getCurrentPosition()));
                // The end is detected by exact equality between bar progress and duration. When
                // they match, the button goes back to the play icon and isMediaPlaying becomes
                // false.
                if (seekBar.getProgress() == mediaplyer.getDuration()) {
                    isMediaPlaying = false;
                    playbtn.setImageResource(R.drawable.ic_playvideo_audio);
                }
                // The loop continues only while the player reports playing, one pass every 1000
                // ms.
                if (mediaplyer.isPlaying()) {
                    Runnable notification = new Runnable() {
                        public void run() {
                            startPlayProgressUpdater(seekBar, mediaplyer, playbtn, runningtime);
                        }
                    };
                    handler.postDelayed(notification, 1000);
                } else {
                    // This branch is reached after a user pause, at the end of the track, or on a
                    // one-off pass after a seek while paused.
                    mediaplyer.pause();
                    mVisualizer.setEnabled(false);
                    playbtn.setImageResource(R.drawable.ic_playvideo_audio);
                    // The bar and the text return to the start when playback ran out without a
                    // user pause, or when the bar sits at the very end. After a user pause they
                    // stay where they are.
                    if (isMediaPlaying || seekBar.getProgress() == mediaplyer.getDuration()) {
                        seekBar.setProgress(0);
                        runningtime.setText("00:00");
                    }
                }
            } catch (Exception e) {
                // Once the dialog is dismissed the captured player is released. A pass that is
                // still pending then fails on its first player call, lands here, and schedules
                // nothing further, which ends the loop.
                e.printStackTrace();
            }
        }
    }


    /**
     * Formats milliseconds as minutes and seconds, with hours in front when there are any. 3723000
     * gives "1:02:03", 185000 gives "03:05", 42000 gives "00:42", and anything under one second
     * gives "00:00".
     */
    private String convertMilliSeconds(int totaltime) {
        String time = "00:00";
        // Hours are split off first and only the remainder is used for minutes and seconds;
        // leftover milliseconds are dropped.
        int hrs = totaltime / (60 * 60 * 1000);
        totaltime = totaltime % (60 * 60 * 1000);
        int min = totaltime / (60 * 1000);
        int sec = (totaltime % (60 * 1000)) / 1000;
        // With hours present, minutes and seconds are zero-padded to two digits and the hours are
        // left unpadded.
        if (hrs > 0) {
            if (min < 10) {
                time = hrs + ":0" + min;
                if (sec < 10) {
                    time = hrs + ":0" + min + ":0" + sec;
                } else
                    time = hrs + ":0" + min + ":" + sec;
            } else {
                time = hrs + ":" + min;
                if (sec < 10) {
                    time = hrs + ":" + min + ":0" + sec;
                } else
                    time = hrs + ":" + min + ":" + sec;
            }
            return time;
        } else if (min > 0) {
            if (min < 10) {
                time = "0" + min;
                if (sec < 10) {
                    time = "0" + min + ":0" + sec;
                } else time = "0" + min + ":" + sec;
            } else {
                time = "" + min;
                if (sec < 10) {
                    time = min + ":0" + sec;
                } else time = min + ":" + sec;
            }
            return time;
        } else if (sec > 0) {
            if (sec < 10) {
                time = "00:0" + sec;
            } else time = "00:" + sec;
            return time;
        }
        // Zero, sub-second and negative inputs all fall through to "00:00", since no part is
        // positive.
        return time;
    }

    /**
     * Returns the chat key of the first message; an empty list makes List.get(0) throw
     * IndexOutOfBoundsException.
     */
    public String geFirstItemKey() {
        return mMessagesList.get(0).chatkey;
    }

    /**
     * maxLine selects the mode: 0 cuts to the first line with no link, a positive value cuts to
     * that many lines and adds expandText only when the text reaches that many lines, and a
     * negative value shows everything followed by expandText.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore, final Messages messages) {

        // The first call stores the full original text in the tag. Later calls, which run on cut
        // text, keep that original for expanding.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line data exists only after layout, so the work waits for the next global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once for each call of this method.
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                if (tv != null) {
                    try {
                        if (maxLine == 0) {
                            lineEndIndex = tv.getLayout().getLineEnd(0);
                            text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " ";
                        } else if (maxLine > 0 && tv.getLineCount() < maxLine) {
                            lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                            text = tv.getText().subSequence(0, lineEndIndex) + " ";
                        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                            lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                            text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                        } else {
                            lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                            text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                        }
                        tv.setText(text);
                        // LinkMovementMethod lets the clickable span below receive taps.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // The text is parsed again with Html.fromHtml, and the expand or collapse
                        // span is attached to the result.
                        tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore, messages), TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        // Failures such as a null layout, or a negative end index when the cut
                        // line is shorter than expandText, are printed and leave the text as it
                        // was set.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the first occurrence of spanableText is made clickable, found by indexOf. If the text
     * holds no such occurrence, no span is added.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore, final Messages messages) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // Setting the view's own layout params requests a layout, which fires the
                    // global layout listener that the next makeTextViewResizable call adds.
                    tv.setLayoutParams(tv.getLayoutParams());
                    // The full original text is put back from the tag before the new mode cuts it
                    // again.
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // The message's isViewOpen records the state. Expanding switches to full text
                    // with "View Less", and collapsing goes back to 4 lines with "View More".
                    if (viewMore) {
                        messages.isViewOpen = true;
                        makeTextViewResizable(tv, -1, "View Less", false, messages);
                    } else {
                        messages.isViewOpen = false;
                        makeTextViewResizable(tv, 4, "View More", true, messages);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }


    /**
     * An inner class, so its long-press menu can reach the adapter's context and delete callback.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView messageText;
        TextView displayName;
        ImageView profileImage;
        RelativeLayout user_message_header;
        TextView timeText;
        LinearLayout referece_text_parent_ll;
        TextView referece_text_user_name;
        TextView referece_text;
        ImageView post_image;
        CardView card_laytout;
        RelativeLayout root_layout;
        CardView reference_image_card;
        ImageView reference_image;

        /**
         * The user text row has a long-press Delete menu; the friend text holder has none.
         */
        MessageViewHolder(View view) {
            super(view);
            messageText = view.findViewById(R.id.textContentUser);
            displayName = view.findViewById(R.id.user_name);
            profileImage = view.findViewById(R.id.imageView2);
            user_message_header = view.findViewById(R.id.user_message_header);
            timeText = view.findViewById(R.id.timeText);
            referece_text_parent_ll = view.findViewById(R.id.referece_text_parent_ll);
            referece_text_user_name = view.findViewById(R.id.referece_text_user_name);
            referece_text = view.findViewById(R.id.referece_text);
            post_image = view.findViewById(R.id.post_image);
            card_laytout = view.findViewById(R.id.card_laytout);
            root_layout = view.findViewById(R.id.layout1);
            reference_image_card = view.findViewById(R.id.reference_image_card);
            reference_image = view.findViewById(R.id.reference_image);
            // A long press always consumes the event and shows a two-item dialog.
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    CharSequence options[] = new CharSequence[]{"Delete", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Delete this message");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Delete reports the holder's position at tap time with false. That
                            // position is -1 (RecyclerView.NO_POSITION) if the row is no longer in
                            // the adapter.
                            if (i == 0) {
                                chatListItemSelected.ItemSelected(getAdapterPosition(), false);
                            }
                            if (i == 1) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        }

    }


    /**
     * Static, since it needs nothing from the adapter: it only looks up views and sets padding.
     */
    static class FreindMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView displayName;
        ImageView profileImage;
        TextView timeText;
        RelativeLayout freind_message_header;
        LinearLayout referece_text_parent_ll;
        TextView referece_text_user_name;
        TextView referece_text;
        ImageView post_image;
        CardView card_laytout;
        CardView reference_image_card;
        ImageView reference_image;


        FreindMessageViewHolder(View view) {
            super(view);

            freind_message_header = view.findViewById(R.id.freint_message_header);
            messageText = view.findViewById(R.id.textContentFriend);
            // Padding is set in raw pixels in code, so it overrides the layout file and does not
            // scale with screen density.
            messageText.setPadding(25, 8, 15, 0);
            displayName =  view.findViewById(R.id.user_name_friend);
            displayName.setPadding(25, 0, 15, 8);
            profileImage = view.findViewById(R.id.imageView3);
            timeText = view.findViewById(R.id.timeText);
            referece_text_parent_ll = view.findViewById(R.id.referece_text_parent_ll);
            referece_text_user_name = view.findViewById(R.id.referece_text_user_name);
            referece_text = view.findViewById(R.id.referece_text);
            post_image = view.findViewById(R.id.post_image);
            card_laytout = view.findViewById(R.id.card_laytout);
            reference_image_card = view.findViewById(R.id.reference_image_card);
            reference_image = view.findViewById(R.id.reference_image);}
    }

    /**
     * Inner, like MessageViewHolder, so its long-press Delete menu can reach context and
     * chatListItemSelected.
     */
    public class UserAudioViewHolder extends RecyclerView.ViewHolder {
        ImageView play_pause_button;
        TextView displayName;
        ImageView profileImage;
        SeekBar video_seek_bar;
        RelativeLayout user_audio_header;
        TextView running_time, total_time, timeText;
        LinearLayout referece_text_parent_ll;
        TextView referece_text_user_name;
        TextView referece_text;

        UserAudioViewHolder(View view) {
            super(view);
            play_pause_button = view.findViewById(R.id.play_pause_button);
            displayName = view.findViewById(R.id.user_name);
            profileImage = view.findViewById(R.id.imageView2);
            video_seek_bar = view.findViewById(R.id.video_seek_bar);
            running_time = view.findViewById(R.id.running_time);
            total_time = view.findViewById(R.id.total_time);
            timeText = view.findViewById(R.id.timeText);
            user_audio_header = view.findViewById(R.id.user_audio_header);
            referece_text_parent_ll = view.findViewById(R.id.referece_text_parent_ll);
            referece_text_user_name = view.findViewById(R.id.referece_text_user_name);
            referece_text = view.findViewById(R.id.referece_text);
            // This is the same Delete and Cancel dialog as on user text rows, reporting the
            // adapter position with false.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    CharSequence options[] = new CharSequence[]{"Delete", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Delete this message");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (i == 0) {
                                chatListItemSelected.ItemSelected(getAdapterPosition(), false);
                            }
                            if (i == 1) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        }
    }

    /**
     * Static, with no long-press menu, so friend audio rows cannot be deleted from the list.
     */
    static class FreindAudioViewHolder extends RecyclerView.ViewHolder {
        ImageView play_pause_button;
        TextView displayName;
        ImageView profileImage;
        SeekBar video_seek_bar;
        RelativeLayout freind_audio_header;
        TextView running_time, total_time, timeText;
        LinearLayout referece_text_parent_ll;
        TextView referece_text_user_name;
        TextView referece_text;

        FreindAudioViewHolder(View view) {
            super(view);
            play_pause_button = view.findViewById(R.id.play_pause_button);
            displayName = view.findViewById(R.id.user_name_friend);
            profileImage = view.findViewById(R.id.imageView3);
            video_seek_bar = view.findViewById(R.id.video_seek_bar);
            running_time = view.findViewById(R.id.running_time);
            total_time = view.findViewById(R.id.total_time);
            timeText = view.findViewById(R.id.timeText);
            referece_text_parent_ll = view.findViewById(R.id.referece_text_parent_ll);
            referece_text_user_name = view.findViewById(R.id.referece_text_user_name);
            referece_text = view.findViewById(R.id.referece_text);
        }
    }

}
