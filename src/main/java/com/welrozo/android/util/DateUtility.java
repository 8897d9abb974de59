package com.welrozo.android.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the parent screens. The server writes "yyyy-MM-dd HH:mm:ss"; the screens show
 * "dd-MM-yyyy".
 */
public final class DateUtility {

    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "dd-MM-yyyy";
    private static long sLastUniqueTime;

    private DateUtility() {
    }

    /**
     * A new formatter on every call, because SimpleDateFormat is not thread-safe. Locale.US keeps
     * the digits and separators the same on any device locale.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String getCurrentDateInDDMMFormat() {
        return format(DAY).format(new Date());
    }

    public static String getCurrentDateInDDMMYYYYFormat() {
        return format(DAY).format(new Date());
    }

    /**
     * @return the server's time ("yyyy-MM-dd HH:mm:ss") as "dd-MM-yyyy"
     */
    public static String getDateFromTimeStampFormatYYDDMM(String timestamp) throws ParseException {
        // Only the day is kept; the time part must parse but is then dropped.
        return format(DAY).format(format(SERVER).parse(timestamp));
    }

    /**
     * @return the server's time ("yyyy-MM-dd HH:mm:ss") in milliseconds
     */
    public static long getTimeStampFromDateyymmdd(String timestamp) throws ParseException {
        // Read in the device's default time zone, since the formatter sets none.
        return format(SERVER).parse(timestamp).getTime();
    }

    /**
     * @return the time of day of a server time, "HH:mm"
     */
    public static String getTimeInHoursAndMinutes(String timestamp) {
        // Timestamp.valueOf needs the "yyyy-mm-dd hh:mm:ss" form and throws
        // IllegalArgumentException, not ParseException, on other text.
        return format("HH:mm").format(Timestamp.valueOf(timestamp));
    }

    /**
     * @return the time in milliseconds, never the same twice in this process
     */
    public static synchronized long uniqueCurrentTimeMS() {
        // If the clock has not moved on or has gone back, the last value plus one is used, so two
        // calls in the same millisecond give n and n+1.
        sLastUniqueTime = Math.max(System.currentTimeMillis(), sLastUniqueTime + 1);
        return sLastUniqueTime;
    }

    public static String getLastSyncDateInDDMMFormat() {
        return format(DAY + " HH:mm").format(new Date());
    }

    /**
     * @return a last-sync time as the screens show it, or "" when there was none
     */
    public static String getLastSyncCommunications(String lastSync) {
        try {
            // Null or empty gives "". Text that fails to parse comes back as it was given.
            return lastSync == null || lastSync.isEmpty() ? "" : getDateFromTimeStampFormatYYDDMM(lastSync);
        } catch (ParseException e) {
            return lastSync;
        }
    }
}
