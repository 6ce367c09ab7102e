package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's image request: the option, whether it is a card scheme and
 * the placeholder drawable.
 */
public class ImageParam {
    public final CardOption paymentOption;
    public final boolean isCardScheme;
    public final int defaultDrawable;

    public ImageParam(CardOption paymentOption, boolean isCardScheme, int defaultDrawable) {
        this.paymentOption = paymentOption;
        this.isCardScheme = isCardScheme;
        this.defaultDrawable = defaultDrawable;
    }
}
