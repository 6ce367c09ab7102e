package com.payu.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * Compile stand-in for the PayU SDK's obfuscated card view model: the values x0 resets.
 */
public class c {
    public final MutableLiveData<String> a_3 = new MutableLiveData<>();
    public final MutableLiveData<Boolean> l = new MutableLiveData<>();
    public final MutableLiveData<Boolean> e = new MutableLiveData<>();
}
