package com.payu.ui.view.fragments;

/**
 * Compile stand-in for the PayU SDK's obfuscated scheme-image callback made by observer m.
 */
public final class b {
    public final m a;

    public b(m observer) {
        this.a = observer;
    }
}
