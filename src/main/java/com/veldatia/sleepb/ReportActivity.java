/*
 * Shows the report of one SleepItem passed in the intent and can share it as a picture. onCreate
 * turns the item into SleepInfo, fills a ReportObservable with values split into hours and
 * minutes, and writes them by reflection into the tagged TextViews of the layout. onShare does the
 * same for a share layout, renders it off screen to a PNG in the cache folder and offers it
 * through a FileProvider URI. mItem and mInfo are set in onCreate and read again by onShare.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.databinding.LayoutBinding;
import com.veldatia.sleepb.model.SleepInfo;
import com.veldatia.sleepb.observable.ReportObservable;
import com.veldatia.sleepb.observable.ShareReportObservable;
import com.veldatia.sleepb.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReportActivity extends Activity {
    private static final String KEY_ITEM = "key_item";
    private static final String KEY_IS_NEW = "key_is_new";
    /**
     * Width in pixels at which the share view is laid out and its picture drawn.
     */
    private static final int SHARE_WIDTH = 720;

    private SleepItem mItem;
    private SleepInfo mInfo;

    public static void comeOnBaby(Context context, SleepItem item) {
        comeOnBaby(context, item, false);
    }

    /**
     * The item travels as a Serializable extra, which works because the schema marks the entity
     * serializable; isNew only changes the title.
     */
    public static void comeOnBaby(Context context, SleepItem item, boolean isNew) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_ITEM, item);
        intent.putExtra(KEY_IS_NEW, isNew);
        // Only a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whole hours in a minute count: 135 minutes gives 2 here, and minute gives the remainder, 15.
     */
    private static String hour(int minutes) {
        return String.valueOf(minutes / 60);
    }

    private static String minute(int minutes) {
        return String.valueOf(minutes % 60);
    }

    /**
     * Returns the five characters at indexes 11 to 15 of the stored start or end text; a value
     * shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    private static String time(String dateTime) {
        return dateTime.substring(11, 16);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItem = (SleepItem) getIntent().getSerializableExtra(KEY_ITEM);
        setTitle(getIntent().getBooleanExtra(KEY_IS_NEW, false) ? R.string.report_new : R.string.report_title);
        mInfo = SleepInfo.parseSleep(mItem);
        ReportObservable report = new ReportObservable();
        report.setHeaderHour(hour(mInfo.totalMinutes));
        report.setHeaderMinutes(minute(mInfo.totalMinutes));
        report.setSleepTime(time(mItem.getStart_on()) + " ~ " + time(mItem.getEnd_on()));
        report.setSleepScore(String.valueOf(mInfo.score));
        report.setBadHour(hour(mInfo.awakeMinutes));
        report.setBadMinutes(minute(mInfo.awakeMinutes));
        report.setBadPercent(mInfo.awakePercent + "%");
        report.setNormalHour(hour(mInfo.lightMinutes));
        report.setNormalMinutes(minute(mInfo.lightMinutes));
        report.setNormalPercent(mInfo.lightPercent + "%");
        report.setGoodHour(hour(mInfo.deepMinutes));
        report.setGoodMinutes(minute(mInfo.deepMinutes));
        report.setGoodPercent(mInfo.deepPercent + "%");
        // quality indexes three string arrays at once, so each array needs an entry for every
        // quality value SleepInfo can return.
        report.setSleepQuality(getResources().getStringArray(R.array.report_quality)[mInfo.quality]);
        report.setSuggestTitle(getResources().getStringArray(R.array.report_suggest_title)[mInfo.quality]);
        report.setSuggestContent(getResources().getStringArray(R.array.report_suggest_content)[mInfo.quality]);
        // The suggestion block is hidden only for QUALITY_GOOD.
        report.setShowSuggest(mInfo.quality == SleepInfo.QUALITY_GOOD ? View.GONE : View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.activity_report, null);
        LayoutBinding.setValues(view, report);
        // setValues only sets text, so the visibility of the suggestion block is applied here by
        // hand.
        view.findViewById(R.id.layoutSuggest).setVisibility(report.getShowSuggest());
        setContentView(view);
    }

    /**
     * Draws the share view into a picture and hands it to the share sheet.
     */
    public void onShare(View view) {
        ShareReportObservable share = new ShareReportObservable();
        share.setTitle(getString(R.string.report_title));
        share.setSleepHour(hour(mInfo.totalMinutes));
        share.setSleepMinute(minute(mInfo.totalMinutes));
        share.setSleepScore(String.valueOf(mInfo.score));
        share.setSleepTime(time(mItem.getStart_on()));
        share.setWakenTime(time(mItem.getEnd_on()));
        share.setDeepHour(hour(mInfo.deepMinutes));
        share.setDeepMinute(minute(mInfo.deepMinutes));
        View shareView = getLayoutInflater().inflate(R.layout.view_share_report, null);
        LayoutBinding.setValues(shareView, share);
        // The share view is never attached to a window, so it is measured at exactly SHARE_WIDTH
        // with free height and laid out by hand before it can draw.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(SHARE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        // Math.max(1, …) keeps createBitmap from throwing on a measured height of zero.
        Bitmap bitmap = Bitmap.createBitmap(SHARE_WIDTH, Math.max(1, shareView.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        shareView.draw(new Canvas(bitmap));
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the message is toasted and nothing is shared.
            LogUtils.showToastShort(e.getMessage());
            return;
        }
        // The authority must match a FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.veldatia.sleepb.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.report_share)));
    }
}
