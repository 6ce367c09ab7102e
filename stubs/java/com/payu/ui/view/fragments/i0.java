package com.payu.ui.view.fragments;

/**
 * Compile stand-in for the PayU SDK's obfuscated saved-card holder: the adapter and view model its
 * observer w0 and click listener x0 reach.
 */
public class i0 {
    public com.payu.ui.model.adapters.a d;
    public com.payu.ui.viewmodel.c i;
}
