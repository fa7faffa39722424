package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.observable.ReportObservable;

public class ActivityReportBinding extends LayoutBinding {

    private ActivityReportBinding(View root) {
        super(root);
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        return new ActivityReportBinding(inflater.inflate(R.layout.activity_report, null));
    }

    /**
     * ReportObservable sends no change: set it anew after a change.
     */
    public void setReport(ReportObservable report) {
        set(R.id.tvHeaderHour, report.getHeaderHour());
        set(R.id.tvHeaderMinutes, report.getHeaderMinutes());
        set(R.id.tvSleepTime, report.getSleepTime());
        set(R.id.tvSleepScore, report.getSleepScore());
        set(R.id.tvBadHour, report.getBadHour());
        set(R.id.tvBadMinutes, report.getBadMinutes());
        set(R.id.tvBadPercent, report.getBadPercent());
        set(R.id.tvNormalHour, report.getNormalHour());
        set(R.id.tvNormalMinutes, report.getNormalMinutes());
        set(R.id.tvNormalPercent, report.getNormalPercent());
        set(R.id.tvGoodHour, report.getGoodHour());
        set(R.id.tvGoodMinutes, report.getGoodMinutes());
        set(R.id.tvGoodPercent, report.getGoodPercent());
        set(R.id.tvSleepQuality, report.getSleepQuality());
        set(R.id.tvSuggestTitle, report.getSuggestTitle());
        set(R.id.tvSuggestContent, report.getSuggestContent());
        mRoot.findViewById(R.id.layoutSuggest).setVisibility(report.getShowSuggest());
    }
}
