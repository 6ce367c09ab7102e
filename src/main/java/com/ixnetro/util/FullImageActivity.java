/*
 * Decodes a Base64 image from the launching intent and shows it in the forum's full-image layout.
 * A close button ends the screen.
 */
package com.ixnetro.util;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.humanperitus.R;

/**
 * Shows an image given as Base64 in the extra "image" full size.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_full_image);
        ImageView image = findViewById(R.id.full_image);
        String encoded = getIntent().getStringExtra("image");
        // A missing or empty extra leaves the image view blank, but the close button still works.
        if (encoded != null && !encoded.isEmpty()) {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            // decodeByteArray yields null for bytes that are not an image, which leaves the view
            // without a bitmap.
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        findViewById(R.id.close_image).setOnClickListener(v -> finish());
    }
}
