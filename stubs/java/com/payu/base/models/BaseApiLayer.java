package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's API layer: only what the decompiled card fragment calls.
 */
public abstract class BaseApiLayer {
    public abstract void getImageForPaymentOption(ImageParam imageParam, Object listener);
}
