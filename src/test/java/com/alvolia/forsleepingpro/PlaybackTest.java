/*
 * Robolectric tests that start the app, page through its category grids and tap cells, then check
 * the player service's active noises and looping players, each cell's selected look and the
 * animated playing count. The helpers are meant to be used in order: page moves the pager and
 * finds that page's fragment, cell and tap work on that fragment's laid-out grid, and idle drains
 * the main looper between steps so the app's posted work has run before each assertion.
 */
package com.alvolia.forsleepingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolia.forsleepingpro.activities.MainActivity;
import com.alvolia.forsleepingpro.model.Noise;
import com.alvolia.forsleepingpro.services.MediaPlayerService;

import noise.ui.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Runs every task already due on the main looper, so work posted by a click, a page change or
     * a service call has finished before the caller asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the category page and gives its fragment. */
    static CategoryFragment page(MainActivity main, int position) {
        // Passing false skips the smooth scroll, so the page switches at once and one idle is
        // enough.
        main.categoryPager.setCurrentItem(position, false);
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The lookup matches on the fragment's position argument rather than its index,
            // because the manager can hold several pages or fragments added by hand.
            if (fragment.getArguments().getInt("position") == position) {
                return (CategoryFragment) fragment;
            }
        }
        // Reached only when no fragment in the manager carries that position.
        throw new AssertionError("no page " + position);
    }

    static View cell(CategoryFragment page, int index) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so index
        // must be a cell currently on screen.
        return page.recyclerView.findViewHolderForAdapterPosition(index).itemView;
    }

    static void tap(CategoryFragment page, int index) {
        cell(page, index).performClick();
        idle();
    }

    static boolean drawnSelected(CategoryFragment page, int index) {
        int color = ((TextView) cell(page, index).findViewById(R.id.tv_name)).getCurrentTextColor();
        // The only sign of selection read here is the name text being drawn white.
        return color == page.getResources().getColor(R.color.color_white);
    }

    /** The count that the animation shows once it has started. */
    static String countShown(MainActivity main) {
        // Advancing 100 ms lets the count animation start; the text must already be visible then,
        // or the assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, main.playingCountText.getVisibility());
        return main.playingCountText.getText().toString();
    }

    @Test
    public void tapsPlayAndStopNoisesAndShowHowManyPlay() throws Exception {
        MainActivity main = AppLauncher.startApp();
        MediaPlayerService service = main.playerService;

        CategoryFragment rain = page(main, 0);
        tap(rain, 0);
        assertEquals("1", countShown(main));
        CategoryFragment ocean = page(main, 1);
        tap(ocean, 1);
        assertEquals("2", countShown(main));
        // Active noises keep tap order across pages: rain cell 0 gives "Light rain" at index 0,
        // ocean cell 1 gives "Waves" at index 1.
        assertEquals(Arrays.asList("Light rain", "Waves"), Arrays.asList(service.activeNoises.get(0).name, service.activeNoises.get(1).name));
        for (android.media.MediaPlayer player : service.players.values()) {
            assertTrue(player.isPlaying() && player.isLooping());
        }
        assertTrue(drawnSelected(ocean, 1));
        assertFalse(drawnSelected(ocean, 0));

        rain = page(main, 0);
        assertTrue(drawnSelected(rain, 0));
        // Tapping a playing cell stops it: the count drops from 2 to 1 and "Waves" moves to index
        // 0.
        tap(rain, 0);
        assertEquals("1", countShown(main));
        assertFalse(drawnSelected(rain, 0));
        assertEquals(1, service.getPlayingCount());
        assertEquals("Waves", service.activeNoises.get(0).name);

        // The count hides and resets when its animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.playingCountText.getVisibility());
        assertEquals("0", main.playingCountText.getText().toString());
    }

    @Test
    public void gridsRedrawOnThePlayersBroadcastsUntilTheirViewIsDestroyed() throws Exception {
        MainActivity main = AppLauncher.startApp();
        MediaPlayerService service = main.playerService;
        CategoryFragment rain = page(main, 0);

        // A favourite's noise is equal to the grid's noise of the same sound.
        service.playFavorite("mix", Arrays.asList(new Noise("Thunder", R.drawable.icon_rain_thunders, R.raw.rain_thunders, 50, "mix")));
        idle();
        // A favourite playing Thunder marks rain cell 2 as selected, and tapping that cell stops
        // it and clears the active favourite id.
        assertTrue(drawnSelected(rain, 2));
        tap(rain, 2);
        assertEquals(0, service.getPlayingCount());
        assertEquals(null, service.activeFavoriteId);

        tap(rain, 1);
        // stopAll alone, without a tap, must redraw the grid so cell 1 loses its selected colour.
        service.stopAll();
        idle();
        assertFalse(drawnSelected(rain, 1));

        // A one-element array lets the anonymous observer count redraws, since a captured local
        // must be effectively final.
        int[] redraws = {0};
        rain.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // Moving to page 5 destroys the rain page's view, which the next line checks; a later
        // stopAll must then leave its adapter untouched, keeping the redraw count at 0.
        page(main, 5);
        assertTrue(rain.getView() == null);
        service.stopAll();
        idle();
        assertEquals(0, redraws[0]);
    }

    @Test
    public void categoryZeroAndUnknownNumbersShowTheRainNoises() throws Exception {
        MainActivity main = AppLauncher.startApp();
        CategoryFragment unknown = new CategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", 12);
        unknown.setArguments(arguments);
        // commitNow adds the hand-made fragment with position 12 synchronously, so its adapter is
        // filled before the loop reads it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unknown).commitNow();
        for (CategoryFragment page : Arrays.asList(page(main, 0), unknown)) {
            assertEquals(3, page.adapter.noises.size());
            assertEquals("Light rain", page.adapter.noises.get(0).name);
            assertEquals("Thunder", page.adapter.noises.get(2).name);
        }
    }
}
