/*
 * Main tab screen where a RadioGroup chooses one of three fragments and swaps it into
 * R.id.content.
 */
package com.veldatia.sleepb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.veldatia.sleepb.fragment.HomeHistoryFragment;
import com.veldatia.sleepb.fragment.HomeHomeFragment;
import com.veldatia.sleepb.fragment.HomeSettingFragment;

public class HomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RadioGroup tabs = findViewById(R.id.rgTab);
        tabs.setOnCheckedChangeListener(this);
        // check runs after the listener is set, so the first home fragment is placed through
        // onCheckedChanged.
        tabs.check(R.id.rbHome);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change builds a new fragment instead of reusing one. Any id other than history
        // or setting, including -1 from a cleared group, falls back to the home fragment.
        Fragment fragment;
        if (checkedId == R.id.rbHistory) {
            fragment = new HomeHistoryFragment();
        } else if (checkedId == R.id.rbSetting) {
            fragment = new HomeSettingFragment();
        } else {
            fragment = new HomeHomeFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
