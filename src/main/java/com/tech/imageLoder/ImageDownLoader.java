package com.tech.imageLoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tech.restapi.RestApiController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a test's images into its FileCache folder (or the cache's root when isTestFile is
 * false). downloadImage blocks, so callers run it off the main thread; the listener is told on the
 * main thread.
 */
public class ImageDownLoader {

    private final FileCache fileCache;
    private final ImageLoadedComplete imageLoadedComplete;
    private final boolean isTestFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageDownLoader(Context context, ImageLoadedComplete imageLoadedComplete, boolean isTestFile, String testId) {
        this.imageLoadedComplete = imageLoadedComplete;
        this.isTestFile = isTestFile;
        fileCache = isTestFile ? new FileCache(context, testId) : new FileCache(context);
    }

    /**
     * Saves the file at url and then tells the listener its path; a failed download throws and
     * tells nothing.
     */
    public void downloadImage(String url, String testId) throws IOException {
        File file = getFile(url, testId);
        HttpURLConnection conn = (HttpURLConnection) new URL(RestApiController.serverUrl(url)).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
            Utils.CopyStream(is, os);
        } finally {
            conn.disconnect();
        }
        final String path = file.getAbsolutePath();
        mainHandler.post(() -> imageLoadedComplete.loadedComplete(path));
    }

    /**
     * The file the download of url is saved to.
     */
    protected File getFile(String url, String testId) {
        return fileCache.getTestFile(url, isTestFile ? testId : "");
    }
}
