package com.ixnetro.listeners;

import android.graphics.Bitmap;

/**
 * Called with a picked or captured image: its bitmap (null when none could be read), its file
 * extension and its bytes as Base64.
 */
public interface PickImageInterFace {
    void pickImage(Bitmap bitmap, String extension, String imageBinary);
}
