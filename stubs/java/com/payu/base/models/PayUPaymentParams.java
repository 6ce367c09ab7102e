/*
 * The builder checks nothing, so any field left unset, such as the amount or transaction id, stays
 * null until read.
 */
package com.payu.base.models;

/**
 * What a checkout charges for (PayU CheckoutPro API, part of the stand-in for the billing service).
 */
public class PayUPaymentParams {
    private final String amount;
    private final String productInfo;
    private final String transactionId;
    private final String firstName;
    private final String email;
    private final String phone;

    private PayUPaymentParams(Builder builder) {
        amount = builder.amount;
        productInfo = builder.productInfo;
        transactionId = builder.transactionId;
        firstName = builder.firstName;
        email = builder.email;
        phone = builder.phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public static class Builder {
        private String amount, productInfo, transactionId, firstName, email, phone;

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setProductInfo(String productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public PayUPaymentParams build() {
            return new PayUPaymentParams(this);
        }
    }
}
