package com.welrozo.android.util;

/**
 * The app's log, over android.util.Log; a null message is logged as an empty one.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        // android.util.Log throws on a null message. Every method here therefore replaces null
        // with "".
        android.util.Log.d(tag, msg == null ? "" : msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg == null ? "" : msg, t);
    }
}
