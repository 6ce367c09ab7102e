package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase's storage SDK, which is not served here. Files live on the file server
 * whose base URL is the app's storage bucket (the backend stand-in serves one); a file's URL is
 * the base URL and its path, which is also its download URL. Transfers run one at a time on a
 * background thread.
 */
public class FirebaseStorage {
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "storage");
        thread.setDaemon(true);
        return thread;
    });
    final Context context;
    private final String bucketUrl;

    private FirebaseStorage(Context context, String bucketUrl) {
        this.context = context;
        this.bucketUrl = bucketUrl;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage(app.getApplicationContext(), app.getOptions().getStorageBucket());
    }

    /**
     * The default app's storage. No default app is set up here, so it only reaches files by their
     * full URL ({@link #getReferenceFromUrl}), which is all that needs no app.
     */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(null, null);
    }

    public StorageReference getReference() {
        if (bucketUrl == null)
            throw new IllegalStateException("No storage bucket: reach files by their URL");
        return new StorageReference(this, bucketUrl);
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://"))
            throw new IllegalArgumentException("Not a file URL: " + fullUrl);
        return new StorageReference(this, fullUrl);
    }
}
