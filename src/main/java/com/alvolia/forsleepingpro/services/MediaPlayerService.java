package com.alvolia.forsleepingpro.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvolia.forsleepingpro.model.Noise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loops every playing noise's sound and runs the sleep timer. Each change is broadcast locally:
 * "sound_stoped", "stop_all", "favorite_play", and "timer_tick" with the seconds left.
 */
public class MediaPlayerService extends Service {

    public List<Noise> activeNoises = new ArrayList<>();
    /** The uniqueId of the favorite that plays, null when the mix is no favorite. */
    public String activeFavoriteId;
    /**
     * The map is keyed by Noise, so it holds one entry per sound.
     */
    public Map<Noise, MediaPlayer> players = new HashMap<>();
    public CountDownTimer sleepTimer;

    public final IBinder binder = new PlayerBinder();

    public class PlayerBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that its onFinish cannot run after the service is gone.
        setTimer(0);
        stopAll();
        super.onDestroy();
    }

    public int getPlayingCount() {
        return activeNoises.size();
    }

    /**
     * Loops the noise's sound at its volume, from 0 to 100.
     */
    public void play(Noise noise) {
        MediaPlayer player = MediaPlayer.create(this, noise.soundResId);
        player.setLooping(true);
        player.setVolume(noise.volume / 100f, noise.volume / 100f);
        player.start();
        players.put(noise, player);
        activeNoises.add(noise);
    }

    public void stop(Noise noise) {
        players.remove(noise).release();
        activeNoises.remove(noise);
        broadcast("sound_stoped");
    }

    public void stopAll() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        activeNoises.clear();
        activeFavoriteId = null;
        broadcast("stop_all");
    }

    /**
     * Plays the favorite's noises in place of what plays; on the favorite that already plays, it
     * stops it.
     */
    public void playFavorite(String uniqueId, List<Noise> noises) {
        // This is read before stopAll(), which clears activeFavoriteId.
        boolean playing = uniqueId.equals(activeFavoriteId);
        stopAll();
        if (!playing) {
            for (Noise noise : noises) {
                play(noise);
            }
            // It is set only after stopAll() and the plays, so it names the mix that now plays.
            activeFavoriteId = uniqueId;
            broadcast("favorite_play");
        }
    }

    /**
     * Stops every noise after the given seconds; 0 switches the timer off. A new timer replaces
     * the running one.
     */
    public void setTimer(int seconds) {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // A value of 0 or less switches the timer off and sends a 0 tick, so the screen goes back
        // to the icon.
        if (seconds <= 0) {
            sendTimerTick(0);
            return;
        }
        // The arithmetic is long: 3 hours is 10800 s, or 10_800_000 ms. An int seconds * 1000
        // would overflow above 2_147_483 s.
        sleepTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds round up: 59_001 ms left shows as 60 s, and 1 ms shows as 1 s.
                sendTimerTick((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // The field is cleared first, so a later setTimer() has no finished timer to
                // cancel.
                sleepTimer = null;
                sendTimerTick(0);
                stopAll();
            }
        }.start();
    }

    public void sendTimerTick(long secondsLeft) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("timer_tick").putExtra("seconds_left", secondsLeft));
    }

    public void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
