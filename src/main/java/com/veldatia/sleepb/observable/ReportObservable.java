/*
 * Holds the text values of one sleep report for a data-bound layout: a header duration split into
 * hour and minute strings, a total sleep time and score, the hours, minutes and share of each
 * quality band (bad, normal, good), a quality label, and a suggestion title and body with an int
 * that controls whether the suggestion shows. Each getter is @Bindable, so the layout can read it
 * by property name. Each setter only stores the value and raises no property-change notification.
 * A caller should fill every field before the layout binds, or trigger a rebind itself after
 * changes.
 */
package com.veldatia.sleepb.observable;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class ReportObservable extends BaseObservable {
    /**
     * Time values are kept as separate hour and minute strings, so the layout can style the number
     * parts apart from their units.
     */
    private String headerHour;
    private String headerMinutes;
    private String sleepTime;
    private String sleepScore;
    /**
     * The bad, normal and good groups each use three strings: hours, minutes and percent of the
     * night spent in that band.
     */
    private String badHour;
    private String badMinutes;
    private String badPercent;
    private String normalHour;
    private String normalMinutes;
    private String normalPercent;
    private String goodHour;
    private String goodMinutes;
    private String goodPercent;
    private String sleepQuality;
    private String suggestTitle;
    private String suggestContent;
    /**
     * This is the only non-String field; its int value is passed straight to the layout expression
     * that reads getShowSuggest.
     */
    private int showSuggest;

    @Bindable
    public String getHeaderHour() {
        return headerHour;
    }

    public void setHeaderHour(String headerHour) {
        this.headerHour = headerHour;
    }

    @Bindable
    public String getHeaderMinutes() {
        return headerMinutes;
    }

    public void setHeaderMinutes(String headerMinutes) {
        this.headerMinutes = headerMinutes;
    }

    @Bindable
    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Bindable
    public String getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(String sleepScore) {
        this.sleepScore = sleepScore;
    }

    @Bindable
    public String getBadHour() {
        return badHour;
    }

    public void setBadHour(String badHour) {
        this.badHour = badHour;
    }

    @Bindable
    public String getBadMinutes() {
        return badMinutes;
    }

    public void setBadMinutes(String badMinutes) {
        this.badMinutes = badMinutes;
    }

    @Bindable
    public String getBadPercent() {
        return badPercent;
    }

    public void setBadPercent(String badPercent) {
        this.badPercent = badPercent;
    }

    @Bindable
    public String getNormalHour() {
        return normalHour;
    }

    public void setNormalHour(String normalHour) {
        this.normalHour = normalHour;
    }

    @Bindable
    public String getNormalMinutes() {
        return normalMinutes;
    }

    public void setNormalMinutes(String normalMinutes) {
        this.normalMinutes = normalMinutes;
    }

    @Bindable
    public String getNormalPercent() {
        return normalPercent;
    }

    public void setNormalPercent(String normalPercent) {
        this.normalPercent = normalPercent;
    }

    @Bindable
    public String getGoodHour() {
        return goodHour;
    }

    public void setGoodHour(String goodHour) {
        this.goodHour = goodHour;
    }

    @Bindable
    public String getGoodMinutes() {
        return goodMinutes;
    }

    public void setGoodMinutes(String goodMinutes) {
        this.goodMinutes = goodMinutes;
    }

    @Bindable
    public String getGoodPercent() {
        return goodPercent;
    }

    public void setGoodPercent(String goodPercent) {
        this.goodPercent = goodPercent;
    }

    @Bindable
    public String getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    @Bindable
    public String getSuggestTitle() {
        return suggestTitle;
    }

    public void setSuggestTitle(String suggestTitle) {
        this.suggestTitle = suggestTitle;
    }

    @Bindable
    public String getSuggestContent() {
        return suggestContent;
    }

    public void setSuggestContent(String suggestContent) {
        this.suggestContent = suggestContent;
    }

    @Bindable
    public int getShowSuggest() {
        return showSuggest;
    }

    /**
     * As with every setter here, the new value reaches the view only when the binding next
     * evaluates.
     */
    public void setShowSuggest(int showSuggest) {
        this.showSuggest = showSuggest;
    }
}
