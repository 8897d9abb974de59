package com.welrozo.android.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity, as the school server records it.
 */
public class RTDeviceInfo {

    private final Context mContext;

    public RTDeviceInfo(Context context) {
        this.mContext = context;
    }

    public String getDeviceID() {
        // ANDROID_ID changes after a factory reset, so a reset device records as a new one.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
