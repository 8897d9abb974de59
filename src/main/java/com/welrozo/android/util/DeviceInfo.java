package com.welrozo.android.util;

import android.content.Context;

/**
 * The device's identity, as the parent screens send it.
 */
public class DeviceInfo extends RTDeviceInfo {

    /**
     * Adds nothing to RTDeviceInfo, so both report the same ANDROID_ID.
     */
    public DeviceInfo(Context context) {
        super(context);
    }
}
