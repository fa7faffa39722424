/*
 * Joins the developer layout to a DeveloperHandler. It sets up the environment radio buttons, the
 * point, duration and cycle fields kept in step both ways, the action buttons and the
 * last-sleep-data text.
 */
package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.handler.DeveloperHandler;

public class ActivityDeveloperBinding extends LayoutBinding {

    private ActivityDeveloperBinding(View root) {
        super(root);
    }

    public static ActivityDeveloperBinding inflate(LayoutInflater inflater) {
        return new ActivityDeveloperBinding(inflater.inflate(R.layout.activity_developer, null));
    }

    public void setHandler(final DeveloperHandler handler) {
        RadioGroup group = mRoot.findViewById(R.id.rgEnvironment);
        // The radio is checked once from isQA before the listener is set, so this check does not
        // call handler.onCheckedChanged. isQA is not bound, so later changes to it do not move the
        // radio.
        group.check(handler.isQA.get() ? R.id.rbQA : R.id.rbPRO);
        group.setOnCheckedChangeListener(handler::onCheckedChanged);
        // edit binds both ways, so handler.minPoint always holds what is typed.
        edit(R.id.etMinPoint, handler.minPoint);
        edit(R.id.etMaxPoint, handler.maxPoint);
        click(R.id.btSavePoint, handler::onSavePointClick);
        edit(R.id.etSaveDuration, handler.mSaveDuration);
        edit(R.id.etSaveCycle, handler.mSaveCycle);
        click(R.id.btSaveDurationCycle, handler::onSaveDurationCycleClick);
        text(R.id.tvSleepData, handler.lastSleepData);
        click(R.id.btClear, handler::onClearClick);
        click(R.id.btMain, handler::onMainActivity);
        edit(R.id.etPkg, handler.pkg);
        edit(R.id.etCls, handler.cls);
        click(R.id.btStartActivity, handler::onStartActivity);
    }
}
