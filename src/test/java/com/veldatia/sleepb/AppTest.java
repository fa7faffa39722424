/*
 * Base for the app's Robolectric tests. Its helpers advance the main looper, wait for replies from
 * other threads, and take the activity intents a test started. They also read and dump view text,
 * insert sleep records, and open a home tab.
 */
package com.veldatia.sleepb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.database.model.SleepItem;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static void idle(long millis) {
        // Runs the main looper's tasks due within millis, advancing its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The sleep server answers on another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds in all), idling the main looper
        // each time so results posted to it are delivered. The final assert fails if the condition
        // never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Intent started() {
        // Removes the next started activity intent from the application's queue, so each call
        // returns a different one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        return started().getComponent().getClassName();
    }

    static String text(Activity activity, Object idOrTag) {
        View root = activity.getWindow().getDecorView();
        // An Integer is taken as a view id and anything else as a tag; the view found must be a
        // TextView.
        View view = idOrTag instanceof Integer ? root.findViewById((Integer) idOrTag) : root.findViewWithTag(idOrTag);
        return ((TextView) view).getText().toString();
    }

    static void print(View view) {
        // Prints only shown TextViews and recurses through every child of a group, dumping a
        // screen's text.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    static SleepItemDao dao() {
        return SleepApplication.getDBSession().getSleepItemDao();
    }

    static SleepItem insert(String value, long timestamp, String belong) {
        // Every record covers the same eight hours of one night, so records differ only by value,
        // timestamp and belong.
        SleepItem item = new SleepItem(null, "2026-12-15 23:00:00", "2026-12-16 07:00:00", value, 0, 0, 0, belong, timestamp);
        dao().insert(item);
        return item;
    }

    static HomeActivity openTab(int tab) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.rgTab)).check(tab);
        // Lets the fragment change from the tab switch run before the caller looks at it.
        idle(0);
        return home;
    }

    static RecyclerView history() {
        return (RecyclerView) ((FrameLayout) openTab(R.id.rbHistory).findViewById(R.id.content)).getChildAt(0);
    }
}
