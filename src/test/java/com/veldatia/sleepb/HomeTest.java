/*
 * Checks the route from the welcome pages to home, the start button on the home tab, and the
 * history list's long-click removal of a local record.
 */
package com.veldatia.sleepb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void goOnTheLastWelcomePageOpensHome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Jumps straight to page 2 without animation; idle(0) then lets the pager lay out its
        // pages.
        pager.setCurrentItem(2, false);
        idle(0);
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btGoto).performClick();
        assertTrue(main.isFinishing());
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Dumps the new home screen's text to standard output.
        print(Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView());
    }

    @Test
    public void startOpensTheRunningScreen() {
        openTab(R.id.rbHome).findViewById(R.id.btStart).performClick();
        assertEquals(RunningActivity.class.getName(), startedClass());
    }

    @Test
    public void historyShowsTheRecordsAndLongClickRemovesALocalOne() {
        // Timestamp 0 and a null belong make both records local ones.
        insert("2000", 0, null);
        insert("2111", 0, null);
        RecyclerView list = history();
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performLongClick();
        idle(0);
        assertEquals(1, list.getChildCount());
        // "2000" remains, so the first row shown was the record inserted last.
        assertEquals("2000", dao().loadAll().get(0).getValue());
        assertEquals(1, dao().count());
    }
}
