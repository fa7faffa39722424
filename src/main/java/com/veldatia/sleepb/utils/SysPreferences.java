/*
 * Holds the app's settings in the private "sys" preferences, with one static getter and setter per
 * key. Each getter supplies the default used before anything is stored. Every setter goes through
 * put, which picks the typed editor call from the value's runtime class and applies the change in
 * the background.
 */
package com.veldatia.sleepb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.sleepb.SleepApplication;

/**
 * The app's settings. The indexes point into AlarmHandler.AWAKE_ITEMS and AWAKE_LATER and into
 * AlarmMusicSettingActivity.VOICE_KEY; each default is a valid index.
 */
public class SysPreferences {

    private static SharedPreferences sp() {
        return SleepApplication.getContext().getSharedPreferences("sys", Context.MODE_PRIVATE);
    }

    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything that is neither Boolean nor Integer is cast to String, so only those three
            // types may be passed.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static boolean isRunning() {
        return sp().getBoolean("running", false);
    }

    public static void setIsRunning(boolean running) {
        put("running", running);
    }

    public static int getAlarmSystemVolume() {
        return sp().getInt("system_volume", 0);
    }

    public static void setAlarmSystemVolume(int volume) {
        put("system_volume", volume);
    }

    public static boolean isAlarm() {
        return sp().getBoolean("alarm", false);
    }

    public static void setAlarm(boolean alarm) {
        put("alarm", alarm);
    }

    public static String getAlarmTime() {
        // Stored as the hour and minute joined by a colon with no zero padding, so readers must
        // split on the colon rather than read fixed widths.
        return sp().getString("alarm_time", "7:30");
    }

    public static void setAlarmTime(int hourOfDay, int minute) {
        // (7, 5) stores "7:5", not "07:05".
        put("alarm_time", hourOfDay + ":" + minute);
    }

    public static int getAwakeTime() {
        return sp().getInt("awake_time", 0);
    }

    public static void setAwakeTime(int index) {
        put("awake_time", index);
    }

    public static int getAwakeLater() {
        // Index 1 is the default snooze choice; AlarmTest expects it to give five minutes.
        return sp().getInt("awake_later", 1);
    }

    public static void setAwakeLater(int index) {
        put("awake_later", index);
    }

    public static boolean isWeekendClose() {
        return sp().getBoolean("weekend_close", false);
    }

    public static void setWeekendClose(boolean close) {
        put("weekend_close", close);
    }

    public static int getAlarmVoiceResourceIndex() {
        return sp().getInt("voice_index", 0);
    }

    public static void setAlarmVoiceResourceIndex(int index) {
        put("voice_index", index);
    }

    public static int getAlarmVoice() {
        // Defaults to 8; the setter names its value a volume.
        return sp().getInt("voice", 8);
    }

    public static void setAlarmVoice(int volume) {
        put("voice", volume);
    }

    public static boolean isVibrate() {
        // Vibration is on until it is turned off.
        return sp().getBoolean("vibrate", true);
    }

    public static void setVibrate(boolean vibrate) {
        put("vibrate", vibrate);
    }

    public static int getAutoStop() {
        // In minutes, 30 unless set.
        return sp().getInt("auto_stop", 30);
    }

    public static void setAutoStop(int minutes) {
        put("auto_stop", minutes);
    }

    public static boolean isDraw() {
        return sp().getBoolean("draw", false);
    }

    public static void setDraw(boolean draw) {
        put("draw", draw);
    }
}
