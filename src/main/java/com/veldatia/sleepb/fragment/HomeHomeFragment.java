/*
 * Shows the home tab by binding a HomeHomeHandler to the inflated layout and keeping it current.
 * The handler refreshes on every resume and again on each PlayStatusEvent, which the fragment only
 * hears between onResume and onPause.
 */
package com.veldatia.sleepb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.sleepb.databinding.FragmentHomeHomeBinding;
import com.veldatia.sleepb.event.PlayStatusEvent;
import com.veldatia.sleepb.handler.HomeHomeHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeHomeFragment extends Fragment {
    private HomeHomeHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHomeHomeBinding binding = FragmentHomeHomeBinding.inflate(inflater, container);
        // A new handler is built for each created view, on the host activity.
        mHandler = new HomeHomeHandler(getActivity());
        binding.setHandler(mHandler);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes before registering, because events posted while the fragment was paused were
        // never received.
        mHandler.updateStatus();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PlayStatusEvent event) {
        // Runs on whatever thread posted the event, under EventBus's default thread mode.
        mHandler.updateStatus();
    }
}
