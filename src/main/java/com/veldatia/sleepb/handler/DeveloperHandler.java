/*
 * Backs a developer settings screen through data binding. Numeric DevPreferences values are shown
 * as strings in observable fields and parsed back to ints when saved. Switching between the QA and
 * PRO radio buttons changes the stored environment and logs the user out. The screen can also open
 * MainActivity or start any component named by the editable pkg and cls fields.
 */
package com.veldatia.sleepb.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.RadioGroup;

import com.veldatia.sleepb.MainActivity;
import com.veldatia.sleepb.R;
import com.veldatia.sleepb.model.User;
import com.veldatia.sleepb.utils.DevPreferences;
import com.veldatia.sleepb.utils.LogUtils;
import com.veldatia.sleepb.utils.SysUtils;

public class DeveloperHandler {
    private Activity mActivity;
    public ObservableBoolean isQA;
    public ObservableField<String> minPoint;
    public ObservableField<String> maxPoint;
    public ObservableField<String> mSaveDuration;
    public ObservableField<String> mSaveCycle;
    public ObservableField<String> lastSleepData;
    public ObservableField<String> pkg;
    public ObservableField<String> cls;

    public DeveloperHandler(Activity activity) {
        mActivity = activity;
        isQA = new ObservableBoolean(DevPreferences.isQA());
        minPoint = new ObservableField<>(String.valueOf(DevPreferences.getMinPoint()));
        maxPoint = new ObservableField<>(String.valueOf(DevPreferences.getMaxPoint()));
        lastSleepData = new ObservableField<>(DevPreferences.getSleepData());
        mSaveDuration = new ObservableField<>(String.valueOf(DevPreferences.getSaveDuration()));
        mSaveCycle = new ObservableField<>(String.valueOf(DevPreferences.getSaveCycle()));
        // These are starting values for the component launcher. The bound inputs can change both
        // fields before onStartActivity reads them.
        pkg = new ObservableField<>("com.meizu.safe");
        cls = new ObservableField<>(".SecurityMainActivity");
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Starts as true, so a checkedId that matches neither button is treated as QA.
        boolean isQA = true;
        switch (checkedId) {
            case R.id.rbQA:
                isQA = true;
                break;
            case R.id.rbPRO:
                isQA = false;
                break;
        }
        // The preference is written, and the user logged out, only when the choice differs from
        // the stored one. Selecting the current environment again does nothing.
        if (isQA != DevPreferences.isQA()) {
            // 切换线上/测试环境，需要退出登录
            DevPreferences.setQA(isQA);
            User.logout();
        }
    }

    public void onSavePointClick(View v) {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text. The min
        // value is saved first, so if max fails to parse, the new min is already stored.
        DevPreferences.setMinPoint(Integer.parseInt(minPoint.get()));
        DevPreferences.setMaxPoint(Integer.parseInt(maxPoint.get()));
    }

    public void onSaveDurationCycleClick(View v) {
        DevPreferences.setSaveDuration(Integer.parseInt(mSaveDuration.get()));
        DevPreferences.setSaveCycle(Integer.parseInt(mSaveCycle.get()));
    }

    public void onClearClick(View v) {
        // Clears both the stored data and the displayed copy, so the screen matches storage.
        DevPreferences.setSleepData("");
        lastSleepData.set("");
    }

    public void onMainActivity(View v) {
        SysUtils.comeOnBaby(mActivity, MainActivity.class);
    }

    public void onStartActivity(View v) {
        Intent intent = new Intent();
        String clazz = cls.get();
        // A leading dot is shorthand relative to the package. For example, pkg "a.b" with cls
        // ".Main" gives "a.b.Main". A name without the dot is used as written.
        if (clazz.startsWith(".")) {
            clazz = pkg.get() + clazz;
        }
        intent.setComponent(new ComponentName(pkg.get(), clazz));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.showToastShort(String.valueOf(e));
        }

    }
}
