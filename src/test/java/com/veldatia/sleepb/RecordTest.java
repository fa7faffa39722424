/*
 * Drives a whole recording under Robolectric. Setup sets the save timings on the developer screen,
 * adds a shadow accelerometer and creates and starts CoreService. Each test feeds timed
 * accelerometer readings through move, then destroys the service. It then checks the stored record
 * string, the activity that was started and the saved sleep data. The last test checks the report
 * screen texts and that sharing the report produces an image file.
 */
package com.veldatia.sleepb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.EditText;

import com.veldatia.sleepb.service.CoreService;
import com.veldatia.sleepb.utils.DevPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class RecordTest extends AppTest {
    private ShadowSensorManager mSensors;
    /**
     * Every event is built against this same Sensor instance, which setup also adds to the shadow
     * SensorManager.
     */
    private Sensor mSensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ServiceController<CoreService> mService;

    /** Saved on the developer screen, the next recording starts after 1 s and saves every 3 s. */
    @Before
    public void startRecording() {
        DeveloperActivity developer = Robolectric.setupActivity(DeveloperActivity.class);
        ((EditText) developer.findViewById(R.id.etSaveDuration)).setText("1000");
        ((EditText) developer.findViewById(R.id.etSaveCycle)).setText("3000");
        developer.findViewById(R.id.btSaveDurationCycle).performClick();
        mSensors = shadowOf(developer.getSystemService(SensorManager.class));
        // The sensor is added before CoreService is built, so it already exists when the service
        // is created and started.
        mSensors.addSensor(mSensor);
        mService = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        // Waits out the start delay set above, so readings sent by move arrive after recording has
        // begun.
        idle(1000);
    }

    /**
     * Sends one reading with the given x, a fixed y of 0.2 and z of 0, then lets the given time
     * pass. The float time is truncated to whole milliseconds.
     */
    private void move(float x, float millis) {
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mSensor, new float[]{x, 0.2f, 0}).build());
        idle((long) millis);
    }

    @Test
    public void movementIsStoredAndOpensTheReport() {
        // seed, 50 light, 100 awake, 5 deep after awake is light, 10 deep when the run ends
        move(0.3f, 3000);
        move(1.3f, 3000);
        move(1.35f, 3000);
        move(1.45f, 1000);
        // Destroying the service ends the run; everything asserted afterwards follows from it.
        mService.destroy();
        // Reading one character per stored cycle, with the encoding given for the report test (2
        // awake, 1 light, 0 deep), this is awake, light, awake, light, deep.
        assertEquals("21210", dao().loadAll().get(0).getValue());
        assertEquals(ReportActivity.class.getName(), startedClass());
        assertEquals(4, DevPreferences.getSleepData().split("\n").length);
    }

    @Test
    public void tooShortARunStoresNothing() {
        // Destroyed right after the start delay, before any 3 s save cycle has passed.
        mService.destroy();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.core_service_not_save), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao().count());
    }

    @Test
    public void aCycleWithoutMovementOpensNotSupport() {
        // One reading, then two full save cycles with no further readings.
        move(0.3f, 6000);
        mService.destroy();
        assertEquals(NotSupportActivity.class.getName(), startedClass());
        assertEquals(0, dao().count());
    }

    /** 8 hours: 1 awake, 3 light and 6 deep cycles, scored 100 * (6 + 3 / 2) / 10. */
    @Test
    public void reportShowsTheRecordAndSharesAnImage() {
        // comeOnBaby starts the report for the inserted item, and the next line builds the
        // activity from the intent that was started.
        ReportActivity.comeOnBaby(RuntimeEnvironment.getApplication(), insert("2111000000", 0, null));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, started()).setup().get();
        String[] tags = {"headerHour", "sleepTime", "sleepScore", "goodHour", "goodMinutes", "normalPercent", "badMinutes", "sleepQuality"};
        // With 480 minutes over 10 cycles, each cycle is 48 minutes. The 6 deep cycles give 288
        // minutes, or 4 h 48. The 3 light cycles are 30% of 10. The single awake cycle is 48
        // minutes. The score is 100 * 7.5 / 10 = 75.
        String[] texts = {"8", "23:00 ~ 07:00", "75", "4", "48", "30%", "48", "一般"};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(texts[i], text(report, tags[i]));
        }

        report.findViewById(R.id.btShare).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared PNG must exist in the cache directory under the URI's last path segment and
        // be non-empty.
        assertTrue(new File(report.getCacheDir(), uri.getLastPathSegment()).length() > 0);
        mService.destroy();
    }
}
