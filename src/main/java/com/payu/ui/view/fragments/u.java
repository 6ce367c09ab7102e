/*
 * Records a non-null String as the card category on the CardBinInfo of the CardOption a.x; a null
 * value changes nothing.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardOption;

public final class u<T> implements Observer {

    public final a a;

    public u(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        CardBinInfo cardBinInfo;
        String str = (String) obj;
        if (str != null) {
            // The info is created before the setter runs, so the first category value is kept
            // rather than dropped when no info exists yet.
            if (a.x.getCardBinInfo() == null) {
                a.x.setCardBinInfo(new CardBinInfo());
            }
            CardOption cardOption = a.x;
            if (cardOption != null && (cardBinInfo = cardOption.getCardBinInfo()) != null) {
                cardBinInfo.setCardCategory(str);
            }
        }
    }
}
