/*
 * Shows one image full screen inside a ZoomView so the whole layout can be zoomed. It first looks
 * in the subjective paper folder for a local file named after the last backslash-separated part of
 * the image_path extra. If that file is missing, Glide loads the extra as given, with a not-found
 * image while loading and on error.
 */
package com.obsanix.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tech.customImageView.ZoomView;
import com.tech.humanperitus.R;
import com.zalvitec.util.CommonUtils;

import java.io.File;

public class FullImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        CommonUtils.setStatusBarGradiant(this);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and wrapped in the ZoomView; findViewById works only after
        // setContentView has attached it.
        View view = inflater.inflate(R.layout.full_image_activity, null);
        ZoomView zoomView = new ZoomView(this);
        zoomView.addView(view);
        setContentView(zoomView);
        ImageView imageView = (ImageView) findViewById(R.id.full_image_imageView);

        String imagePath = getIntent().getStringExtra("image_path");

        String string = imagePath;
        // The regex matches one backslash: "a\b\c.jpg" gives "c.jpg", while a value with no
        // backslash, such as a forward-slash URL, stays whole. The extra must be present, or split
        // throws.
        String[] parts = string.split("\\\\");

        String fileName = parts[parts.length - 1];

        // The file name is appended directly to the folder path returned by
        // getSubjectivePaperFilePath.
        File file = new File(CommonUtils.getSubjectivePaperFilePath(this) + fileName);

        if (file.exists()) {
            Glide.with(this).load(file).into(imageView);
        } else
            Glide.with(this).load(imagePath).placeholder(R.drawable.image_not_found).error(R.drawable.image_not_found).into(imageView);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
