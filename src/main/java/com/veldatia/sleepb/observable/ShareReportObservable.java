/*
 * Holds the strings a shareable summary of one night shows: a title, total sleep as hour and
 * minute, the score, the time of falling asleep and of waking, and deep-sleep hours and minutes.
 * Each getter is @Bindable so a layout can read it by name. The setters only assign and send no
 * change notification, so values must be set before the view binds.
 */
package com.veldatia.sleepb.observable;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class ShareReportObservable extends BaseObservable {
    private String title;
    private String sleepHour;
    private String sleepMinute;
    /**
     * The score is a String like every other field, so the caller formats it before it is stored.
     */
    private String sleepScore;
    private String sleepTime;
    private String wakenTime;
    /**
     * Deep sleep is split into hour and minute strings, in the same way as total sleep in
     * sleepHour and sleepMinute.
     */
    private String deepHour;
    private String deepMinute;

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Bindable
    public String getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(String sleepHour) {
        this.sleepHour = sleepHour;
    }

    @Bindable
    public String getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(String sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    @Bindable
    public String getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(String sleepScore) {
        this.sleepScore = sleepScore;
    }

    @Bindable
    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Bindable
    public String getWakenTime() {
        return wakenTime;
    }

    public void setWakenTime(String wakenTime) {
        this.wakenTime = wakenTime;
    }

    @Bindable
    public String getDeepHour() {
        return deepHour;
    }

    public void setDeepHour(String deepHour) {
        this.deepHour = deepHour;
    }

    @Bindable
    public String getDeepMinute() {
        return deepMinute;
    }

    public void setDeepMinute(String deepMinute) {
        this.deepMinute = deepMinute;
    }
}
