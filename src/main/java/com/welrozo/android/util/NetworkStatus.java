/*
 * Wraps RTNetworkStatus and passes on its answer to whether a network is connected.
 */
package com.welrozo.android.util;

import android.content.Context;

import com.welrozo.android.exceptions.NoNetworkException;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkStatus {

    private final RTNetworkStatus mStatus;

    public NetworkStatus(Context context) {
        mStatus = new RTNetworkStatus(context);
    }

    public boolean isNetworkEnabled() throws NoNetworkException {
        // The delegate's boolean is returned unchanged, so having no network gives false.
        return mStatus.isNetworkEnabled();
    }
}
