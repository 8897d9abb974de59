/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class RTNetworkStatus {

    private final Context mContext;

    public RTNetworkStatus(Context context) {
        this.mContext = context;
    }

    public boolean isNetworkEnabled() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and that counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
