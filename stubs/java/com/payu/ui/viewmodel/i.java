package com.payu.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * Compile stand-in for the PayU SDK's obfuscated amount view model, fed by observer x.
 */
public class i {
    public final MutableLiveData<Double> amount = new MutableLiveData<>();

    public void a(Double value) {
        amount.setValue(value);
    }
}
