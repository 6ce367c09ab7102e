/*
 * Network check. Each getInstance call builds a new instance holding the application context, and
 * isOnline reports whether the active network is connected; it returns false when there is no
 * ConnectivityManager or no active network.
 */
package com.tech.internetconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection now.
 */
public class Connection {

    private final Context context;

    private Connection(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Connection getInstance(Context context) {
        return new Connection(context);
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
