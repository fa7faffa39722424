/*
 * Formats the current time for stored records and shifts clock times for the alarm screen. FORMAT
 * is also the pattern SleepInfo parses with.
 */
package com.veldatia.sleepb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /**
     * hourOfDay:minute plus minutes, as "HH:mm": (7, 5, -20) gives "06:45".
     */
    public static String timeAdd(int hourOfDay, int minute, int minutes) {
        // Java's % keeps the sign, so adding 1440 and taking % again wraps negatives: (0, 10, -20)
        // gives -10, then 1430, then "23:50".
        int time = ((hourOfDay * 60 + minute + minutes) % 1440 + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }
}
