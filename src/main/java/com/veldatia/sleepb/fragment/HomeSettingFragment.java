/*
 * Shows the settings tab: the binding is handed to a HomeSettingHandler along with the activity,
 * becomes the layout's handler, and the user state is redrawn on each resume.
 */
package com.veldatia.sleepb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.sleepb.databinding.FragmentHomeSettingBinding;
import com.veldatia.sleepb.handler.HomeSettingHandler;

public class HomeSettingFragment extends Fragment {
    private HomeSettingHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHomeSettingBinding binding = FragmentHomeSettingBinding.inflate(inflater, container);
        mHandler = new HomeSettingHandler(getActivity(), binding);
        binding.setHandler(mHandler);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads on every resume, so a sign-in or sign-out made on another screen shows on
        // return.
        mHandler.updateUserStatus();
    }
}
