package com.tech.imageLoder;

import android.content.Context;

/**
 * Image loader kept by list adapters; images themselves are loaded with Glide.
 */
public class ImageLoader {

    private final Context context;
    private final boolean isRounded;

    public ImageLoader(Context context, boolean isRounded) {
        this.context = context;
        this.isRounded = isRounded;
    }
}
