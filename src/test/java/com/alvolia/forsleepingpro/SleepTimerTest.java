/*
 * Robolectric tests of the sleep timer, reached by clicking the timer layout: preset choices, the
 * custom hour and minute picker, and the off choice. They reuse PlaybackTest's helpers to start
 * noises and drain the looper, and pass moves the looper's clock forward so a running timer can
 * expire. Each test then checks the player service's playing count, the cells' selected look and
 * whether the timer text or the timer icon is shown.
 */
package com.alvolia.forsleepingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.alvolia.forsleepingpro.activities.MainActivity;
import com.shawnlin.numberpicker.NumberPicker;

import noise.ui.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    /**
     * The dialog the click shows is the latest one ShadowDialog has recorded, so it is read right
     * after idling.
     */
    static Dialog openTimer(MainActivity main) {
        main.findViewById(R.id.layout_timer).performClick();
        PlaybackTest.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a fresh timer dialog for every choice rather than reusing an earlier one.
     */
    static void choose(MainActivity main, int radioId) {
        openTimer(main).findViewById(radioId).performClick();
        PlaybackTest.idle();
    }

    /**
     * idleFor moves the fake clock forward and runs every delayed task that falls due within that
     * span.
     */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void customTimerStopsEveryNoiseAtZero() throws Exception {
        MainActivity main = AppLauncher.startApp();
        CategoryFragment rain = PlaybackTest.page(main, 0);
        PlaybackTest.tap(rain, 0);
        PlaybackTest.tap(rain, 1);

        Dialog presets = openTimer(main);
        // Choosing custom closes the preset dialog and shows the picker, which becomes the latest
        // dialog.
        presets.findViewById(R.id.tv_custom).performClick();
        PlaybackTest.idle();
        assertFalse(presets.isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hour_picker)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.min_picker)).setValue(1);
        picker.findViewById(R.id.imv_ok).performClick();
        PlaybackTest.idle();
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, main.timerText.getVisibility());
        // Zero hours and one minute show as "01:00"; times under an hour use minutes and seconds.
        assertEquals("01:00", main.timerText.getText().toString());
        assertEquals(View.GONE, main.timerIcon.getVisibility());

        // 61 seconds is one second past the one-minute timer, so every noise should be stopped by
        // now.
        pass(Duration.ofSeconds(61));
        assertEquals(0, main.playerService.getPlayingCount());
        assertFalse(PlaybackTest.drawnSelected(rain, 0) || PlaybackTest.drawnSelected(rain, 1));
        assertEquals(View.VISIBLE, main.timerIcon.getVisibility());
        assertEquals(View.GONE, main.timerText.getVisibility());
    }

    @Test
    public void presetsSetTheirSecondsAndKeepTheChoice() throws Exception {
        MainActivity main = AppLauncher.startApp();
        int[] ids = {R.id.min_5, R.id.min_10, R.id.min_15, R.id.min_30, R.id.min_1hour, R.id.min_2hour, R.id.min_3hour};
        // Parallel to ids: times of an hour or more show as h:mm:ss, for example "1:00:00".
        String[] shown = {"05:00", "10:00", "15:00", "30:00", "1:00:00", "2:00:00", "3:00:00"};
        for (int i = 0; i < ids.length; i++) {
            choose(main, ids[i]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(shown[i], main.timerText.getText().toString());
        }
        Dialog reopened = openTimer(main);
        // Reopening keeps the last choice checked, and imv_close only hides the dialog, leaving
        // the running timer and its text in place.
        assertTrue(((RadioButton) reopened.findViewById(R.id.min_3hour)).isChecked());
        assertFalse(((RadioButton) reopened.findViewById(R.id.rad_off)).isChecked());
        reopened.findViewById(R.id.imv_close).performClick();
        assertFalse(reopened.isShowing());
        assertEquals("3:00:00", main.timerText.getText().toString());
    }

    @Test
    public void offCancelsTheTimerAndANewTimerReplacesTheRunningOne() throws Exception {
        MainActivity main = AppLauncher.startApp();
        PlaybackTest.tap(PlaybackTest.page(main, 0), 0);

        choose(main, R.id.min_5);
        choose(main, R.id.rad_off);
        assertEquals(View.GONE, main.timerText.getVisibility());
        assertEquals(View.VISIBLE, main.timerIcon.getVisibility());
        // Six minutes is past the cancelled five-minute timer, so the noise still playing shows
        // that off really cancelled it.
        pass(Duration.ofMinutes(6));
        assertEquals(1, main.playerService.getPlayingCount());

        choose(main, R.id.min_5);
        choose(main, R.id.min_10);
        pass(Duration.ofMinutes(6));
        assertEquals(1, main.playerService.getPlayingCount());
        // Five minutes is chosen and then ten; after six minutes the noise still plays and shows
        // "04:00" (10 − 6), so the ten-minute timer replaced the first, and five more minutes (11
        // in all) stop it.
        assertEquals("04:00", main.timerText.getText().toString());
        pass(Duration.ofMinutes(5));
        assertEquals(0, main.playerService.getPlayingCount());
    }
}
