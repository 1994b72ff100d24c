/*
 * Tells whether a timestamp falls on the current calendar day by comparing year and day of year in
 * the default time zone.
 */
package com.bytedance.applog.monitor;

import java.util.Calendar;

/**
 * Day checks for the Monitor's counters, in local time.
 */
final class DateUtils {
    private DateUtils() {
    }

    static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
