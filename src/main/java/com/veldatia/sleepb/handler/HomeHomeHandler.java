/*
 * Backs the home screen's main buttons through data binding. Each button passes an activity class
 * and the context to SysUtils.comeOnBaby, and the start button also reports a "click_start" event
 * to MobclickAgent. isPlaying mirrors SleepPlayer's state, and startButtonBg holds the drawable id
 * used for the start button.
 */
package com.veldatia.sleepb.handler;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import com.veldatia.sleepb.AlarmActivity;
import com.veldatia.sleepb.PlayMusicActivity;
import com.veldatia.sleepb.R;
import com.veldatia.sleepb.RunningActivity;
import com.veldatia.sleepb.utils.SleepPlayer;
import com.veldatia.sleepb.utils.SysUtils;
import com.umeng.analytics.MobclickAgent;

public class HomeHomeHandler {
    private Context mContext;
    public ObservableInt startButtonBg;
    public ObservableBoolean isPlaying;

    public HomeHomeHandler(Context context) {
        mContext = context;
        // This first value comes from the service check. updateStatus then overwrites it right
        // away with SleepPlayer's state.
        isPlaying = new ObservableBoolean(SysUtils.isPlayMusicServiceRunning());
        startButtonBg = new ObservableInt(R.drawable.bt_home_circle_start_selector);
        updateStatus();
    }

    public void onStartClick(View view) {
        MobclickAgent.onEvent(mContext, "click_start");
        SysUtils.comeOnBaby(mContext, RunningActivity.class);
    }

    public void onAlarmSetting(View view) {
        SysUtils.comeOnBaby(mContext, AlarmActivity.class);
    }

    public void onPlayMusic(View view) {
        SysUtils.comeOnBaby(mContext, PlayMusicActivity.class);
    }

    /**
     * Public so the playing state can be read again after the handler is built.
     */
    public void updateStatus() {
        isPlaying.set(SleepPlayer.getInstance().isPlaying());
    }
}
