/*
 * Alarm settings screen that inflates ActivityAlarmBinding and wires it to an AlarmHandler, which
 * the activity keeps for later calls.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.os.Bundle;

import com.veldatia.sleepb.databinding.ActivityAlarmBinding;
import com.veldatia.sleepb.handler.AlarmHandler;

public class AlarmActivity extends Activity {
    private AlarmHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAlarmBinding binding = ActivityAlarmBinding.inflate(getLayoutInflater());
        mHandler = new AlarmHandler(this);
        binding.setHandler(mHandler);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a voice name changed while this screen was in the background
        // shows when it returns.
        mHandler.updateVoiceName();
    }
}
