/*
 * Developer tools screen: the inflated ActivityDeveloperBinding is tied to a new DeveloperHandler,
 * which holds all the behaviour.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.os.Bundle;

import com.veldatia.sleepb.databinding.ActivityDeveloperBinding;
import com.veldatia.sleepb.handler.DeveloperHandler;

public class DeveloperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDeveloperBinding binding = ActivityDeveloperBinding.inflate(getLayoutInflater());
        binding.setHandler(new DeveloperHandler(this));
        setContentView(binding.getRoot());
    }
}
