/*
 * Binds a chat list of Messages into four row kinds, chosen by each message's user_type: user
 * text, friend text, user audio and friend audio. Audio rows look for the message's file under the
 * chat audio folder from CommonUtils. Tapping play opens a full-screen player dialog when the file
 * exists, or passes the row position to the DownloadAudioFile callback when it is missing. The
 * current player lives in mp, with a Visualizer that feeds waveform bytes to the dialog's
 * MusicWave view, and dismissing the dialog releases both through notifyMediaPlayer. Progress is
 * polled once a second by startPlayProgressUpdater, which stops as soon as mp no longer refers to
 * the player it was started for.
 */
package com.daldevo.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.util.avatargen.AvatarGenerator;
import com.ixnetro.util.musicwave.MusicWave;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.DownloadAudioFile;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Messages> mMessagesList;
    private Context context;
    private MusicWave musicWave;
    /**
     * Callback given a row position when that row's audio file is not on disk yet.
     */
    private DownloadAudioFile chatListItemSelected;
    /**
     * Folder that every audio FileName is resolved against and confined to; see isInBaseFolder.
     */
    private File basefilePath;
    /**
     * Set true when the dialog's play button starts playback, and false after a pause or when the
     * updater sees playback end. The updater uses it to tell a finished track from a user pause.
     */
    private boolean isMediaPlaying;
    private Visualizer mVisualizer;
    /**
     * Handler for the repeating one-second progress ticks, bound to the looper of the thread that
     * builds the adapter.
     */
    private Handler handler=new Handler();
    /**
     * The player currently open in the dialog, or null once released.
     */
    private MediaPlayer mp;

    MessageAdapter(Context context, List<Messages> mMessagesList,DownloadAudioFile chatListItemSelected) {
        this.mMessagesList = mMessagesList;
        this.context=context;
        this.chatListItemSelected=chatListItemSelected;
        // Resolved once, so every bind and bounds check in this adapter uses the same folder.
        basefilePath= CommonUtils.getChatAudioFilePath(context);
    }
    /**
     * Releases the visualizer, if one was created, and the player and clears mp. Called when the
     * player dialog is dismissed.
     */
    public void notifyMediaPlayer(){
        if (mp!=null) {
            // The visualizer is attached to the player's audio session, so it is released before
            // the player.
            if (mVisualizer != null) {
                mVisualizer.release();
                mVisualizer = null;
            }
            mp.release();
            mp = null;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType: 1 is user text, 2 is friend text, 3 is user
        // audio and 4 is friend audio.
        if (viewType == 2) {
        View view= LayoutInflater.from(context).inflate(R.layout.rc_item_message_friend, parent, false);
            return new MessageAdapter.FreindMessageViewHolder(view);
        }
        else if (viewType == 1) {
            View view= LayoutInflater.from(context).inflate(R.layout.message__item_type_user, parent, false);
            return new MessageAdapter.MessageViewHolder(view);
        }
        else  if (viewType == 3) {
            View view= LayoutInflater.from(context).inflate(R.layout.audio_item_type_user, parent, false);
            return new MessageAdapter.UserAudioViewHolder(view);
        }
        else if (viewType == 4)
        {
            View view= LayoutInflater.from(context).inflate(R.layout.audio_message_friend, parent, false);
            return new MessageAdapter.FreindAudioViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // For user_type values 1 to 4 the view type is the value itself; any other value gives -1.
        if (mMessagesList.get(position).user_type==1)
            return 1;
        else if (mMessagesList.get(position).user_type==2)
            return 2;
        else if (mMessagesList.get(position).user_type==3)
            return 3;
        else if (mMessagesList.get(position).user_type==4)
            return 4;
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so each branch sets or clears its views on every bind instead of
        // relying on what they held before.
        final Messages message = mMessagesList.get(position);
        if (holder instanceof MessageViewHolder) {
            MessageAdapter.MessageViewHolder messageViewHolder = (MessageAdapter.MessageViewHolder) holder;
            messageViewHolder.displayName.setText(message.Username + ", " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)));
            if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                Glide.with(messageViewHolder.profileImage.getContext())
                        .load(message.ImageUrl).placeholder(R.drawable.user_icon)
                        .error(R.drawable.user_icon)
                        .circleCrop()
                        .into(messageViewHolder.profileImage);
            }
            messageViewHolder.messageText.setText(message.message);
        } else if (holder instanceof FreindMessageViewHolder) {
            // An inactive friend message is shown as an empty row.
            if (message.Isactive) {
                FreindMessageViewHolder messageViewHolder = (FreindMessageViewHolder) holder;
                messageViewHolder.displayName.setText(message.Username + ", " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)));
                if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                    Glide.with(messageViewHolder.profileImage.getContext())
                            .load(message.ImageUrl).placeholder(R.drawable.freind_icon)
                            .error(R.drawable.freind_icon)
                            .circleCrop()
                            .into(messageViewHolder.profileImage);
                }
                messageViewHolder.messageText.setText(message.message);
            } else {
                // Blanks every view and cancels any pending Glide load, so a recycled holder shows
                // nothing of the message it last bound.
                FreindMessageViewHolder messageViewHolder = (FreindMessageViewHolder) holder;
                messageViewHolder.displayName.setText("");
                messageViewHolder.messageText.setText("");
                Glide.with(messageViewHolder.profileImage.getContext()).clear(messageViewHolder.profileImage);
                messageViewHolder.profileImage.setImageDrawable(null);
            }
        } else if (holder instanceof UserAudioViewHolder) {
            MessageAdapter.UserAudioViewHolder messageViewHolder = (MessageAdapter.UserAudioViewHolder) holder;
            messageViewHolder.displayName.setText(message.Username + ", " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)));
            if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                Glide.with(messageViewHolder.profileImage.getContext())
                        .load(message.ImageUrl).placeholder(R.drawable.freind_icon)
                        .error(R.drawable.freind_icon)
                        .circleCrop()
                        .into(messageViewHolder.profileImage);
            }
            // FileName is resolved under the audio folder. A name containing ".." could lead
            // elsewhere, and the bounds check below decides whether the row may play or download
            // at all.
            final File filePath = new File(basefilePath, message.FileName);
            final boolean inBaseFolder = isInBaseFolder(filePath);
            // Shows the play icon when the file is already on disk and the download icon
            // otherwise. A path outside the folder also gets the download icon, but tapping it
            // does nothing.
            if (inBaseFolder && filePath.exists())
                messageViewHolder.play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            else
                messageViewHolder.play_pause_button.setImageResource(R.drawable.ic_direct_download);

            messageViewHolder.play_pause_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A path outside the folder is ignored. An existing file opens the player
                    // dialog, and a missing one is reported to the callback with this row's
                    // position and true.
                    if (!inBaseFolder)
                        return;
                    try {
                        if (filePath.exists()) {
                                setMediaPlayer(filePath.toString(),message.Username,CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)),message.ImageUrl);
                        } else {
                        chatListItemSelected.ItemSelected(position,true);
                                      }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof FreindAudioViewHolder) {
            if (message.Isactive) {
                MessageAdapter.FreindAudioViewHolder messageViewHolder = (MessageAdapter.FreindAudioViewHolder) holder;
                messageViewHolder.displayName.setText(message.Username + ", " + CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)));
                if (message.ImageUrl != null && !message.ImageUrl.isEmpty()) {
                    Glide.with(messageViewHolder.profileImage.getContext())
                            .load(message.ImageUrl).placeholder(R.drawable.freind_icon)
                            .error(R.drawable.freind_icon)
                            .circleCrop()
                            .into(messageViewHolder.profileImage);
                }
                // Same file lookup, icon choice and click handling as the user audio branch above.
                final File filePath = new File(basefilePath, message.FileName);
                final boolean inBaseFolder = isInBaseFolder(filePath);
                if (inBaseFolder && filePath.exists())
                    messageViewHolder.play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                else
                    messageViewHolder.play_pause_button.setImageResource(R.drawable.ic_direct_download);

                messageViewHolder.play_pause_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!inBaseFolder)
                            return;
                        try {
                            if (filePath.exists()) {
                                    setMediaPlayer(filePath.toString(),message.Username,CommonUtils.getTime(message.timestamp, context.getString(R.string.hh_mm)),message.ImageUrl);
                            } else {
                            chatListItemSelected.ItemSelected(position,true);
                                          }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                MessageAdapter.FreindAudioViewHolder messageViewHolder = (MessageAdapter.FreindAudioViewHolder) holder;
                messageViewHolder.displayName.setText("");
                Glide.with(messageViewHolder.profileImage.getContext()).clear(messageViewHolder.profileImage);
                messageViewHolder.profileImage.setImageDrawable(null);
                // The click listener is cleared too, so a recycled row cannot act on the previous
                // message's file.
                messageViewHolder.play_pause_button.setImageDrawable(null);
                messageViewHolder.play_pause_button.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMessagesList.size();
    }

    /**
     * Canonicalises both the audio folder and the candidate file, which resolves ".." and symbolic
     * links. The file is accepted only if its path begins with the folder path plus a separator,
     * and the separator keeps a sibling folder from matching. With base /a/chat, /a/chat/m.mp3
     * passes, while /a/chatx/m.mp3 and /a/other.mp3 (from FileName "../other.mp3") fail. Any
     * IOException during canonicalisation counts as outside.
     */
    private boolean isInBaseFolder(File file) {
        try {
            File base = (basefilePath != null ? basefilePath : new File("")).getCanonicalFile();
            String basePath = base.getPath();
            // A path that already ends in a separator, such as a filesystem root, is left as it
            // is, so no second separator is added.
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Text row for a friend's message. The user row reads the same three views from different ids
     * in its own layout.
     */
    static class FreindMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView displayName;
        ImageView profileImage;
        FreindMessageViewHolder(View view) {
            super(view);
            messageText = (TextView) view.findViewById(R.id.textContentFriend);
            displayName = (TextView) view.findViewById(R.id.user_name_friend);
            profileImage = (ImageView) view.findViewById(R.id.imageView3);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView displayName;
        ImageView profileImage;
        MessageViewHolder(View view) {
            super(view);
            messageText = (TextView) view.findViewById(R.id.textContentUser);
            displayName = (TextView) view.findViewById(R.id.user_name);
            profileImage = (ImageView) view.findViewById(R.id.imageView2);
        }
    }

    /**
     * Audio row holders also look up a seek bar and time labels, but onBindViewHolder never fills
     * them; progress is shown only in the player dialog.
     */
    static class FreindAudioViewHolder extends RecyclerView.ViewHolder {
        ImageView play_pause_button;
        TextView displayName, total_time, running_time;
        ImageView profileImage;
        SeekBar video_seek_bar;
        FreindAudioViewHolder(View view) {
            super(view);
            play_pause_button = (ImageView) view.findViewById(R.id.play_pause_button);
            displayName = (TextView) view.findViewById(R.id.user_name_friend);
            profileImage = (ImageView) view.findViewById(R.id.imageView3);

            video_seek_bar = (SeekBar) view.findViewById(R.id.video_seek_bar);
            running_time = (TextView) view.findViewById(R.id.running_time);
            total_time = (TextView) view.findViewById(R.id.total_time);
        }
    }
    public class UserAudioViewHolder extends RecyclerView.ViewHolder {
        ImageView play_pause_button;
        TextView displayName, total_time, running_time;
        ImageView profileImage;
        SeekBar video_seek_bar;
        UserAudioViewHolder(View view) {
            super(view);
            play_pause_button = (ImageView) view.findViewById(R.id.play_pause_button);
            displayName = (TextView) view.findViewById(R.id.user_name);
            profileImage = (ImageView) view.findViewById(R.id.imageView2);

            video_seek_bar = (SeekBar) view.findViewById(R.id.video_seek_bar);
            running_time = (TextView) view.findViewById(R.id.running_time);
            total_time = (TextView) view.findViewById(R.id.total_time);
        }
    }
    /**
     * Builds and shows a full-screen transparent dialog for one audio message. It then creates the
     * player in mp, prepares it synchronously and sets the seek bar's maximum to the duration in
     * milliseconds, so bar progress and player position share one scale. The order is required:
     * setDataSource before prepare, prepare before getDuration, and the visualizer only once mp
     * exists, since it attaches to mp's audio session. An IOException propagates to the row's
     * click handler, and playback waits for the dialog's play button.
     */
    private  void setMediaPlayer(final String filePath, String username, String msztime, String imageUrl)throws IOException {

        // This local handler only schedules the first progress tick; every later tick uses the
        // adapter's handler field.
        final Handler handler=new Handler();
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.audio_player);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        musicWave = (MusicWave)myDialog.findViewById(R.id.musicWave);
        final ImageView play_pause_button = (ImageView) myDialog.findViewById(R.id.play_pause_button);
        final SeekBar video_seek_bar = (SeekBar) myDialog.findViewById(R.id.video_seek_bar);
        final TextView running_time = (TextView) myDialog.findViewById(R.id.running_time);
        final TextView total_time1 = (TextView) myDialog.findViewById(R.id.total_time);

        ImageView user_icon=(ImageView) myDialog.findViewById(R.id.user_icon);
        final TextView user_name=(TextView) myDialog.findViewById(R.id.user_name);
        TextView msz_time=(TextView) myDialog.findViewById(R.id.msz_time);
        msz_time.setText(msztime);
        user_name.setText(username);
        // Any touch release whose x lies within the view's right padding (the close icon)
        // dismisses the dialog. Every touch event is consumed.
        user_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (user_name.getWidth() - user_name.getTotalPaddingRight())) {
                        if (myDialog!=null) {
                            if (myDialog.isShowing())
                                myDialog.dismiss();
                        }
                        return true;
                    }
                }
                return true;
            }
        });
        // The avatar generated from the username at 40 px serves as placeholder and error image,
        // and any exception from the Glide chain is swallowed.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                Glide.with(context).load(imageUrl)
                        .override(40,40)
                        .circleCrop()
                        .placeholder(AvatarGenerator.avatarImage(context, 40, username))
                        .error(AvatarGenerator.avatarImage(context, 40, username))
                        .into(user_icon);
            }catch (Exception ex){}
        }

        myDialog.show();
        mp = new MediaPlayer();
        mp.setDataSource(filePath);
        // Any dismissal, including a touch on the close area of the name, releases the visualizer
        // and the player through notifyMediaPlayer.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyMediaPlayer();
            }
        });
        if (mp != null)
            mp.prepare();
        final int totalTime = mp.getDuration();
        // Example: a 95,000 ms track gives a bar maximum of 95000 and a total label of "01:35".
        video_seek_bar.setMax(totalTime);
        total_time1.setText(convertMilliSeconds(totalTime));
        prepareVisualizer();

        play_pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp!=null) {
                    // Starting schedules the first tick 1000 ms later, and after that
                    // startPlayProgressUpdater reposts itself. If a pause leaves a tick pending,
                    // that tick finds the player stopped with isMediaPlaying false and only
                    // refreshes the bar once.
                    if (mp.isPlaying()) {
                        mp.pause();
                        isMediaPlaying = false;
                        play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    } else if (mp!=null) {
                        mp.start();
                        isMediaPlaying = true;
                        play_pause_button.setImageResource(R.drawable.ic_pause_black_24dp);
                        Runnable runnable=new Runnable() {
                            @Override
                            public void run() {
                                startPlayProgressUpdater(video_seek_bar,mp,play_pause_button,running_time);
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }
                }
            }
        });

        video_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The updater's own setProgress calls arrive with
                // fromUser false, so they do not feed back into seekTo. While paused, a single
                // updater call refreshes the bar and label without scheduling further ticks.
                if (mp != null&&fromUser) {
                    running_time.setText(convertMilliSeconds(progress));
                    mp.seekTo(progress);
                    if (!isMediaPlaying)
                        startPlayProgressUpdater(seekBar,mp,play_pause_button,running_time);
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
    private void prepareVisualizer() {
        try {
            mVisualizer = new Visualizer(mp.getAudioSessionId());
            // Uses the largest capture size the device allows. Waveform data arrives at half the
            // maximum capture rate and FFT capture is off, so onFftDataCapture is never needed.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                                                   @Override
                                                   public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                                                       musicWave.updateVisualizer(bytes);
                                                   }

                                                   @Override
                                                   public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

                                                   }
                                               },
                    Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Syncs the bar and time text to the player position. While playing, it reposts itself every
     * 1000 ms on the adapter's handler. Once playback stops on its own, it pauses, resets the bar
     * to 0 and shows "00:00".
     */
    private void startPlayProgressUpdater(final SeekBar seekBar, final MediaPlayer mediaPlayer, final ImageView play_pause_button, final TextView runningtime) {
        // Stops stale ticks: once notifyMediaPlayer sets mp to null, or a newer dialog replaces
        // it, a pending callback for the old player returns before touching it.
        if (mediaPlayer == null || mediaPlayer != mp)
            return;
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        runningtime.setText(convertMilliSeconds(mediaPlayer.getCurrentPosition()));
        // Only a position exactly equal to the duration counts as the end here; it clears the
        // playing state and shows the play icon.
        if (seekBar.getProgress() == mediaPlayer.getDuration()) {
            isMediaPlaying = false;
            play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);

        }
        if (mediaPlayer.isPlaying()) {
            Runnable notification=new Runnable() {
                public void run() {
                    startPlayProgressUpdater(seekBar,mediaPlayer,play_pause_button,runningtime);
                }
            };
            handler.postDelayed(notification, 1000);
        }else if (isMediaPlaying || seekBar.getProgress() == mediaPlayer.getDuration()){
            mediaPlayer.pause();
            play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            seekBar.setProgress(0);
            runningtime.setText("00:00");
        }
    }
    /**
     * Formats a millisecond count as mm:ss, or as h:mm:ss from one hour up, padding minutes and
     * seconds to two digits and dropping leftover milliseconds. 3,725,000 splits into 1 h, 2 min
     * and 5 s, giving "1:02:05"; 65,000 gives "01:05" and 7,000 gives "00:07". Anything under
     * 1,000, and any negative value, gives "00:00".
     */
    private String convertMilliSeconds(int milliSec) {
        String milliSeconds = "";
        int millisec = milliSec;
        int hour_musick = millisec / (1000 * 60 * 60);
        millisec = millisec % (1000 * 60 * 60);
        int minute_musick = millisec / (1000 * 60);
        millisec = millisec % (1000 * 60);
        int second_musick = millisec / 1000;
        if (hour_musick > 0) {
            if (minute_musick < 10) {
                milliSeconds = hour_musick + ":0" + minute_musick;
            } else {
                milliSeconds = hour_musick + ":" + minute_musick;
            }
            if (second_musick < 10)
                milliSeconds = milliSeconds + ":0" + second_musick;
            else
                milliSeconds = milliSeconds + ":" + second_musick;

        } else if (minute_musick > 0) {
            if (minute_musick < 10) {
                milliSeconds = "0" + minute_musick;
            } else {
                milliSeconds = "" + minute_musick;
            }
            if (second_musick < 10)
                milliSeconds = milliSeconds + ":0" + second_musick;
            else
                milliSeconds = milliSeconds + ":" + second_musick;
        } else if (second_musick > 0) {
            if (second_musick < 10)
                milliSeconds = "00:0" + second_musick;
            else
                milliSeconds = "00:" + second_musick;
        } else {
            milliSeconds = "00:00";
        }
        return milliSeconds;
    }
}
