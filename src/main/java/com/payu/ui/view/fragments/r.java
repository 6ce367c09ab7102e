package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class r<T> implements Observer {

    public final a a;

    public r(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        TextView textView = a.J;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
