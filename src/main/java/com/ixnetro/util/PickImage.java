package com.ixnetro.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.ixnetro.listeners.PickImageInterFace;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the image a gallery pick or a camera capture returned and hands it to the listener as a
 * bitmap, its extension and its bytes in Base64.
 */
public class PickImage {
    private final Activity activity;
    private final PickImageInterFace listener;

    public PickImage(Activity activity, PickImageInterFace listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The picked image's content Uri is in the result's data.
     */
    public void onSelectFromGalleryResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.pickImage(null, null, "");
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                bytes.write(buffer, 0, read);
            byte[] image = bytes.toByteArray();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            listener.pickImage(BitmapFactory.decodeByteArray(image, 0, image.length), extension == null ? "jpg" : extension,
                    Base64.encodeToString(image, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            listener.pickImage(null, null, "");
        }
    }

    /**
     * The camera returns a small bitmap in the result's "data" extra; it is sent as a JPEG.
     */
    public void onCaptureImageResult(Intent data) {
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            listener.pickImage(null, null, "");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        listener.pickImage(bitmap, "jpg", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
