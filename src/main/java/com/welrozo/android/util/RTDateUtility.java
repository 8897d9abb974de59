/*
 * Formats the current moment and given timestamps as strings for the teacher screens. Each call
 * builds its own US-locale SimpleDateFormat, so no formatter is shared between threads.
 */
package com.welrozo.android.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the teacher screens. A day is written "dd-MM-yyyy" (the session's attendance date uses
 * the same form).
 */
public final class RTDateUtility {

    /**
     * GetDateDayCurrentWeek parses with this pattern, so changing it changes what that parser
     * accepts.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy";

    private RTDateUtility() {
    }

    public static String getCurrentDateInDDMMFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static String getStringFromTimestamp(Timestamp timestamp) {
        // Writes the same "yyyy-MM-dd HH:mm:ss" form that DateUtility parses as the server's time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(timestamp);
    }

    public static String getCurrentDateInDDMMYYYYHHmmssFormat() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }
}
