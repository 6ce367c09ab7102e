package com.payu.ui.model.adapters;

import android.widget.Filterable;

/**
 * Compile stand-in for the PayU SDK's obfuscated filterable list adapter.
 */
public abstract class a implements Filterable {
}
