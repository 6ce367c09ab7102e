/*
 * Records a CardScheme value on the CardOption a_3.x and fetches a matching image. A non-null
 * scheme is stored in the option's CardBinInfo, which is created first if absent. An ImageParam
 * built from the option with a placeholder drawable is then passed to the API layer's
 * getImageForPaymentOption together with new b(this). A null scheme skips the lookup and puts the
 * placeholder straight onto the ImageView from a.b(a_3).
 */
package com.payu.ui.view.fragments;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardOption;
import com.payu.base.models.CardScheme;
import com.payu.base.models.ImageParam;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;

public final class m<T> implements Observer {

    public final a a_3;

    public m(a cardFragment) {
        this.a_3 = cardFragment;
    }

    @Override
    public void onChanged(Object obj) {
        ImageParam imageParam;
        CardScheme cardScheme = (CardScheme) obj;
        if (cardScheme != null) {
            if (a_3.x.getCardBinInfo() == null) {
                a_3.x.setCardBinInfo(new CardBinInfo());
            }
            CardOption cardOption = a_3.x;
            CardBinInfo cardBinInfo = cardOption.getCardBinInfo();
            if (cardBinInfo != null) {
                cardBinInfo.setCardScheme(cardScheme);
            }
            imageParam = new ImageParam(cardOption, true, R.drawable.payu_cards_placeholder);
            BaseApiLayer apiLayer = SdkUiInitializer.INSTANCE.getApiLayer();
            // With no API layer set on SdkUiInitializer, no image request is made and the current
            // image is left as it is.
            if (apiLayer != null) {
                apiLayer.getImageForPaymentOption(imageParam, new b(this));
            }
        } else {
            ImageView schemeImageView = a.b(a_3);
            if (schemeImageView != null) {
                schemeImageView.setImageResource(R.drawable.payu_cards_placeholder);
            }
        }
    }
}
