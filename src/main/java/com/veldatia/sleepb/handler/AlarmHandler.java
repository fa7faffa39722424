/*
 * Backs the alarm settings screen through data binding. The constructor copies values from
 * SysPreferences into observable fields. Each callback writes its preference first, then updates
 * the matching observable. The alarm time, on/off and weekend callbacks also post a
 * WeekendAlarmEvent on the default EventBus. Choices are stored as indexes into AWAKE_ITEMS and
 * AWAKE_LATER, so any stored index must stay inside the bounds of its array. mAlarmScope is always
 * derived from the stored alarm time and awake index by updateAwakeInfo.
 */
package com.veldatia.sleepb.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.veldatia.sleepb.AlarmMusicSettingActivity;
import com.veldatia.sleepb.event.WeekendAlarmEvent;
import com.veldatia.sleepb.utils.DateTimeUtils;
import com.veldatia.sleepb.utils.SysPreferences;
import com.veldatia.sleepb.utils.SysUtils;

import org.greenrobot.eventbus.EventBus;

public class AlarmHandler {
    /**
     * Index 0 means off. Every other entry must be a number followed by 分钟, because
     * updateAwakeInfo parses the text before that suffix. For example, "10分钟" gives lastIndexOf 2,
     * substring "10", and 10 minutes. The stored value is the index, so reordering entries changes
     * the meaning of saved settings.
     */
    public static final String[] AWAKE_ITEMS = {"关闭", "10分钟", "20分钟", "30分钟"};
    /**
     * Only the index is stored. These entries are shown in the dialog but never parsed.
     */
    public static final String[] AWAKE_LATER = {"关闭", "5分钟", "10分钟", "15分钟", "20分钟"};

    private Activity mActivity;

    public ObservableField<String> mAwake;
    public ObservableField<String> mAwakeLater;
    public ObservableField<String> mAlarmScope;
    public ObservableField<String> mAlarmVoiceName;
    public ObservableBoolean isAlarm;
    public ObservableBoolean isWeekendClose;

    public AlarmHandler(Activity activity) {
        mActivity = activity;
        isAlarm = new ObservableBoolean(SysPreferences.isAlarm());
        isWeekendClose = new ObservableBoolean(SysPreferences.isWeekendClose());
        mAlarmScope = new ObservableField<>();
        // A stored index outside the array throws ArrayIndexOutOfBoundsException while the handler
        // is being built.
        mAwake = new ObservableField<>(AWAKE_ITEMS[SysPreferences.getAwakeTime()]);
        mAwakeLater = new ObservableField<>(AWAKE_LATER[SysPreferences.getAwakeLater()]);
        mAlarmVoiceName = new ObservableField<>();
        // mAlarmScope and mAlarmVoiceName are created empty and filled here, so the bound views
        // have text from the start.
        updateAwakeInfo();
        updateVoiceName();
    }

    public void onAwake(View view) {
        String button = "萤火虫睡眠会根据你的睡眠情况，在最浅睡眠的时候唤醒你，" +
                "这样醒来是最自然的，最舒服的。";
        new AlertDialog.Builder(mActivity)
                .setTitle("浅睡唤醒")
                .setSingleChoiceItems(AWAKE_ITEMS, SysPreferences.getAwakeTime(), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAwake.set(AWAKE_ITEMS[which]);
                                SysPreferences.setAwakeTime(which);
                                dialog.dismiss();
                                // Called after setAwakeTime because updateAwakeInfo reads the
                                // preference, not `which`.
                                updateAwakeInfo();
                            }
                        })
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void onMusic(View view) {
        SysUtils.comeOnBaby(mActivity, AlarmMusicSettingActivity.class);
    }

    public void onAwakeLater(View view) {
        String button = "闹钟想起以后，可以在小睡一会，隔一段时间后再提醒。";
        new AlertDialog.Builder(mActivity)
                .setTitle("稍后提醒")
                .setSingleChoiceItems(AWAKE_LATER, SysPreferences.getAwakeLater(), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAwakeLater.set(AWAKE_LATER[which]);
                                SysPreferences.setAwakeLater(which);
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * The time is saved before updateAwakeInfo and before the event is posted, so both the range
     * text and any event subscriber see the new time.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        SysPreferences.setAlarmTime(hourOfDay, minute);
        updateAwakeInfo();
        EventBus.getDefault().post(new WeekendAlarmEvent());
    }

    /**
     * Expects getAlarmTime() as "H:M". Without a colon, indexOf returns -1 and substring throws.
     * Example: "7:5" is shown as "07:05". With item "20分钟", -20 is passed to timeAdd and its result
     * goes before " ~ 07:05".
     */
    private void updateAwakeInfo() {
        String alarmTime = SysPreferences.getAlarmTime();
        int length = alarmTime.length();
        int index = alarmTime.indexOf(":");
        int hourOfDay = Integer.parseInt(alarmTime.substring(0, index));
        int minute = Integer.parseInt(alarmTime.substring(index + 1, length));
        String value = String.format("%02d:%02d", hourOfDay, minute);
        int awakeTime = SysPreferences.getAwakeTime();
        // Index 0 means off, so only the alarm time is shown, with no "start ~" prefix.
        if (awakeTime > 0) {
            String time = AWAKE_ITEMS[awakeTime];
            int minutes = Integer.parseInt(time.substring(0, time.lastIndexOf("分钟")));
            value = DateTimeUtils.timeAdd(hourOfDay, minute, -minutes) + " ~ " + value;
        }
        mAlarmScope.set(String.format("唤醒时间 %s", value));
    }

    /**
     * The preference is written before the event is posted, so subscribers reading SysPreferences
     * see the new state.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SysPreferences.setAlarm(isChecked);
        isAlarm.set(isChecked);
        EventBus.getDefault().post(new WeekendAlarmEvent());
    }

    public void onWeekendCloseAlarm(CompoundButton buttonView, boolean isChecked) {
        SysPreferences.setWeekendClose(isChecked);
        isWeekendClose.set(isChecked);
        EventBus.getDefault().post(new WeekendAlarmEvent());
    }

    /**
     * Public so the name can be refreshed outside the constructor. The stored index must be within
     * VOICE_KEY's range.
     */
    public void updateVoiceName() {
        mAlarmVoiceName.set(AlarmMusicSettingActivity.VOICE_KEY[SysPreferences.getAlarmVoiceResourceIndex()]);
    }
}
