/*
 * Plays one raw sound at a time, looping, through a single shared MediaPlayer that play replaces
 * and stop releases.
 */
package com.veldatia.sleepb.utils;

import android.media.MediaPlayer;

import com.veldatia.sleepb.SleepApplication;

public class SleepPlayer {
    private static final SleepPlayer mInstance = new SleepPlayer();

    private MediaPlayer mPlayer;

    public static SleepPlayer getInstance() {
        return mInstance;
    }

    public void play(int resId) {
        // Releases any current player first, so two sounds never overlap.
        stop();
        mPlayer = MediaPlayer.create(SleepApplication.getContext(), resId);
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            // Clearing the field lets stop be called again and makes isPlaying return false.
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
