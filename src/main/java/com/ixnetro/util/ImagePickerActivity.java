/*
 * Launched with an option extra, this activity starts the camera or a gallery pick straight away,
 * then turns the returned image into a bitmap. When asked, it scales the bitmap down, writes it as
 * a JPEG into the app's cache directory and finishes with its file Uri. A cancelled or unreadable
 * result ends with RESULT_CANCELED. showImagePickerOptions is a separate helper that asks the user
 * which source to use.
 */
package com.ixnetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo (image_picker_option 0) or picks one from the gallery (1), scales it down to
 * max_width x max_height when set_bitmap_max_width_height is set, stores it as a JPEG in the cache
 * and returns its Uri as the extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * Choice index 0 is the camera and any other index is the gallery, matching the order of the
     * two item labels.
     */
    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Set image")
                .setItems(new String[]{"Take a picture", "Choose from gallery"}, (dialog, which) -> {
                    if (which == 0)
                        listener.onTakeCameraSelected();
                    else
                        listener.onChooseGallerySelected();
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while the camera or gallery was open.
        // Starting again would open a second picker, and the pending result still arrives in
        // onActivityResult.
        if (savedInstanceState != null)
            return;
        // A missing option extra defaults to 1, which is the gallery.
        if (getIntent().getIntExtra("image_picker_option", 1) == 0) {
            // With no output file given, the camera app returns only a small bitmap in the
            // result's "data" extra, which is read below.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Any result other than OK, or one with no data, leaves bitmap null and ends as a cancel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else if (data.getData() != null) {
                    try (InputStream input = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A user cancel finishes silently. An OK result that could not be read shows a toast
        // first. Both cases return RESULT_CANCELED.
        if (bitmap == null) {
            if (resultCode == Activity.RESULT_OK)
                Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("set_bitmap_max_width_height", false)) {
            // Both limits default to 1000 pixels when the extras are absent.
            int maxWidth = getIntent().getIntExtra("max_width", 1000);
            int maxHeight = getIntent().getIntExtra("max_height", 1000);
            // The scale is capped at 1, so images are only ever shrunk. Example: a 4000x3000 image
            // with limits 1000x1000 gives min(1, min(0.25, 0.333)) = 0.25, so the result is
            // 1000x750.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f)
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // The timestamp keeps each saved file's name distinct across picks.
        File file = new File(getCacheDir(), "forum_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream output = new FileOutputStream(file)) {
            // JPEG quality 90 is used whatever format the source image had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", Uri.fromFile(file));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
