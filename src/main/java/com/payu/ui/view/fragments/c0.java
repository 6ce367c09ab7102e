/*
 * Same handling as b0 but for a different pair of views, the RelativeLayout a.c and the TextView
 * a.l of the held `a`. A null String restores the plain background and hides a.l; a non-null one
 * marks a.c red and shows the string in a.l.
 */
package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.ui.R;

public final class c0<T> implements Observer {

    public final a a;

    public c0(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        if (str == null) {
            RelativeLayout relativeLayout = a.c;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            // Each view is null-checked separately, so a missing a.l still lets a.c be restyled.
            TextView textView = a.l;
            if (textView != null) {
                textView.setVisibility(8);
            }
        } else {
            RelativeLayout relativeLayout2 = a.c;
            if (relativeLayout2 != null) {
                relativeLayout2.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
            }
            TextView textView2 = a.l;
            if (textView2 != null) {
                textView2.setVisibility(0);
            }
            TextView textView3 = a.l;
            if (textView3 != null) {
                textView3.setText(str);
            }
        }
    }
}
