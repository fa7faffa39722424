/*
 * Plays one sound resource at a time and toggles it. A start command with a new non-zero resource
 * id plays it and restarts the auto-stop timer, while an id of 0 or the id already playing stops
 * playback instead. Each stop clears the current id, stops SleepPlayer and posts
 * PlayStatusEvent(false) so listeners can update. Bound clients get the service through
 * PlayMusicBinder and can call resetAutoStop to extend playback.
 */
package com.veldatia.sleepb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.veldatia.sleepb.event.PlayStatusEvent;
import com.veldatia.sleepb.utils.SleepPlayer;
import com.veldatia.sleepb.utils.SysPreferences;

import org.greenrobot.eventbus.EventBus;

public class PlayMusicService extends Service {

    public static final String PLAY_KEY_RES = "play_res";

    /**
     * 0 means nothing is playing, which lets the toggle check tell a new request from a repeat.
     */
    private int mPlayResId;

    private Handler mHandler = new Handler();

    private Runnable mStopPlay = new Runnable() {
        @Override
        public void run() {
            mPlayResId = 0;
            SleepPlayer.getInstance().stop();

            EventBus.getDefault().post(new PlayStatusEvent(false));
        }
    };

    private final IBinder mBinder = new PlayMusicBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int resId = intent.getIntExtra(PLAY_KEY_RES, 0);

        // Sending the same id twice plays it on the first command and stops it on the second.
        if (resId != 0 && resId != mPlayResId) {

            SleepPlayer.getInstance().play(resId);
            mPlayResId = resId;

            resetAutoStop();
        } else {
            mStopPlay.run();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending timer is removed before stopping directly, so the stop event is not posted a
        // second time later.
        mHandler.removeCallbacks(mStopPlay);
        mStopPlay.run();
    }

    public class PlayMusicBinder extends Binder {

        public PlayMusicService getService() {
            return PlayMusicService.this;
        }
    }

    /**
     * Restarts the timer from now; e.g. 30 minutes gives 30 * 60 * 1000 = 1800000 ms, and 0 stops
     * playback on the next handler turn.
     */
    public void resetAutoStop() {
        int minute = SysPreferences.getAutoStop();
        int delay = minute * 60 * 1000;

        mHandler.removeCallbacks(mStopPlay);
        mHandler.postDelayed(mStopPlay, delay);
    }

    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
}
