/*
 * Drives the alarm screen, the ringing alarm with its snooze, alarm scheduling and the sleep music
 * player under Robolectric. Each test checks the preferences, views, shadow alarms and SleepPlayer
 * state left behind. The shadow of the latest MediaPlayer is kept, so a test can tell which raw
 * resource is ringing.
 */
package com.veldatia.sleepb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.veldatia.sleepb.service.CoreService;
import com.veldatia.sleepb.service.PlayMusicService;
import com.veldatia.sleepb.utils.SleepPlayer;
import com.veldatia.sleepb.utils.SysPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

/** The alarm and the sleep music, on Robolectric's clock. */
@Config(instrumentedPackages = "com.veldatia.sleepb")
public class AlarmTest extends AppTest {
    private ShadowMediaPlayer mPlayer;

    @Before
    public void setUpPlayer() {
        // Every source reports a 3600000 ms duration and no preparation delay, so players start at
        // once and outlast the idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Each new player overwrites mPlayer, so it always holds the most recent one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = shadow);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void wakeWindowShowsItsRange() {
        SysPreferences.setAlarmTime(7, 5);
        AlarmActivity alarm = Robolectric.setupActivity(AlarmActivity.class);
        alarm.findViewById(R.id.tvAwake).performClick();
        // Item 2 is a 20-minute window, so with the alarm at 7:05 the range starts at 06:45, the
        // same sum as timeAdd(7, 5, -20).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("唤醒时间 06:45 ~ 07:05", text(alarm, R.id.tvAlarmScope));
    }

    @Test
    public void pickedTrackShowsOnTheAlarmScreen() {
        ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class).setup();
        alarm.get().findViewById(R.id.tvVoiceName).performClick();
        // The tap only records an intent; the setting screen is then built from that intent by
        // hand.
        AlarmMusicSettingActivity music = Robolectric.buildActivity(AlarmMusicSettingActivity.class, started()).setup().get();
        shadowOf((ListView) music.findViewById(R.id.lvVoice)).performItemClick(2);
        // The alarm screen must show the choice made on the setting screen once it resumes.
        alarm.pause().resume();
        assertEquals(AlarmMusicSettingActivity.VOICE_KEY[2], text(alarm.get(), R.id.tvVoiceName));
    }

    @Test
    public void alarmComingRingsTheTrackAndSnoozeRingsAgain() {
        SysPreferences.setAlarmVoiceResourceIndex(3);
        RunningActivity running = Robolectric.setupActivity(RunningActivity.class);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        running.sendBroadcast(new Intent("com.veldatia.sleepb.alarm_coming"));
        // Delivers the broadcast and runs whatever it posted to the main looper before the checks.
        idle(0);
        assertEquals(View.VISIBLE, running.findViewById(R.id.layoutAlarm).getVisibility());
        // Voice index 3, set above, selects R.raw.alarm_3.
        assertEquals(R.raw.alarm_3, mPlayer.getSourceResId());
        assertTrue(SleepPlayer.getInstance().isPlaying());

        SystemClock.setCurrentTimeMillis(1000000);
        running.findViewById(R.id.btLater).performClick();
        assertFalse(SleepPlayer.getInstance().isPlaying());
        ShadowAlarmManager.ScheduledAlarm later = alarms().peekNextScheduledAlarm();
        // No awake_later is set, so the default index 1 must give five minutes. The last argument
        // allows one second of drift.
        assertEquals(1000000 + 5 * 60 * 1000, later.triggerAtTime, 1000);
        alarms().fireAlarm(later);
        idle(0);
        assertTrue(SleepPlayer.getInstance().isPlaying());
        service.destroy();
    }

    /** Friday 22:00: the 7:00 alarm and its 30-minute window are set for Saturday. */
    @Test
    public void alarmsAreSetForTheNextAlarmTimeButNotOnAClosedWeekend() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 18, 22, 0, 0);
        time.set(Calendar.MILLISECOND, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        SysPreferences.setAlarm(true);
        SysPreferences.setAlarmTime(7, 0);
        SysPreferences.setAwakeTime(3);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        time.set(2026, Calendar.DECEMBER, 19, 7, 0, 0);
        // getNextScheduledAlarm removes the alarm it returns, so the two calls read the window's
        // start and then the alarm itself, in time order.
        assertEquals(time.getTimeInMillis() - 30 * 60 * 1000, alarms().getNextScheduledAlarm().triggerAtTime);
        assertEquals(time.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        // Tapping the weekend switch must cancel every scheduled alarm, since the next alarm falls
        // on a Saturday.
        Robolectric.setupActivity(AlarmActivity.class).findViewById(R.id.swWeekend).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        service.destroy();
    }

    /** Taps play, stop and play; the list follows PlayStatusEvent(false). */
    @Test
    public void musicPlaysStopsAndStopsByItself() {
        // The service is only created; each tap's start intent is delivered to it by hand below.
        ServiceController<PlayMusicService> service = Robolectric.buildService(PlayMusicService.class).create();
        // Makes the activity's bindService receive this service's real binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayMusicService.class), service.get().onBind(null));
        PlayMusicActivity music = Robolectric.setupActivity(PlayMusicActivity.class);
        ListView list = music.findViewById(R.id.lvMusic);
        // Drops start requests made during setup, so the next one comes from a tap.
        shadowOf(music).clearStartedServices();
        // Three taps on row 1: the first plays, the same row again stops it and clears the check,
        // and the third plays again.
        for (int i = 0; i < 3; i++) {
            shadowOf(list).performItemClick(1);
            service.withIntent(shadowOf(music).getNextStartedService()).startCommand(0, 0);
            assertEquals(i != 1, SleepPlayer.getInstance().isPlaying());
            assertEquals(i != 1 ? 1 : ListView.INVALID_POSITION, list.getCheckedItemPosition());
        }
        music.findViewById(R.id.tvAutoStop).performClick();
        // Auto-stop item 0 is 15 minutes, as the two idles show: still playing 1 ms before,
        // stopped and unchecked at 15 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(15 * 60 * 1000 - 1);
        assertTrue(SleepPlayer.getInstance().isPlaying());
        idle(1);
        assertFalse(SleepPlayer.getInstance().isPlaying());
        assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());
        // Once the service is destroyed, a track played straight through SleepPlayer must keep
        // playing past 15 minutes.
        service.startCommand(0, 0).destroy();
        SleepPlayer.getInstance().play(R.raw.alarm_3);
        idle(15 * 60 * 1000);
        assertTrue(SleepPlayer.getInstance().isPlaying());
    }
}
