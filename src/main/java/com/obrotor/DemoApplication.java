package com.obrotor;

import android.app.Application;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Holds the player's offline downloads: the cache they are kept in, the manager that fetches them
 * and the helper that builds their notifications.
 */
public class DemoApplication extends Application {

    private static final String DOWNLOAD_CHANNEL_ID = "download_channel";

    private ExoDatabaseProvider databaseProvider;
    private Cache downloadCache;
    private DownloadManager downloadManager;
    private DownloadNotificationHelper downloadNotificationHelper;

    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            databaseProvider = new ExoDatabaseProvider(this);
            downloadCache = new SimpleCache(new File(getFilesDir(), "downloads"), new NoOpCacheEvictor(), databaseProvider);
        }
        return downloadCache;
    }

    public synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            Cache cache = getDownloadCache();
            downloadManager = new DownloadManager(this, databaseProvider, cache, new DefaultHttpDataSource.Factory(),
                    Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    public synchronized DownloadNotificationHelper getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null)
            downloadNotificationHelper = new DownloadNotificationHelper(this, DOWNLOAD_CHANNEL_ID);
        return downloadNotificationHelper;
    }
}
