package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's card payment option: only what the decompiled card fragment uses.
 */
public class CardOption {
    private CardBinInfo cardBinInfo;

    public CardBinInfo getCardBinInfo() {
        return cardBinInfo;
    }

    public void setCardBinInfo(CardBinInfo cardBinInfo) {
        this.cardBinInfo = cardBinInfo;
    }
}
