/*
 * One file's URL on the file server, where each transfer runs as plain HTTP on the shared worker
 * thread and fails with an IOException, whereas the SDK fails its tasks with a StorageException.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): one file's place on
 * the file server.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String url;

    StorageReference(FirebaseStorage storage, String url) {
        this.storage = storage;
        this.url = url;
    }

    /**
     * Uri.encode also escapes slashes, so a name like a/b becomes the single segment a%2Fb, while
     * the SDK's child treats a slash-separated path as nested folders.
     */
    public StorageReference child(String name) {
        return new StorageReference(storage, url + "/" + Uri.encode(name));
    }

    public UploadTask putFile(Uri file) {
        return putFile(file, new StorageMetadata.Builder().build());
    }

    /**
     * Sends the content behind the uri (file or content) to this place.
     */
    public UploadTask putFile(Uri file, StorageMetadata metadata) {
        UploadTask upload = new UploadTask();
        FirebaseStorage.WORKER.execute(() -> {
            try {
                byte[] bytes = read(file);
                HttpURLConnection connection = open();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                connection.setRequestProperty("Content-Type",
                        metadata.contentType != null ? metadata.contentType : "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    for (int sent = 0; sent < bytes.length; sent += 8192) {
                        int length = Math.min(8192, bytes.length - sent);
                        out.write(bytes, sent, length);
                        upload.progress(new UploadTask.TaskSnapshot(sent + length, bytes.length));
                    }
                }
                check(connection);
                upload.source.setResult(new UploadTask.TaskSnapshot(bytes.length, bytes.length));
            } catch (IOException | RuntimeException e) {
                upload.source.setException(e instanceof IOException ? e : new IOException(e));
            }
        });
        return upload;
    }

    /**
     * This file's download URL, once the server confirms that it holds the file.
     */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> done = new TaskCompletionSource<>();
        FirebaseStorage.WORKER.execute(() -> {
            try {
                HttpURLConnection connection = open();
                connection.setRequestMethod("HEAD");
                check(connection);
                // The download URL is the file's own URL, without the access token that the SDK's
                // download URLs carry.
                done.setResult(Uri.parse(url));
            } catch (IOException e) {
                done.setException(e);
            }
        });
        return done.getTask();
    }

    /**
     * Fetches this file into the local file.
     */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask download = new FileDownloadTask();
        FirebaseStorage.WORKER.execute(() -> {
            try {
                HttpURLConnection connection = open();
                // Unlike the SDK, this download reports no progress, so progress listeners on the
                // task never hear from it.
                check(connection);
                long total = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; total += read)
                        out.write(buffer, 0, read);
                }
                download.source.setResult(new FileDownloadTask.TaskSnapshot(total));
            } catch (IOException e) {
                download.source.setException(e);
            }
        });
        return download;
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private void check(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK)
            throw new IOException(connection.getRequestMethod() + " " + url + ": HTTP " + status);
    }

    private byte[] read(Uri file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = storage.context.getContentResolver().openInputStream(file)) {
            if (in == null)
                throw new IOException("Cannot read " + file);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; )
                bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
