/*
 * Screen shown while a night is recorded. It starts CoreService unless SysPreferences says it is
 * already running, shows the alarm panel when a StartAlarmEvent arrives, and stops the service on
 * the stop button.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldatia.sleepb.event.StartAlarmEvent;
import com.veldatia.sleepb.service.CoreService;
import com.veldatia.sleepb.utils.SleepPlayer;
import com.veldatia.sleepb.utils.SleepVibrate;
import com.veldatia.sleepb.utils.SysPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunningActivity extends Activity {
    private View mAlarmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);
        mAlarmView = findViewById(R.id.layoutAlarm);
        // The snooze button shows only when the stored snooze count is above 0.
        findViewById(R.id.btLater).setVisibility(SysPreferences.getAwakeLater() > 0 ? View.VISIBLE : View.GONE);
        if (!SysPreferences.isRunning()) {
            startService(new Intent(this, CoreService.class));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, so the panel can be shown whatever thread posts
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartAlarmEvent event) {
        mAlarmView.setVisibility(View.VISIBLE);
    }

    public void onStopClick(View view) {
        // Only this button stops CoreService; leaving the screen any other way leaves the service
        // running.
        stopService(new Intent(this, CoreService.class));
        finish();
    }

    /**
     * Silences the alarm, which rings again after the snooze minutes (AWAKE_LATER's steps of 5).
     */
    public void onLaterClick(View view) {
        SleepPlayer.getInstance().stop();
        SleepVibrate.stop();
        mAlarmView.setVisibility(View.GONE);
        // A stored 2 gives 2 * 5 * 60 * 1000 = 600000 ms; the 1000L keeps the product in long
        // arithmetic.
        long later = SysPreferences.getAwakeLater() * 5 * 60 * 1000L;
        CoreService.setAlarm(this, "com.veldatia.sleepb.alarm_coming", System.currentTimeMillis() + later);
    }
}
