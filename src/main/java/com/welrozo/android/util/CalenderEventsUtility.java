package com.welrozo.android.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * Adds communications to the device's calendar through its calendar app.
 */
public final class CalenderEventsUtility {

    private CalenderEventsUtility() {
    }

    /**
     * Opens the calendar app's new-event screen already filled in; nothing is saved until the user
     * confirms there. startActivity throws ActivityNotFoundException when no app handles the
     * insert.
     */
    public static void addEventToCalender(Context context, long startMillis, long endMillis, String title) {
        context.startActivity(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.TITLE, title));
    }

    /**
     * An entry with an alarm at its start.
     *
     * @param minutesBefore how long before the start the alarm rings
     * @param rule          a recurrence rule, or "" for none
     */
    public static void addReminderToCalender(Context context, long startMillis, long endMillis, String title, String description,
                                             String location, int minutesBefore, String rule) {
        // Times are epoch milliseconds. HAS_ALARM and the minutes are passed for the calendar app
        // to fill in its reminder.
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.HAS_ALARM, true)
                .putExtra(CalendarContract.Reminders.MINUTES, minutesBefore);
        // An empty rule leaves RRULE unset, so the entry happens once. A null rule throws here.
        if (!rule.isEmpty()) {
            intent.putExtra(CalendarContract.Events.RRULE, rule);
        }
        context.startActivity(intent);
    }
}
