package com.payu.checkoutpro.utils;

/**
 * The answer of a checkout (PayU CheckoutPro API; see the stand-in PayUCheckoutPro).
 */
public interface PayUCheckoutProListener {
    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);
}
