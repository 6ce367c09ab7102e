/*
 * Toggles the soft keyboard, with SHOW_FORCED as the show flag, for the activity returned by
 * a.getActivity(); a toggle shows the keyboard when it is hidden and hides it when it is shown.
 */
package com.payu.ui.view.fragments;

import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

public final class f0 implements Runnable {

    public final a a;

    public f0(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager;
        FragmentActivity activity = a.getActivity();
        if (activity != null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        } else {
            // With no activity there is no manager, so the run ends without effect.
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }
}
