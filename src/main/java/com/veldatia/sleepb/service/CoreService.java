/*
 * Runs as a foreground service that turns accelerometer motion into a sleep record and rings a
 * smart alarm. After saveDuration ms, mStartRecord takes a baseline position. mRecording then
 * tracks the largest X and Y drift from it every second, and every saveCycle ms mSaving turns that
 * drift into one deep, light or awake char appended to the static mResult. Broadcasts from
 * AlarmManager arm the alarm flags, and each saved char is checked by alarmRunning so the alarm
 * starts only outside deep sleep. onCreate seeds the record and onStartCommand registers
 * everything; onDestroy flushes one last cycle, saves a SleepItem, restores the volume and clears
 * the shared static buffers.
 */
package com.veldatia.sleepb.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.veldatia.sleepb.AlarmMusicSettingActivity;
import com.veldatia.sleepb.NotSupportActivity;
import com.veldatia.sleepb.R;
import com.veldatia.sleepb.ReportActivity;
import com.veldatia.sleepb.RunningActivity;
import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.event.StartAlarmEvent;
import com.veldatia.sleepb.event.WeekendAlarmEvent;
import com.veldatia.sleepb.model.SleepInfo;
import com.veldatia.sleepb.utils.DateTimeUtils;
import com.veldatia.sleepb.utils.DevPreferences;
import com.veldatia.sleepb.utils.LogUtils;
import com.veldatia.sleepb.utils.SleepPlayer;
import com.veldatia.sleepb.utils.SleepVibrate;
import com.veldatia.sleepb.utils.SysPreferences;
import com.veldatia.sleepb.utils.SysUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

public class CoreService extends Service implements SensorEventListener {

    /**
     * Each save cycle adds one of these chars to mResult, so the stored value reads as a timeline,
     * e.g. "2110012".
     */
    public static final char KEY_DEEP = '0';
    public static final char KEY_LIGHT = '1';
    public static final char KEY_AWAKE = '2';
    /**
     * These are compared against score / 100: above 0.9 counts as good, above 0.7 as normal,
     * anything else as bad.
     */
    public static final float KEY_NORMAL = 0.7f;
    public static final float KEY_GOOD = 0.9f;

    /**
     * These are defaults only; onCreate overwrites them from DevPreferences. The points are
     * compared against (mTempX + mTempY) * 100, and the two durations are in ms (5 * 60 * 1000 =
     * 300000, five minutes).
     */
    public static int MIN_POINT = 15;
    public static int MAX_POINT = 90;
    public static int SAVE_DURATION = 5 * 60 * 1000;
    public static int SAVE_CYCLE = 5 * 60 * 1000;

    /**
     * The sampling period of mRecording, in ms.
     */
    private static int RECORD_CYCLE = 1000;
    /**
     * onCreate always seeds one char, so a record needs at least one saved cycle on top of that to
     * be stored.
     */
    private static int MIN_DATA_LENGTH = 2;
    private static int REQUEST_CODE = 23333;

    private static int NOTIFY_ID = 9559;

    /**
     * Static, so every runnable of the service shares one queue; onDestroy removes all of its
     * callbacks at once.
     */
    private static Handler mHandler = new Handler();
    /**
     * Static and appended across a run, so it must be cleared in onDestroy before the next
     * instance seeds it again.
     */
    private static StringBuffer mResult = new StringBuffer();
    // just for logger: stored as the last sleep data when the recording ends
    private static StringBuffer mResultTemp = new StringBuffer();

    private NotificationCompat.Builder mBuilder;

    private PowerManager.WakeLock mWakeLock;

    private SensorManager mSensorManager;

    private IntentFilter mScreenFilter;
    private IntentFilter mAlarmFilter;

    private AudioManager mAudioManager;

    // for save
    private SleepItemDao mSleepItemDao;
    /**
     * Instance copies of the static thresholds and durations, taken in onCreate and read by the
     * runnables.
     */
    private int minPoint;
    private int maxPoint;
    private int saveDuration;
    private int saveCycle;
    private String mStartOn;

    /**
     * Latest accelerometer reading, overwritten by onSensorChanged; only X and Y feed the motion
     * score.
     */
    private float mX;
    private float mY;
    private float mZ;

    /**
     * mBase is the position at the start of a cycle; mTemp is the largest absolute drift from it
     * seen during that cycle.
     */
    private float mBaseX;
    private float mBaseY;
    private float mTempX;
    private float mTempY;

    /**
     * isAlarmLight and isAlarmComing arm the alarm; isAlreadyAlarm stops it from starting again
     * once it has rung; isFail marks a cycle that measured no motion at all.
     */
    private boolean isAlarmComing;
    private boolean isAlarmLight;
    private boolean isAlreadyAlarm;
    private boolean isFail;

