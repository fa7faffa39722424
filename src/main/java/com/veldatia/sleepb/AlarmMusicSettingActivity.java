/*
 * Lets the user pick the alarm sound, its volume and vibration, and writes each change straight to
 * SysPreferences with no save step. The checked row, the seek bar and the check box are each set
 * from the stored value before their listener is attached.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.veldatia.sleepb.utils.SysPreferences;

public class AlarmMusicSettingActivity extends Activity {
    /**
     * SysPreferences stores an index into both arrays. Index 0 plays one of the others at random.
     */
    public static final String[] VOICE_KEY = {"随机", "晨光", "鸟鸣", "海浪"};
    /**
     * Entry 0 is 0, not a sound resource, so whoever plays the sound must handle index 0 itself.
     * Both arrays must keep the same length and order.
     */
    public static final int[] VOICE_VALUE = {0, R.raw.alarm_1, R.raw.alarm_2, R.raw.alarm_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_music);
        ListView listView = findViewById(R.id.lvVoice);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, VOICE_KEY));
        // The stored index is used directly as a list position, so it must lie within VOICE_KEY, 0
        // to 3.
        listView.setItemChecked(SysPreferences.getAlarmVoiceResourceIndex(), true);
        listView.setOnItemClickListener((parent, view, position, id) -> SysPreferences.setAlarmVoiceResourceIndex(position));

        SeekBar volume = findViewById(R.id.sbVolume);
        // The range is the music stream's maximum volume, so the stored value is a raw stream
        // step: on a device whose maximum is 15, it runs from 0 to 15.
        volume.setMax(((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(SysPreferences.getAlarmVoice());
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every step of a drag is saved. The earlier
                // setProgress is not saved, because it runs before this listener is set.
                SysPreferences.setAlarmVoice(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        CheckBox vibrate = findViewById(R.id.cbVibrate);
        vibrate.setChecked(SysPreferences.isVibrate());
        vibrate.setOnCheckedChangeListener((buttonView, isChecked) -> SysPreferences.setVibrate(isChecked));
    }
}
