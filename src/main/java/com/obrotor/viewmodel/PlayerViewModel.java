/*
 * Holds player helpers that need no UI state. One turns a playback speed into a label, and the
 * other builds an HTTP DRM license callback with optional key-request headers.
 */
package com.obrotor.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class PlayerViewModel extends ViewModel {


    /**
     * Appends a suffix to the given prefix for seven exact speeds. For example, ("Speed", 1.5f)
     * gives "Speed 1.5x" and 1f gives "Speed Normal". Any other value, such as 0.75f, returns the
     * prefix unchanged. Exact comparison works because each listed value is exactly representable
     * as a float.
     */
    public String getSpeedText(float playbackSpeed,String speed){
        if (playbackSpeed == 0.25f){
            speed=speed+" 0.25"+"x";
        }  else if (playbackSpeed == 0.5f){
            speed=speed+" 0.5"+"x";
        }else if (playbackSpeed == 1f){
            speed=speed+" Normal";
        }else if (playbackSpeed == 1.25f){
            speed=speed+" 1.25"+"x";
        }else if (playbackSpeed == 1.5f){
            speed=speed+" 1.5"+"x";
        }else if (playbackSpeed == 2.0f){
            speed=speed+" 2.0"+"x";
        }else if (playbackSpeed == 2.5f){
            speed=speed+" 2.5"+"x";
        }
        return speed;
    }


    public HttpMediaDrmCallback createMediaDrmCallback(
            String licenseUrl, String[] keyRequestPropertiesArray, HttpDataSource.Factory httpDataSourceFactory) {
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            // The array holds alternating header names and values, read in pairs at i and i+1. The
            // bound of length - 1 drops an unpaired trailing name, so {"A", "1", "B"} sets only A
            // to 1. A null array sets no headers.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return drmCallback;
    }
}
