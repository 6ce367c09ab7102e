package com.payu.ui.view.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.payu.base.models.CardOption;

/**
 * Compile stand-in for the PayU SDK's obfuscated card fragment: the views and state its observers
 * (b0, c0, l, m, p, r, u, v, x, f0) reach.
 */
public class a extends Fragment {
    public RelativeLayout c;
    public RelativeLayout e;
    public TextView k;
    public TextView l;
    public TextView H;
    public TextView J;
    public CardOption x = new CardOption();
    public com.payu.ui.viewmodel.i o;
    ImageView schemeImage;
    TextView hint;

    public static ImageView b(a fragment) {
        return fragment.schemeImage;
    }

    public static TextView e(a fragment) {
        return fragment.hint;
    }
}
