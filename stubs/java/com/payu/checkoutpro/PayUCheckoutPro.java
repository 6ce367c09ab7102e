package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.utils.PayUCheckoutProListener;

/**
 * STAND-IN for the PayU CheckoutPro billing service, which is not served here and is not rebuilt:
 * every checkout answers unpaid (payment failure), on the main thread as the SDK does. No key,
 * setting or start makes it answer paid; only test code can (a Robolectric shadow in src/test).
 */
public final class PayUCheckoutPro {

    private PayUCheckoutPro() {
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPaymentFailure("Payment not completed for transaction " + params.getTransactionId()));
    }
}
