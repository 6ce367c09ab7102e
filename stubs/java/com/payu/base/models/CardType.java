package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's card kinds (credit, debit).
 */
public enum CardType {
    CC, DC
}
