/*
 * Records a non-null CardType on the CardBinInfo of the CardOption a.x, in the same way that u
 * records the category; a null value leaves the option as it is.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardOption;
import com.payu.base.models.CardType;

public final class v<T> implements Observer {

    public final a a;

    public v(a cardFragment) {
        this.a = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        CardBinInfo cardBinInfo;
        CardType cardType = (CardType) obj;
        if (cardType != null) {
            // An absent info is created first, so the type set below has an object to land in.
            if (a.x.getCardBinInfo() == null) {
                a.x.setCardBinInfo(new CardBinInfo());
            }
            CardOption cardOption = a.x;
            if (cardOption != null && (cardBinInfo = cardOption.getCardBinInfo()) != null) {
                cardBinInfo.setCardType(cardType);
            }
        }
    }
}
