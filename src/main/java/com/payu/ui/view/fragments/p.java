/*
 * Writes each String value into the TextView returned by a.e(a_3), and does nothing while that
 * call returns null.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class p<T> implements Observer {

    public final a a_3;

    public p(a cardFragment) {
        this.a_3 = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        TextView hintView = a.e(a_3);
        if (hintView != null) {
            hintView.setText(str);
        }
    }
}
