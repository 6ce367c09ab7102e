package com.payu.ui;

import com.payu.base.models.BaseApiLayer;

/**
 * Compile stand-in for the PayU SDK's UI entry: no API layer is set up here (the billing service
 * is not served), so image requests are skipped.
 */
public final class SdkUiInitializer {
    public static final SdkUiInitializer INSTANCE = new SdkUiInitializer();

    private BaseApiLayer apiLayer;

    private SdkUiInitializer() {
    }

    public BaseApiLayer getApiLayer() {
        return apiLayer;
    }
}
