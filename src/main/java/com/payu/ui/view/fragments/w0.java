/*
 * Passes each String value as the constraint to the Filter of the adapter a.d on the held i0
 * instance; nothing happens while a.d is null.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

public final class w0<T> implements Observer {

    public final i0 a;

    public w0(i0 cardFragmentHolder) {
        this.a = cardFragmentHolder;
    }

    @Override
    public void onChanged(Object value) {
        String str = (String) value;
        com.payu.ui.model.adapters.a adapter = a.d;
        if (adapter != null) {
            adapter.getFilter().filter((CharSequence) str);
        }
    }
}
