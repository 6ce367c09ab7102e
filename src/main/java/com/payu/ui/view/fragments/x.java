/*
 * Forwards each Double value, null included, to a.o.a(d) on the held `a`, but only when a.o is
 * set.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

public final class x<T> implements Observer {

    public final a a;

    public x(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Double d = (Double) obj;
        com.payu.ui.viewmodel.i amountViewModel = a.o;
        if (amountViewModel != null) {
            amountViewModel.a(d);
        }
    }
}
