/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications, and stores and
 * registers new tokens through SessionManager and ServerUtilities. onMessageReceived reads the
 * payload fields and drops the message when SessionManager holds no student id. It applies extra
 * gating to type 1001 and then hands every field to sendNotification. sendNotification raises a
 * persisted counter and builds either a picture or a big-text notification. It then picks a target
 * activity from the message type, wraps it in a back stack, and posts it under an id equal to that
 * type. getBitmapFromURL downloads the picture for the image variant.
 */
package com.tech.sharInstitute;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tech.humanperitus.R;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.notification.Bean.Push_Notification_db_bean;
import com.daldevo.Activity.BookletChaptercontent;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.gcm.ServerUtilities;
import com.zalvitec.prefrence.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    Push_Notification_db_bean push_notification_db_bean;

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // An empty or null token is never sent to the server. The token is registered against
        // whatever student id the session holds at this moment, and kept for the main screen to
        // register once a student has logged in.
        if (!TextUtils.isEmpty(token)) {
            SessionManager.getInstance(getApplicationContext()).setFcmToken(token);
            ServerUtilities.register(MainApplication.getInstance(), SessionManager.getInstance(getApplicationContext()).getStudentId(), token);
        }
    }

    /**
     * Called when message is received.
     *
     * @param RemoteMessage Object representing the message received from Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage RemoteMessage) {
        Log.d(TAG, "data: " + RemoteMessage.getData());

        // Only the data map is read, so a message whose data map is empty is only logged above and
        // never shown.
        if (RemoteMessage.getData().size() > 0) {
            try {
                // Any key absent from the payload comes back as null. A null or non-numeric
                // collapsekey makes Integer.parseInt below throw, and the catch at the end drops
                // the message without a notification.
                String messageText = RemoteMessage.getData().get("message");
                String collapseKey = RemoteMessage.getData().get("collapsekey");
                String title = RemoteMessage.getData().get("title");
                String collapseId = RemoteMessage.getData().get("collapseId");
                String ImageUrl = RemoteMessage.getData().get("ImageUrl");
                String effect = RemoteMessage.getData().get("effect");
                String dependId=RemoteMessage.getData().get("dependId");

                if (SessionManager.getInstance(this).getStudentId() == null || SessionManager.getInstance(this).getStudentId().isEmpty()) {
                    return;
                }
                // Type 1001 is shown only when two things hold: the push-notification setting in
                // SessionManager is on, and collapseId differs from MainApplication's
                // getChatWindowStatus value. For example, collapseId "7" with a status of 7 posts
                // nothing.
                if (Integer.parseInt(collapseKey) == 1001) {


                    //check user notification setting, if push notification is off then do not generate notification
                    if (Integer.parseInt(collapseId) != MainApplication.getInstance().getChatWindowStatus()

                            && SessionManager.getInstance(getApplicationContext()).getPushNotiState()) {
                        sendNotification(messageText, Integer.parseInt(collapseKey), title, ImageUrl, effect,dependId, collapseId);

                    }


                } else {

                    // Every type other than 1001 is posted with no setting checks.
                    sendNotification(messageText, Integer.parseInt(collapseKey), title, ImageUrl, effect,dependId, collapseId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scheduleJob() {
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageText FCM message body received.
     */
    private void sendNotification(String messageText, int messageType, String Title, String ImageUrl, String effect, String dependId, String collapseId) {
        // The counter is raised before anything is built and is persisted, so it keeps growing
        // across messages. Later it becomes the notification's number and is also posted to the
        // navigation screen.
        SessionManager.getInstance(this).setPushNoticount(SessionManager.getInstance(this).getPushNoticount() + 1);
        Notification n = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both null and "0" count as no image. In the image branch getBitmapFromURL is called
        // twice, once for the expanded picture and once for the large icon, and either call yields
        // null if the download fails.
        if (ImageUrl != null && !ImageUrl.isEmpty() && !ImageUrl.equals("0")) {

            n = new NotificationCompat.Builder(getApplicationContext(), getApplication().getString(R.string.notification_channel_id))
                    .setContentTitle(Title)
                    .setContentText(messageText)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(ImageUrl)).bigLargeIcon(null))
                    .setLargeIcon(getBitmapFromURL(ImageUrl)).build();

        }else{
            // Without an image, BigTextStyle lets a long message expand to its full text.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(messageText);
            n = new NotificationCompat.Builder(getApplicationContext(), getApplication().getString(R.string.notification_channel_id))
                    .setContentTitle(Title)
                    .setContentText(messageText)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setStyle(bigTextStyle)
                    .build();
        }

        Intent i0 = new Intent(this, BottomNavigationActivity.class);

        // The back stack holds BottomNavigationActivity's declared parents, then
        // BottomNavigationActivity itself, then the target intent added below. Pressing back from
        // the target therefore lands on BottomNavigationActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(BottomNavigationActivity.class);
        stackBuilder.addNextIntent(i0);
        Intent i = null;
        // Types 1, 3, 4 and 6 open BottomNavigationActivity with a matching moduletype extra, and
        // types 2 and 5 open BookletChaptercontent. Type 1001 and any other value fall to the
        // default with no moduletype.
        switch (messageType) {

            case 1:

                i = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                i.putExtra("moduletype", 1);
                break;

            //Booklet
            case 2:

                i = new Intent(getApplicationContext(), BookletChaptercontent.class);
                i.putExtra("contentid", "");
                // A null or non-numeric collapseId throws here. The exception reaches the catch in
                // onMessageReceived, so nothing is posted, although the counter has already been
                // raised.
                i.putExtra("chapterid", Integer.parseInt(collapseId));

                break;


            case 3:

                i = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                i.putExtra("moduletype", 3);

                break;


            case 4:

                i = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                i.putExtra("moduletype", 4);

                break;


            // Booklet item
            case 5:

                i = new Intent(getApplicationContext(), BookletChaptercontent.class);
                // Type 5 passes collapseId as the content id and dependId as the chapter id, both
                // as strings.
                i.putExtra("contentid", collapseId);
                i.putExtra("chapterid",dependId);
                i.putExtra("isFromNoti",true);
                break;


            case 6:

                i = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                i.putExtra("moduletype", 6);

                break;

            default:
                i = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                break;
        }

        // These extras are added whichever branch built the intent.
        i.putExtra("isFromNotif", true);
        i.putExtra("messageText", messageText);
        i.putExtra("actionid",collapseId);
        stackBuilder.addNextIntent(i);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // The current time, cut to an int, serves as the request code, so each notification gets
        // its own PendingIntent. Without it a later notification would overwrite an earlier one's
        // extras through FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent((int) System.currentTimeMillis(), flag);

        // Tapping the notification removes it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // Only type 1001 honours the mute setting. When muted, OR-ing 0 leaves the defaults
        // without sound or vibration; every other case adds both.
        if (messageType == 1001) {
            if (SessionManager.getInstance(getApplicationContext()).getPushNotiMuteState()) {
                n.defaults |= 0;
                n.defaults |= 0;
            } else {
                n.defaults |= Notification.DEFAULT_VIBRATE;
                n.defaults |= Notification.DEFAULT_SOUND;
            }
        } else {
            n.defaults |= Notification.DEFAULT_VIBRATE;
            n.defaults |= Notification.DEFAULT_SOUND;
        }
        n.contentIntent = pendingIntent;
        n.number = SessionManager.getInstance(this).getPushNoticount();

        // postValue is used because FCM calls onMessageReceived off the main thread.
        BottomNavigationActivity.notificationCount.postValue(SessionManager.getInstance(this).getPushNoticount());

        String channelId = getApplication().getString(R.string.notification_channel_id);

        // The channel is created on every call. Android ignores a repeat create with the same id
        // except for name changes, so the importance set the first time stays in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, getApplication().getString(R.string.app_name), importance);
            mChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        if (notificationManager != null) {
            // The notification id is the message type, so a newer message of the same type
            // replaces the one on screen. Two type 2 messages therefore leave only the second
            // visible.
            notificationManager.notify(messageType, n);
        }
    }

    /**
     * Opens an HTTP connection to src and decodes the response body as a Bitmap. This returns null
     * when the URL is malformed or any IOException occurs, and also when the bytes are not a
     * decodable image. The stream is closed by try-with-resources and the connection is always
     * disconnected in finally.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
