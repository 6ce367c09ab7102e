package com.ixnetro.util;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;

/**
 * Shows a forum image full size; extra "url" is a Uri (a picked file) or a String (a posted image).
 */
public class FullImageActivityForForum extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_full_image);
        ImageView image = findViewById(R.id.full_image);
        Object url = getIntent().getExtras() == null ? null : getIntent().getExtras().get("url");
        if (url instanceof String)
            url = RestApiController.serverUrl((String) url);
        Glide.with(this).load(url).into(image);
        findViewById(R.id.close_image).setOnClickListener(v -> finish());
    }
}
