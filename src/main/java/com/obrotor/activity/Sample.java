package com.obrotor.activity;

import android.content.Context;
import android.content.Intent;

import com.obrotor.model.DataModel;

/**
 * A video the app's player can open.
 */
public class Sample {

    public static final String DATA_MODEL = "DataModel";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";

    /**
     * A video whose link the player fetches with the ids in its DataModel.
     */
    public static class UriSample {
        public static void navigate(Context context, DataModel dataModel, boolean preferExtensionDecoders) {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra(DATA_MODEL, dataModel);
            intent.putExtra(PREFER_EXTENSION_DECODERS, preferExtensionDecoders);
            context.startActivity(intent);
        }
    }
}
