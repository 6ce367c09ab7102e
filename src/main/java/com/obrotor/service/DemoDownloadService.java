/*
 * Runs ExoPlayer media downloads as a foreground service with a progress notification. It takes
 * the shared DownloadManager and DownloadNotificationHelper from the DemoApplication, and uses a
 * PlatformScheduler on API 21 and above. A nested listener watches download state changes, logs
 * progress to standard output, and posts a separate notification for each download that completes
 * or fails.
 */
package com.obrotor.service;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.Nullable;

import com.obrotor.DemoApplication;
import com.google.android.exoplayer2.mylib.R;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

/** A service for downloading media. */
public class DemoDownloadService extends DownloadService {

  /**
   * Job id under which PlatformScheduler registers its scheduled work.
   */
  private static final int JOB_ID = 1;
  /**
   * Id of the ongoing progress notification. Terminal-state notifications start one above it so
   * they never replace it.
   */
  private static final int FOREGROUND_NOTIFICATION_ID = 1;


  public DemoDownloadService() {
    // The progress notification is refreshed every 1000 ms on channel "download_channel". Its name
    // comes from a string resource, and a description resource of 0 means no description is set.
    super(
        FOREGROUND_NOTIFICATION_ID,
        /* foregroundNotificationUpdateInterval= */ 1000L,
        "download_channel",
        R.string.exo_download_notification_channel_name,
        /* channelDescriptionResourceId= */ 0);
  }

  @Override
  protected DownloadManager getDownloadManager() {
    DemoApplication application = (DemoApplication) getApplication();
    DownloadManager downloadManager = application.getDownloadManager();
    DownloadNotificationHelper downloadNotificationHelper =
        application.getDownloadNotificationHelper();
    // Registers a terminal-state listener whose notification ids start at 2, before the manager is
    // handed to the service.
    downloadManager.addListener(
        new TerminalStateNotificationHelper(this, downloadNotificationHelper, FOREGROUND_NOTIFICATION_ID + 1));
    return downloadManager;
  }

  @Override
  protected PlatformScheduler getScheduler() {
    // Below API 21 the method returns null, so no scheduler is used.
    if (Util.SDK_INT < 21) {
      return null;
    }
    return new PlatformScheduler(this, JOB_ID);
  }

  @Override
  protected Notification getForegroundNotification(List<Download> downloads) {
    // Builds the progress notification from the current downloads list, with no tap intent and no
    // message.
    return ((DemoApplication) getApplication())
        .getDownloadNotificationHelper()
        .buildProgressNotification(
            this,
            R.drawable.ic_download,
            /* contentIntent= */ null,
            /* message= */ null,
            downloads);
  }

  /**
   * Creates and displays notifications for downloads when they complete or fail.
   */
  private static final class TerminalStateNotificationHelper implements DownloadManager.Listener {

    private final Context context;
    private final DownloadNotificationHelper notificationHelper;

    /**
     * Advanced after each posted notification so that every completed or failed download gets its
     * own notification. For example, a first completion uses id 2 and a later failure uses id 3.
     */
    private int nextNotificationId;

    public TerminalStateNotificationHelper(
        Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
      // Keeps the application context, so the listener does not hold on to the service itself.
      this.context = context.getApplicationContext();
      this.notificationHelper = notificationHelper;
      nextNotificationId = firstNotificationId;
    }

    @Override
    public void onDownloadChanged(
        DownloadManager downloadManager, Download download, @Nullable Exception finalException) {

      if (download.state == Download.STATE_DOWNLOADING) {

        System.out.println(".onDownloadChanged Downloading size = " + download.getBytesDownloaded());
        System.out.println(".onDownloadChanged Downloading percent = " + download.getPercentDownloaded());
        System.out.println(".onDownloadChanged Downloading total length = " + download.contentLength);
      } else if (download.state == Download.STATE_QUEUED) {

        // Integer division by 1024 logs the queued byte count in whole KiB.
        System.out.println(".onDownloadChanged Queued = =" + download.getBytesDownloaded() / 1024);
      }

      Notification notification;
      if (download.state == Download.STATE_COMPLETED) {
        notification =
            notificationHelper.buildDownloadCompletedNotification(
                context,
                R.drawable.ic_download_done,
                /* contentIntent= */ null,
                Util.fromUtf8Bytes(download.request.data));
      } else if (download.state == Download.STATE_FAILED) {
        notification =
            notificationHelper.buildDownloadFailedNotification(
                context,
                R.drawable.ic_download_done,
                /* contentIntent= */ null,
                Util.fromUtf8Bytes(download.request.data));
      } else {
        // Any state other than completed or failed posts nothing.
        return;
      }

      // The post-increment posts with the current id and then reserves the next one.
      NotificationUtil.setNotification(context, nextNotificationId++, notification);
    }
  }
}
