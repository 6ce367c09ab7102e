package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's card bin details: only what the decompiled card fragment uses.
 */
public class CardBinInfo {
    private CardScheme cardScheme;
    private String cardCategory;
    private CardType cardType;

    public void setCardScheme(CardScheme cardScheme) {
        this.cardScheme = cardScheme;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }
}
