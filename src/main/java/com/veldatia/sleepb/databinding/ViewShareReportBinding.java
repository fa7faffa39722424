package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.observable.ShareReportObservable;

public class ViewShareReportBinding extends LayoutBinding {

    private ViewShareReportBinding(View root) {
        super(root);
    }

    public static ViewShareReportBinding inflate(LayoutInflater inflater) {
        return new ViewShareReportBinding(inflater.inflate(R.layout.view_share_report, null));
    }

    public void setReport(ShareReportObservable report) {
        set(R.id.tvTitle, report.getTitle());
        set(R.id.tvSleepHour, report.getSleepHour());
        set(R.id.tvSleepMinute, report.getSleepMinute());
        set(R.id.tvSleepScore, report.getSleepScore());
        set(R.id.tvSleepTime, report.getSleepTime());
        set(R.id.tvWakenTime, report.getWakenTime());
        set(R.id.tvDeepHour, report.getDeepHour());
        set(R.id.tvDeepMinute, report.getDeepMinute());
    }
}
