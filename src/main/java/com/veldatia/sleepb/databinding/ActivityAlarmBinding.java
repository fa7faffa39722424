/*
 * Joins the alarm layout to an AlarmHandler: the switches follow its Observable booleans, the
 * texts follow its string fields, and clicks and time changes go to its methods.
 */
package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.handler.AlarmHandler;
import com.veldatia.sleepb.utils.SysPreferences;

public class ActivityAlarmBinding extends LayoutBinding {

    private ActivityAlarmBinding(View root) {
        super(root);
    }

    public static ActivityAlarmBinding inflate(LayoutInflater inflater) {
        return new ActivityAlarmBinding(inflater.inflate(R.layout.activity_alarm, null));
    }

    public void setHandler(final AlarmHandler handler) {
        // checked sets the switch from isAlarm before adding the listener, so this first value
        // does not reach handler.onCheckedChanged.
        checked(R.id.swAlarm, handler.isAlarm, handler::onCheckedChanged);
        TimePicker picker = mRoot.findViewById(R.id.tpAlarm);
        // The stored time must be two integers separated by a colon, hour then minute; anything
        // else makes the split index or parseInt throw.
        String[] time = SysPreferences.getAlarmTime().split(":");
        // The picker is set before its listener is attached, so restoring the saved time does not
        // call onTimeChanged.
        picker.setHour(Integer.parseInt(time[0]));
        picker.setMinute(Integer.parseInt(time[1]));
        picker.setOnTimeChangedListener(handler::onTimeChanged);
        click(R.id.tvAwake, handler::onAwake);
        text(R.id.tvAwake, handler.mAwake);
        text(R.id.tvAlarmScope, handler.mAlarmScope);
        click(R.id.tvAwakeLater, handler::onAwakeLater);
        text(R.id.tvAwakeLater, handler.mAwakeLater);
        checked(R.id.swWeekend, handler.isWeekendClose, handler::onWeekendCloseAlarm);
        click(R.id.tvVoiceName, handler::onMusic);
        text(R.id.tvVoiceName, handler.mAlarmVoiceName);
    }
}
