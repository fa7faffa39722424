/*
 * Starts and stops a repeating vibration through the system Vibrator.
 */
package com.veldatia.sleepb.utils;

import android.content.Context;
import android.os.Vibrator;

import com.veldatia.sleepb.SleepApplication;

public class SleepVibrate {
    private static final long[] PATTERN = {500, 1000};

    private static Vibrator vibrator() {
        return (Vibrator) SleepApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void start() {
        // The pattern waits 500 ms and then vibrates for 1000 ms. Repeat index 0 loops the whole
        // pattern until stop cancels it.
        vibrator().vibrate(PATTERN, 0);
    }

    public static void stop() {
        vibrator().cancel();
    }
}
