/*
 * Writes each String value into the TextView a.H of the held `a`, skipping the update while that
 * view is null; a null value clears the text.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class l<T> implements Observer {

    public final a a;

    public l(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        TextView textView = a.H;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