    private float mLastValue;

    private BroadcastReceiver mScreenOnAndOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.printError(intent.getAction());
            // The filter only delivers these two actions; the check guards the re-registration
            // anyway.
            boolean isScreenChange = intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON);
            if (isScreenChange) {
                // Registers the accelerometer listener again each time the screen turns on or off.
                mSensorManager.registerListener(
                        CoreService.this,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL
                );
            }
        }
    };

    /**
     * Runs once after saveDuration: it fixes the baseline, then starts the 1 s sampling loop and
     * the first save saveCycle ms later.
     */
    private Runnable mStartRecord = new Runnable() {

        @Override
        public void run() {
            mBaseX = mX;
            mBaseY = mY;

            mHandler.post(mRecording);
            mHandler.postDelayed(mSaving, saveCycle);
        }
    };

    private Runnable mRecording = new Runnable() {

        @Override
        public void run() {

            // Keeps the largest drift of the cycle; e.g. a baseline X of 0.2 and a current X of
            // -0.3 give 0.5, unless a larger value was already seen.
            mTempX = Math.max(mTempX, Math.abs(mBaseX - mX));
            mTempY = Math.max(mTempY, Math.abs(mBaseY - mY));

            LogUtils.printError(String.format("mTempX:%f, mTempY:%f, mX:%f, mY:%f, Result:%f", mTempX, mTempY, mX, mY, (mTempX + mTempY) * 100));

            // Reschedules itself with no end condition; only removeCallbacksAndMessages in
            // onDestroy stops it.
            mHandler.postDelayed(this, RECORD_CYCLE);
        }
    };

    private Runnable mSaving = new Runnable() {

        @Override
        public void run() {
            // For example, mTempX 0.3 and mTempY 0.2 give 30 + 20 = 50, which is light with the
            // defaults 15 and 90.
            mLastValue = (mTempX * 100) + (mTempY * 100);
            String time = DateTimeUtils.getCurrentDateTime();

            // build for logger
            mResultTemp.append(String.format("%s: \t%f\n", time, mLastValue));

            char result;
            // The bands are: above maxPoint is awake, (minPoint, maxPoint] is light, (0, minPoint]
            // is deep. A score of 0 or less sets isFail and returns before resetting or
            // rescheduling, so no further save cycles follow.
            if (mLastValue > maxPoint) {
                result = KEY_AWAKE;
            } else if (mLastValue > minPoint) {
                result = KEY_LIGHT;
            } else if (mLastValue > 0) {
                result = KEY_DEEP;
            } else {
                isFail = true;
                return;
            }

            // Smooths the timeline so deep and awake never sit next to each other: after '2', a
            // deep result is stored as '1', and likewise the other way round.
            if (mResult.length() > 0) {
                char before = mResult.charAt(mResult.length() - 1);
                switch (result) {
                    case KEY_DEEP:
                        if (before == KEY_AWAKE) {
                            result = KEY_LIGHT;
                        }
                        break;
                    case KEY_AWAKE:
                        if (before == KEY_DEEP) {
                            result = KEY_LIGHT;
                        }
                        break;
                }
            }

            mResult.append(result);

            // The char widens to int here; alarmRunning compares it against KEY_DEEP.
            alarmRunning(result);

            // Starts the next cycle with a fresh maximum, measured from the current position.
            mTempX = 0;
            mTempY = 0;
            mBaseX = mX;
            mBaseY = mY;

            mHandler.postDelayed(this, saveCycle);
        }
    };

    private BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.veldatia.sleepb.alarm_light".equals(action)) {
                isAlarmLight = true;
            }
            if ("com.veldatia.sleepb.alarm_coming".equals(action)) {
                // Clearing isAlreadyAlarm lets the alarm ring again at the set time even if it
                // already rang in the light window. The 50 passed below differs from KEY_DEEP, so
                // the deep-sleep check passes.
                isAlarmComing = true;
                isAlreadyAlarm = false;

                // Always start playing now when receiving comming action
                alarmRunning(50);
            }
        }
    };

    /**
     * Trace: if recording never started, the final mSaving run scores 0, so the length stays 1 and
     * only a toast shows. Otherwise a record of length 2 or more is saved, unless some cycle set
     * isFail, in which case NotSupportActivity opens and nothing is stored.
     */
    private void saveResult() {
        String result = mResult.toString();
        int length = result.length();

        if (length < MIN_DATA_LENGTH) {
            LogUtils.showToastShort(getString(R.string.core_service_not_save));

        } else {
            if (this.isFail) {
                NotSupportActivity.comeOnBaby(CoreService.this);
                return;
            }

            SleepItem item = new SleepItem();
            item.setStart_on(mStartOn);
            item.setEnd_on(DateTimeUtils.getCurrentDateTime());
            item.setValue(result);

            float count = 0;
            for (int i = 0; i < length; i++) {
                char c = result.charAt(i);
                if (c == KEY_DEEP)
                    count++;
            }

            // The score is treated as a 0–100 value; dividing by 100 maps e.g. 92 to 0.92, which
            // is above KEY_GOOD.
            SleepInfo sleep = SleepInfo.parseSleep(item);

            float goodSleep = sleep.score / 100f;
            item.setGraphic(SysUtils.createRandom(2));

            int graphicIndex;

            // Good and normal nights pass 7 to createRandom and bad nights pass 5, so the range of
            // picture indexes depends on the quality band.
            if (goodSleep > KEY_GOOD) {
                graphicIndex = SysUtils.createRandom(7);
            } else if (goodSleep > KEY_NORMAL) {
                graphicIndex = SysUtils.createRandom(7);
            } else {
                graphicIndex = SysUtils.createRandom(5);
            }

            item.setGraphic_index(graphicIndex);

            // The bounds are strict: a score of exactly 90 gives 0.9, which is not above KEY_GOOD,
            // so it is stored as normal.
            if (goodSleep > KEY_GOOD) {
                item.setQuantity(SleepInfo.QUALITY_GOOD);
            } else if (goodSleep > KEY_NORMAL) {
                item.setQuantity(SleepInfo.QUALITY_NORMAL);
            } else {
                item.setQuantity(SleepInfo.QUALITY_BAD);
            }

            mSleepItemDao.insert(item);

            LogUtils.showToastShort(getString(R.string.core_service_saved));
            // The report opens with the item just inserted.
            ReportActivity.comeOnBaby(getApplicationContext(), item, true);
        }
    }

    /**
     * Takes the state char as an int. While it is not deep and one of the alarm flags is set, the
     * alarm starts once; isAlreadyAlarm blocks any later call until an alarm_coming broadcast
     * clears it.
     */
    private void alarmRunning(int result) {
        // The alarm does not ring while in deep sleep
        if ((isAlarmLight || isAlarmComing) && result != KEY_DEEP && !isAlreadyAlarm) {

            EventBus.getDefault().post(new StartAlarmEvent());

            if (SysPreferences.isVibrate()) {
                SleepVibrate.start();
            }

            // Sets the music stream to the preferred alarm volume; onDestroy restores the level
            // saved in onCreate.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SysPreferences.getAlarmVoice(), 0);

            int id = SysPreferences.getAlarmVoiceResourceIndex();

            // A stored index of 0 means pick a random sound; a random 0 is bumped to 1, so entry 0
            // of VOICE_VALUE is never played.
            if (id == 0) {
                id = SysUtils.createRandom(AlarmMusicSettingActivity.VOICE_VALUE.length);
                if (id == 0) {
                    id = 1;
                }
            }

            id = AlarmMusicSettingActivity.VOICE_VALUE[id];

            SleepPlayer.getInstance().play(id);

            isAlreadyAlarm = true;
        }
    }

    /**
     * Sets alarm_light (at the wake window's start) and alarm_coming for the next alarm time, or
     * cancels them when the alarm is off or that day is a closed weekend day. AWAKE_ITEMS goes in
     * steps of 10 minutes.
     */
    private void setAlarms() {
        // Cancels first so stale broadcasts go away even when the alarm is off or the day is
        // skipped below.
        cancelAlarms();
        if (!SysPreferences.isAlarm()) {
            return;
        }
        // Expects "H:m" text; e.g. "07:30" sets the time to 07:30:00.000 today.
        String[] time = SysPreferences.getAlarmTime().split(":");
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(System.currentTimeMillis());
        alarm.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        alarm.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        // A time already passed moves to tomorrow: at 23:00, an alarm set for 07:30 fires the next
        // morning.
        if (alarm.getTimeInMillis() <= System.currentTimeMillis()) {
            alarm.add(Calendar.DAY_OF_YEAR, 1);
        }
        int day = alarm.get(Calendar.DAY_OF_WEEK);
        // The weekend check uses the day the alarm would fire on, not today.
        if (SysPreferences.isWeekendClose() && (day == Calendar.SATURDAY || day == Calendar.SUNDAY)) {
            return;
        }
        long coming = alarm.getTimeInMillis();
        setAlarm(this, "com.veldatia.sleepb.alarm_coming", coming);
        int awakeTime = SysPreferences.getAwakeTime();
        if (awakeTime > 0) {
            // For example, an awake time of 3 puts the light window 30 minutes early: 07:00 for a
            // 07:30 alarm. The L suffix keeps the product in long.
            setAlarm(this, "com.veldatia.sleepb.alarm_light", coming - awakeTime * 10 * 60 * 1000L);
        }
    }

    private void cancelAlarms() {
        // A time of 0 takes the cancel branch of setAlarm.
        setAlarm(this, "com.veldatia.sleepb.alarm_light", 0);
        setAlarm(this, "com.veldatia.sleepb.alarm_coming", 0);
    }

    /**
     * Sends the broadcast action at time, or cancels it when time is 0.
     */
    public static void setAlarm(Context context, String action, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // The request code is always 0 and the Intent carries only the action, so each action maps
        // to one PendingIntent. Setting it again replaces the earlier one, and cancel matches it.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        if (time > 0) {
            // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, intent);
        } else {
            alarmManager.cancel(intent);
        }
    }

    @Subscribe
    public void onEvent(WeekendAlarmEvent event) {
        // Recomputes both broadcasts from the current preferences whenever this event is posted.
        setAlarms();
    }

    /*************************** Override Method ***********************************/

    @Override
    public void onCreate() {
        super.onCreate();

        // Reads the tuning values once per service start; later changes in DevPreferences take
        // effect on the next start.
        MIN_POINT = DevPreferences.getMinPoint();
        MAX_POINT = DevPreferences.getMaxPoint();
        SAVE_DURATION = DevPreferences.getSaveDuration();
        SAVE_CYCLE = DevPreferences.getSaveCycle();
        minPoint = MIN_POINT;
        maxPoint = MAX_POINT;
        saveDuration = SAVE_DURATION;
        saveCycle = SAVE_CYCLE;

        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }

        if (mSleepItemDao == null) {
            mSleepItemDao = SleepApplication.getDBSession().getSleepItemDao();
        }

        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sleep");
        }

        if (mScreenFilter == null) {
            mScreenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }

        if (mAlarmFilter == null) {
            mAlarmFilter = new IntentFilter("com.veldatia.sleepb.alarm_light");
            mAlarmFilter.addAction("com.veldatia.sleepb.alarm_coming");
        }

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Saves the music volume before any alarm changes it, so onDestroy can put it back.
        SysPreferences.setAlarmSystemVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Tapping the foreground notification opens RunningActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, REQUEST_CODE, new Intent(this, RunningActivity.class), PendingIntent.FLAG_UPDATE_CURRENT
        );

        mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_notification).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.core_service_notify_title)).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_MAX);

        mStartOn = DateTimeUtils.getCurrentDateTime();
        // Every record starts with one awake char, which is why MIN_DATA_LENGTH is 2.
        mResult.append(KEY_AWAKE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The partial wake lock keeps the CPU running with the screen off, so the handler loops
        // keep ticking; it is released in onDestroy.
        mWakeLock.acquire();
        startForeground(NOTIFY_ID, mBuilder.build());

        mSensorManager.registerListener(
                this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
        );
        registerReceiver(mScreenOnAndOffReceiver, mScreenFilter);

        registerReceiver(mAlarmReceiver, mAlarmFilter);
        EventBus.getDefault().register(this);
        setAlarms();

        // Recording waits saveDuration ms before taking a baseline.
        mHandler.postDelayed(mStartRecord, saveDuration);
        SysPreferences.setIsRunning(true);

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flushes the unfinished cycle into mResult before saving. mSaving posts itself again, but
        // that callback is cleared further down.
        mSaving.run();
        saveResult();
        // Stores the per-cycle scores as text for the logger.
        DevPreferences.setSleepData(mResultTemp.toString());
        SysPreferences.setIsRunning(false);

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        // Removes every pending runnable: the sampling loop, the save loop and a start that has
        // not run yet.
        mHandler.removeCallbacksAndMessages(null);
        stopForeground(true);
        mSensorManager.unregisterListener(this);

        unregisterReceiver(mScreenOnAndOffReceiver);

        unregisterReceiver(mAlarmReceiver);
        EventBus.getDefault().unregister(this);
        cancelAlarms();

        SleepPlayer.getInstance().stop();

        SleepVibrate.stop();

        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SysPreferences.getAlarmSystemVolume(), 0);
        }

        // The buffers are static, so they must be emptied here or the next run would append onto
        // this one.
        mResult.setLength(0);
        mResultTemp.setLength(0);
        this.isFail = false;
    }

    /**
     * Returns a plain Binder with no methods, so binding gives clients no access to the service.
     */
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        mX = values[0];
        mY = values[1];
        mZ = values[2];

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
