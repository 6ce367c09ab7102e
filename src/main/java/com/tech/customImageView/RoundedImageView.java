/*
 * A plain AppCompatImageView subclass with the three standard view constructors and no drawing of
 * its own, so any rounding comes from the image it is given.
 */
package com.tech.customImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The drawer header's picture; callers round the image itself (Glide's circleCrop).
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
