/*
 * Starts the app through AppLauncher.startApp() and checks three things about MainActivity: its
 * pager, how its selected page is kept, and its volume bar against the AudioManager.
 */
package com.alvolia.forsleepingpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.widget.SeekBar;

import com.alvolia.forsleepingpro.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivityWithTenCategoryPages() throws Exception {
        MainActivity main = AppLauncher.startApp();
        assertEquals(10, main.categoryPager.getAdapter().getCount());
        assertEquals(0, main.categoryPager.getCurrentItem());
        // page() fails when the pager holds no CategoryFragment with that "position".
        for (int position = 9; position >= 0; position--) {
            PlaybackTest.page(main, position);
        }
    }

    @Test
    public void selectedPageIsRestoredOnTheNextStart() throws Exception {
        MainActivity main = AppLauncher.startApp();
        main.categoryPager.setCurrentItem(3);
        // Idling lets the page change reach the listener before the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        main.finish();

        // Built directly rather than through the launcher. Only the restore posted in onCreate can
        // bring it to page 3, so the looper is idled before the check.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, next.categoryPager.getCurrentItem());
    }

    @Test
    public void volumeBarSetsTheMusicStream() throws Exception {
        MainActivity main = AppLauncher.startApp();
        SeekBar volumeBar = main.findViewById(R.id.sb_volume);
        AudioManager audioManager = main.audioManager;
        // The bar's range and position start from the stream's maximum and current volume.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volumeBar.getMax());
        assertEquals(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), volumeBar.getProgress());

        // Half the maximum plus one, for example 8 for a maximum of 15; the stream follows even
        // this change made from code.
        volumeBar.setProgress(volumeBar.getMax() / 2 + 1);
        assertEquals(volumeBar.getMax() / 2 + 1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
