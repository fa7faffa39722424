/*
 * Music screen where tapping a row asks PlayMusicService to play that track, and tapping the
 * playing row again clears the selection. The activity binds to the service without creating it
 * and holds the service in mService only while connected. It also listens on EventBus for
 * PlayStatusEvent, clearing the checked row when playback stops. The auto-stop dialog stores its
 * minutes in SysPreferences and asks a bound service to reset its timer.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.sleepb.event.PlayStatusEvent;
import com.veldatia.sleepb.service.PlayMusicService;
import com.veldatia.sleepb.utils.SysPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayMusicActivity extends Activity implements ServiceConnection {
    /**
     * Indexed by list position, so it must keep the length and order of the music_names array.
     */
    public static final int[] MUSIC = {R.raw.music_1, R.raw.music_2, R.raw.music_3};
    // auto-stop minutes
    private static final int[] AUTO_STOP = {15, 30, 60};

    private ListView mListView;
    private TextView mAutoStop;
    private PlayMusicService mService;
    /**
     * Position of the row last started; INVALID_POSITION means no row is marked as playing.
     */
    private int mPlaying = ListView.INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        mListView = findViewById(R.id.lvMusic);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.music_names)));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The service is sent the tapped track on every tap, including a second tap on
            // mPlaying, which also clears the checked row locally through onEvent.
            startService(new Intent(this, PlayMusicService.class).putExtra(PlayMusicService.PLAY_KEY_RES, MUSIC[position]));
            if (position == mPlaying) {
                onEvent(new PlayStatusEvent(false));
            } else {
                mPlaying = position;
            }
        });
        mAutoStop = findViewById(R.id.tvAutoStop);
        mAutoStop.setText(getString(R.string.play_music_auto_stop, SysPreferences.getAutoStop()));
        // Flag 0 only binds and does not create the service, so mService stays null until
        // startService has brought the service up.
        bindService(new Intent(this, PlayMusicService.class), this, 0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbindService(this);
    }

    @Subscribe
    public void onEvent(PlayStatusEvent event) {
        // Only a stop event acts; requestLayout makes the list redraw without the cleared check
        // mark.
        if (!event.isPlaying) {
            mListView.clearChoices();
            mListView.requestLayout();
            mPlaying = ListView.INVALID_POSITION;
        }
    }

    public void onAutoStop(View view) {
        String[] items = new String[AUTO_STOP.length];
        for (int i = 0; i < AUTO_STOP.length; i++) {
            items[i] = getString(R.string.play_music_auto_stop, AUTO_STOP[i]);
        }
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            // which indexes AUTO_STOP and items alike: the second row stores 30 and shows its own
            // label.
            SysPreferences.setAutoStop(AUTO_STOP[which]);
            mAutoStop.setText(items[which]);
            // With no connected service, the new value is only stored.
            if (mService != null) {
                mService.resetAutoStop();
            }
        }).show();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = ((PlayMusicService.PlayMusicBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }
}
