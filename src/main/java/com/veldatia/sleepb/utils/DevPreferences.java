/*
 * Reads and writes the private "dev" preferences through static calls. They hold the QA switch
 * that SleepRequester checks on every request, four recording values, and a sleep data string that
 * is empty until set.
 */
package com.veldatia.sleepb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.service.CoreService;

/**
 * The developer screen's settings. The recording ones default to CoreService's constants.
 */
public class DevPreferences {

    private static SharedPreferences sp() {
        return SleepApplication.getContext().getSharedPreferences("dev", Context.MODE_PRIVATE);
    }

    private static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        sp().edit().putInt(key, value).apply();
    }

    public static boolean isQA() {
        // False by default, so requests go to server_url until this is turned on.
        return sp().getBoolean("qa", false);
    }

    public static void setQA(boolean isQA) {
        sp().edit().putBoolean("qa", isQA).apply();
    }

    public static int getMinPoint() {
        return sp().getInt("min_point", CoreService.MIN_POINT);
    }

    public static void setMinPoint(int point) {
        putInt("min_point", point);
    }

    public static int getMaxPoint() {
        return sp().getInt("max_point", CoreService.MAX_POINT);
    }

    public static void setMaxPoint(int point) {
        putInt("max_point", point);
    }

    public static int getSaveDuration() {
        return sp().getInt("save_duration", CoreService.SAVE_DURATION);
    }

    public static void setSaveDuration(int duration) {
        putInt("save_duration", duration);
    }

    public static int getSaveCycle() {
        return sp().getInt("save_cycle", CoreService.SAVE_CYCLE);
    }

    public static void setSaveCycle(int cycle) {
        putInt("save_cycle", cycle);
    }

    public static String getSleepData() {
        return sp().getString("sleep_data", "");
    }

    public static void setSleepData(String data) {
        sp().edit().putString("sleep_data", data).apply();
    }
}
