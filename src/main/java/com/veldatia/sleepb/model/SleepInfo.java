/*
 * Turns one stored SleepItem into the figures the screens show. parseSleep counts the deep and
 * light chars in the value and takes the night's length from the start and end strings. It then
 * splits those minutes, the percentages and a score in proportion to the counts.
 */
package com.veldatia.sleepb.model;

import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.service.CoreService;
import com.veldatia.sleepb.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What a record says: each char of its value is one cycle of the time from start_on to end_on.
 */
public class SleepInfo {
    public static final int QUALITY_NORMAL = 0;
    public static final int QUALITY_GOOD = 1;
    public static final int QUALITY_BAD = 2;

    public int totalMinutes;
    public int deepMinutes;
    public int lightMinutes;
    public int awakeMinutes;
    public int deepPercent;
    public int lightPercent;
    public int awakePercent;
    /**
     * score = 100 * (deep + light / 2) / cycles, from 0 to 100: all deep gives 100, all light 50,
     * all awake 0.
     */
    public int score;
    // graded as saveResult grades the quantity
    public int quality;

    public static SleepInfo parseSleep(SleepItem item) {
        SleepInfo info = new SleepInfo();
        String value = item.getValue();
        int length = value.length();
        int deep = 0;
        int light = 0;
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c == CoreService.KEY_DEEP) {
                deep++;
            } else if (c == CoreService.KEY_LIGHT) {
                light++;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(DateTimeUtils.FORMAT, Locale.US);
        try {
            // Both strings must follow DateTimeUtils.FORMAT. The millisecond gap is cut to whole
            // minutes, so 23:00:00 to 07:00:30 the next day gives 480.
            long time = format.parse(item.getEnd_on()).getTime() - format.parse(item.getStart_on()).getTime();
            info.totalMinutes = (int) (time / 60000);
        } catch (ParseException e) {
            // An unparsable time leaves every minute count at zero, but the percentages and score
            // below still come from the value.
            info.totalMinutes = 0;
        }
        // The value must be non-empty, since these shares divide by its length. Integer division
        // rounds each share down, and awake takes what is left, including chars that are neither
        // deep nor light. For example, 100 minutes over 7 chars with 3 deep and 3 light gives 42,
        // 42 and 16.
        info.deepMinutes = info.totalMinutes * deep / length;
        info.lightMinutes = info.totalMinutes * light / length;
        info.awakeMinutes = info.totalMinutes - info.deepMinutes - info.lightMinutes;
        info.deepPercent = Math.round(100f * deep / length);
        info.lightPercent = Math.round(100f * light / length);
        // Taking awake as the remainder makes the three add up to 100: 6 deep and 3 light out of
        // 10 gives 60, 30 and 10, and a score of 75.
        info.awakePercent = 100 - info.deepPercent - info.lightPercent;
        info.score = Math.round(100f * (deep + light / 2f) / length);
        float goodSleep = info.score / 100f;
        // The comparisons are strict, so a score exactly on a threshold falls to the lower grade.
        if (goodSleep > CoreService.KEY_GOOD) {
            info.quality = QUALITY_GOOD;
        } else if (goodSleep > CoreService.KEY_NORMAL) {
            info.quality = QUALITY_NORMAL;
        } else {
            info.quality = QUALITY_BAD;
        }
        return info;
    }
}
