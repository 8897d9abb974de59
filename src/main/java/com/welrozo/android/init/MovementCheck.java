package com.welrozo.android.init;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Makes the links of a text view open when tapped.
 */
public class MovementCheck extends LinkMovementMethod {

    private static MovementCheck sInstance;

    /**
     * One shared instance, made on the first call. The check is unsynchronized, so call this from
     * one thread.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MovementCheck();
        }
        return sInstance;
    }
}
