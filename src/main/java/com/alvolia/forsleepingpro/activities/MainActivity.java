/*
 * Builds the main screen and ties it to MediaPlayerService. onCreate wires the views, sizes the
 * volume bar to the music stream, gives the pager ten CategoryFragment pages, registers for the
 * service's "timer_tick" broadcasts and binds the service. onDestroy undoes the registration and
 * the binding. The service object reaches playerService only through the connection callback.
 * Clicks on the timer area open the preset dialog, and clicks on the favorite label start
 * FavoritesActivity.
 */
package com.alvolia.forsleepingpro.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.core.util.prefs.NoiseLists;
import app.ui.listeners.BaseDialog;
import app.ui.listeners.CountdownResetListener;
import app.ui.listeners.CountdownStartListener;
import app.ui.listeners.CustomTimeClickListener;
import app.ui.listeners.DialogCloseListener;
import app.ui.listeners.PagePersistListener;
import app.ui.listeners.RestorePageRunnable;
import app.ui.listeners.TimerRadioClickListener;
import app.ui.listeners.VolumeSeekBarListener;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.services.MediaPlayerService;

import noise.ui.CategoryFragment;

/**
 * The ten category pages, the playing count, the sleep timer, the volume bar and the way to the
 * favorites.
 */
public class MainActivity extends BaseDialog implements View.OnClickListener {

    /**
     * All eight preset radio ids. showTimerDialog gives each of them a click listener, so a preset
     * added to the layout needs its id here.
     */
    public static final int[] TIMER_RADIO_IDS = {R.id.rad_off, R.id.min_5, R.id.min_10, R.id.min_15,
            R.id.min_30, R.id.min_1hour, R.id.min_2hour, R.id.min_3hour};

    /**
     * Null until onServiceConnected runs, which happens some time after bindService in onCreate
     * has returned.
     */
    public MediaPlayerService playerService;
    public boolean serviceBound = false;
    public TextView playingCountText;
    public View playingCountLayout;
    public ViewPager categoryPager;
    public TextView timerText;
    public View timerIcon;
    public AudioManager audioManager;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service hands out its own PlayerBinder from onBind, so
            // this is the service object itself.
            playerService = ((MediaPlayerService.PlayerBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /** Shows the time left while the sleep timer runs, and the timer icon otherwise. */
    public BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service sends seconds rounded up, and a missing extra reads as 0, which shows
            // the icon.
            long secondsLeft = intent.getLongExtra("seconds_left", 0);
            // formatElapsedTime gives minutes and seconds, and adds hours from one hour on: 90
            // shows "01:30" and 3600 shows "1:00:00".
            timerText.setText(DateUtils.formatElapsedTime(secondsLeft));
            timerText.setVisibility(secondsLeft > 0 ? View.VISIBLE : View.GONE);
            timerIcon.setVisibility(secondsLeft > 0 ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        playingCountText = findViewById(R.id.tv_playing_count);
        playingCountLayout = findViewById(R.id.layout_playing_count);
        timerText = findViewById(R.id.tv_timer);
        timerIcon = findViewById(R.id.imv_timer);
        findViewById(R.id.layout_timer).setOnClickListener(this);
        findViewById(R.id.tv_favorite).setOnClickListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volumeBar = findViewById(R.id.sb_volume);
        // The bar's range is the stream's own step range, so each progress value is one volume
        // step, with no scaling.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        categoryPager = findViewById(R.id.category_pager);
        // With this behavior only the page on screen is resumed, and the others stop at started.
        // The state adapter may destroy off-screen fragments and saves their state.
        categoryPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The page index goes into the arguments, which the framework keeps when it
                // recreates the fragment; the tests find pages by this "position" key.
                Bundle arguments = new Bundle();
                arguments.putInt("position", position);
                CategoryFragment fragment = new CategoryFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return 10;
            }
        });
        categoryPager.addOnPageChangeListener(new PagePersistListener(this));
        // Posted rather than run here, so it runs on the main thread once onCreate has returned.
        categoryPager.post(new RestorePageRunnable(this));

        // Only local broadcasts in this process with the "timer_tick" action reach the receiver,
        // and onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, new IntentFilter("timer_tick"));
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while it is bound.
        bindService(new Intent(this, MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
        // unbindService throws when the connection is not bound, so the flag is checked first.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_timer:
                showTimerDialog();
                break;
            case R.id.tv_favorite:
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
        }
    }

    /**
     * Opens the timer presets with the last choice checked.
     */
    public void showTimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_timer);
        AlertDialog dialog = builder.create();
        // The dialog's views exist only once show() has run, so every findViewById below must
        // follow it. The stored int goes to check(), which takes a view id, so the preference
        // holds a radio id. With none stored, the off button is checked.
        dialog.show();
        ((RadioGroup) dialog.findViewById(R.id.rg_timer)).check(NoiseLists.getIntPref(this, "PREF_TIME_PICKER_POS", R.id.rad_off));
        for (int id : TIMER_RADIO_IDS) {
            dialog.findViewById(id).setOnClickListener(new TimerRadioClickListener(this, dialog));
        }
        dialog.findViewById(R.id.tv_custom).setOnClickListener(new CustomTimeClickListener(this, dialog));
        dialog.findViewById(R.id.imv_close).setOnClickListener(new DialogCloseListener(this, dialog));
    }

    /**
     * Pops up the number of playing noises, then fades it out.
     */
    public void showPlayingCount() {
        // Grows the text from half to full size about its own centre (the 0.5 pivots) over 300 ms.
        Animation popUp = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        popUp.setDuration(300);
        popUp.setAnimationListener(new CountdownStartListener(this));
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        // Both animations start together: the count pops in over the first 300 ms, stays until
        // 1000 ms, then fades out by 1300 ms.
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new CountdownResetListener(this));
        playingCountText.startAnimation(popUp);
        // The text and the layout around it run separate animations that start at the same moment.
        playingCountLayout.startAnimation(fadeOut);
    }
}
