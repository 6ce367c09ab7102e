/*
 * Restyles the RelativeLayout a.e and the TextView a.k of the held `a` from a String value. A null
 * value sets the plain rounded background and hides a.k; any other value sets the red background,
 * shows a.k and writes the string into it.
 */
package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.ui.R;

public final class b0<T> implements Observer {

    public final a a;

    public b0(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        if (str == null) {
            RelativeLayout relativeLayout = a.e;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = a.k;
            if (textView != null) {
                // 8 is View.GONE; the 0 below is View.VISIBLE.
                textView.setVisibility(8);
            }
        } else {
            // An empty string is non-null, so it still turns a.e red with a blank message.
            RelativeLayout relativeLayout2 = a.e;
            if (relativeLayout2 != null) {
                relativeLayout2.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
            }
            TextView textView2 = a.k;
            if (textView2 != null) {
                textView2.setVisibility(0);
            }
            TextView textView3 = a.k;
            if (textView3 != null) {
                textView3.setText(str);
            }
        }
    }
}
