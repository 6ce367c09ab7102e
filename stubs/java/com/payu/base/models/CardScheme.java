package com.payu.base.models;

/**
 * Compile stand-in for the PayU SDK's card networks.
 */
public enum CardScheme {
    VISA, MAST, RUPAY, AMEX
}
