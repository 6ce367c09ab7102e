/*
 * On click, if a.i is set, sets its a_3 to an empty string, its l to true and its e to false, in
 * that order; otherwise the click does nothing.
 */
package com.payu.ui.view.fragments;

import android.view.View;

public final class x0 implements View.OnClickListener {

    public final i0 a;

    public x0(i0 cardFragmentHolder) {
        this.a = cardFragmentHolder;
    }

    @Override
    public final void onClick(View view) {
        com.payu.ui.viewmodel.c cardViewModel = a.i;
        if (cardViewModel != null) {
            cardViewModel.a_3.setValue("");
            cardViewModel.l.setValue(Boolean.TRUE);
            cardViewModel.e.setValue(Boolean.FALSE);
        }
    }
}
