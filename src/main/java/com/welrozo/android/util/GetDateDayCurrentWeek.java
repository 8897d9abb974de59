package com.welrozo.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day names and dates of the current week.
 */
public final class GetDateDayCurrentWeek {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private GetDateDayCurrentWeek() {
    }

    /**
     * @param dayId 0 for Sunday to 6 for Saturday
     */
    public static String getDay(int dayId) {
        // Matches RTCommonUtilities.getCurrentDayId. Outside 0..6 it throws
        // ArrayIndexOutOfBoundsException.
        return DAYS[dayId];
    }

    /**
     * @param calendarDay a Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday
     */
    public static String getStringDay(int calendarDay) {
        // Shifted by one, e.g. Calendar.MONDAY (2) gives "Monday".
        return DAYS[calendarDay - 1];
    }

    /**
     * Parses a "dd-MM-yyyy" day, as RTDateUtility writes it.
     */
    public static Date getDateObjectFromString(String date) {
        try {
            return new SimpleDateFormat(RTDateUtility.DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            // Unchecked, so callers need no try block.
            throw new IllegalArgumentException("Not a dd-MM-yyyy date: " + date, e);
        }
    }
}
