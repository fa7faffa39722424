/*
 * Joins the home tab layout to a HomeHomeHandler: the start button background and the playing
 * label follow its observables, and three buttons call its methods.
 */
package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.handler.HomeHomeHandler;

public class FragmentHomeHomeBinding extends LayoutBinding {

    private FragmentHomeHomeBinding(View root) {
        super(root);
    }

    public static FragmentHomeHomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the container for its layout params but not attached, leaving the
        // attaching to the fragment manager.
        return new FragmentHomeHomeBinding(inflater.inflate(R.layout.fragment_home_home, parent, false));
    }

    public void setHandler(final HomeHomeHandler handler) {
        final View start = mRoot.findViewById(R.id.btStart);
        // bind sets the background at once and again on every change, so startButtonBg must always
        // hold a drawable resource id.
        bind(handler.startButtonBg, () -> start.setBackgroundResource(handler.startButtonBg.get()));
        click(R.id.btStart, handler::onStartClick);
        click(R.id.btAlarm, handler::onAlarmSetting);
        click(R.id.btMusic, handler::onPlayMusic);
        visible(R.id.tvPlaying, handler.isPlaying);
    }
}
