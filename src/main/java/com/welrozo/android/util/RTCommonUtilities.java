package com.welrozo.android.util;

import java.util.Calendar;

public final class RTCommonUtilities {

    private RTCommonUtilities() {
    }

    /**
     * @return today as a day id, 0 for Sunday to 6 for Saturday
     */
    public static int getCurrentDayId() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting one gives the 0-based ids of
        // GetDateDayCurrentWeek.getDay.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }
}
