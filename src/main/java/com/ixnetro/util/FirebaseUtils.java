/*
 * Uploads the content behind a Uri to the forum's upload endpoint on a new background thread. It
 * reads the whole content into memory, POSTs it as the request body with the partner, group and
 * file name in the query string, and on HTTP 200 takes ImagePath from the JSON reply. The result
 * is then posted back to the main thread, where an empty path also raises a toast. The listener is
 * called once per upload, with the path or "".
 */
package com.ixnetro.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tech.restapi.RestApiController;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a thread's image to the forum server and hands back the stored image's path.
 */
public class FirebaseUtils {
    private static final String UPLOAD = "https://webapi.exam-service.example/api/UploadForumImage";

    public interface UploadListener {
        void onUploaded(String imagePath);
    }

    /**
     * Sends the file behind uri (under the partner's group folder); the listener gets the image's
     * URL on the main thread, or "" when the upload failed.
     */
    public void uploadFromFile(Context context, Uri uri, String partnerId, String groupId, UploadListener listener) {
        // Only the application context is captured, so the background thread holds no reference to
        // the passed context itself.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // This stays "" unless every step succeeds, so a failure at any point reaches the
            // listener as "".
            String path = "";
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream input = app.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1)
                        bytes.write(buffer, 0, read);
                }
                // Each query value is escaped with Uri.encode. A Uri with no last path segment
                // turns into the text "null" through String.valueOf.
                String url = UPLOAD + "?PartnerId=" + Uri.encode(partnerId) + "&GroupId=" + Uri.encode(groupId)
                        + "&FileName=" + Uri.encode(String.valueOf(uri.getLastPathSegment()));
                HttpURLConnection connection = (HttpURLConnection) new URL(RestApiController.serverUrl(url)).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The body is always labelled image/jpeg, whatever kind of file the Uri holds.
                    connection.setRequestProperty("Content-Type", "image/jpeg");
                    try (OutputStream output = connection.getOutputStream()) {
                        bytes.writeTo(output);
                    }
                    // Any status other than 200 leaves the path "" without reading the reply.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream input = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = input.read(buffer)) != -1)
                                body.write(buffer, 0, read);
                        }
                        // optString returns "" when the reply has no ImagePath key, which the
                        // main-thread code treats as a failure.
                        path = new JSONObject(body.toString("UTF-8")).optString("ImagePath");
                    }
                } finally {
                    // The connection is released in finally, whether the request succeeded or
                    // threw.
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy is made so the main-thread lambda can capture it, since path is
            // reassigned above.
            String result = path;
            main.post(() -> {
                if (result.isEmpty())
                    Toast.makeText(app, "Image upload failed", Toast.LENGTH_SHORT).show();
                listener.onUploaded(result);
            });
        }).start();
    }
}
