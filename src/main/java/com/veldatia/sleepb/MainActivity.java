/*
 * Welcome pager that shows one WelcomeFragment for each row of PAGES.
 */
package com.veldatia.sleepb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.veldatia.sleepb.fragment.WelcomeFragment;

public class MainActivity extends FragmentActivity {
    /**
     * getItem reads the columns by position, so each row must keep the order title string,
     * subtitle string, background drawable.
     */
    private static final int[][] PAGES = {
            {R.string.welcome_title_1, R.string.welcome_subtitle_1, R.drawable.bg_welcome_1},
            {R.string.welcome_title_2, R.string.welcome_subtitle_2, R.drawable.bg_welcome_2},
            {R.string.welcome_title_3, R.string.welcome_subtitle_3, R.drawable.bg_welcome_3}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                int[] page = PAGES[position];
                // The last flag is true only for the final page, index 2 of three rows.
                return WelcomeFragment.newInstance(page[0], page[1], page[2], position == PAGES.length - 1);
            }

            @Override
            public int getCount() {
                // The page count follows PAGES, so adding a row adds a page with no other change.
                return PAGES.length;
            }
        });
    }
}
