/*
 * Logs errors under one tag and shows short toasts on the application context.
 */
package com.veldatia.sleepb.utils;

import android.util.Log;
import android.widget.Toast;

import com.veldatia.sleepb.SleepApplication;

public class LogUtils {
    private static final String TAG = "SleepB";

    public static void printError(String msg) {
        // String.valueOf lets a null message log as the text null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void showToastShort(String msg) {
        Toast.makeText(SleepApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
