/*
 * Maps a null string to "" and leaves every other string unchanged.
 */
package com.welrozo.android.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static String checkNull(String value) {
        return value == null ? "" : value;
    }
}
