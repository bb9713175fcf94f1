/*
 * Drives FavoritesActivity as a user would, starting from MainActivity's favorite label.
 * AsyncTasks are routed to a paused executor, so seeding the built-in favorites stays pending
 * until background.runAll(). This lets a test look at the screen both while the seeding waits and
 * after it. Rows are read through the RecyclerView's view holders, and icons are told apart by
 * their drawables' constant state.
 */
package com.alvolia.forsleepingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alvolia.forsleepingpro.activities.FavoritesActivity;
import com.alvolia.forsleepingpro.activities.MainActivity;
import com.alvolia.forsleepingpro.model.Favorite;
import com.alvolia.forsleepingpro.model.Noise;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /**
     * Holds submitted tasks until runAll(), and each test instance gets a new one.
     */
    PausedExecutorService background = new PausedExecutorService();

    /** Opens the favourites from MainActivity; seeding, if any, waits for runAll(). */
    FavoritesActivity open(MainActivity main) {
        // Set before the click, so any task the new activity starts lands in this executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        main.findViewById(R.id.tv_favorite).performClick();
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent here.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlaybackTest.idle();
        return favorites;
    }

    static FavoritesActivity.FavoritesAdapter.FavoriteViewHolder row(FavoritesActivity favorites, int position) {
        // Idling first lets pending layout bind the rows; the lookup gives null for a row that is
        // not laid out.
        PlaybackTest.idle();
        return (FavoritesActivity.FavoritesAdapter.FavoriteViewHolder) favorites.favoritesList.findViewHolderForAdapterPosition(position);
    }

    static boolean shows(ImageView icon, int drawableId) {
        // Drawables loaded from one resource share a ConstantState, so matching states mean the
        // icon shows that resource.
        return icon.getDrawable().getConstantState() == ContextCompat.getDrawable(icon.getContext(), drawableId).getConstantState();
    }

    static List<String> names(List<Noise> noises) {
        List<String> names = new ArrayList<>();
        for (Noise noise : noises) {
            names.add(noise.name);
        }
        return names;
    }

    @Test
    public void seedPlayStopSaveAndDeleteFavorites() throws Exception {
        MainActivity main = AppLauncher.startApp();
        // Plays the first rain noise, "Light rain", so a mix is playing when the favorites open.
        PlaybackTest.tap(PlaybackTest.page(main, 0), 0);
        FavoritesActivity favorites = open(main);
        assertEquals(View.VISIBLE, favorites.progressBar.getVisibility());
        favorites.onBackPressed();
        assertFalse(favorites.isFinishing());

        background.runAll();
        PlaybackTest.idle();
        assertEquals(View.GONE, favorites.progressBar.getVisibility());
        // Nine favorites are stored, yet rows has a tenth entry: the unsaved playing mix sits at
        // 0, ahead of the seeds.
        assertEquals(9, SugarRecord.count(Favorite.class));
        List<Favorite> rows = favorites.favoritesAdapter.favorites;
        assertEquals("Light rain", rows.get(0).name);
        assertEquals("Relaxing rain", rows.get(1).name);
        assertEquals("A relaxing coffee", rows.get(9).name);

        // The playing mix is offered on top, focused for naming; its apply icon saves it.
        FavoritesActivity.FavoritesAdapter.FavoriteViewHolder top = row(favorites, 0);
        assertTrue(top.nameEdit.hasFocus());
        assertTrue(shows(top.statusIcon, R.drawable.apply_ic));
        top.nameEdit.setText("Night mix");
        top.statusIcon.performClick();
        Favorite saved = rows.get(0);
        assertEquals("Night mix", SugarRecord.findById(Favorite.class, saved.getId()).name);
        assertEquals(List.of("Light rain"), names(Noise.getFavoriteNoise(saved.uniqueId)));
        // Saving stores the name and the playing noise under the new uniqueId, and makes this
        // favorite the one the service plays.
        assertEquals(saved.uniqueId, main.playerService.activeFavoriteId);

        // Play a built-in mix, then stop it.
        row(favorites, 1).statusIcon.performClick();
        assertEquals(List.of("Light rain", "Piano"), names(main.playerService.activeNoises));
        assertTrue(shows(row(favorites, 1).statusIcon, R.drawable.nav_stop));
        // Playing a built-in mix replaces the playing noises, and the saved mix's icon turns back
        // to play.
        assertTrue(shows(row(favorites, 0).statusIcon, R.drawable.nav_play));
        row(favorites, 1).statusIcon.performClick();
        assertEquals(0, main.playerService.getPlayingCount());
        // A second tap on the playing favorite stops everything and clears the active id, as
        // playFavorite does for the same id.
        assertEquals(null, main.playerService.activeFavoriteId);
        assertTrue(shows(row(favorites, 1).statusIcon, R.drawable.nav_play));

        // Remove "Rainy day"; the rows after it move up.
        Favorite rainyDay = rows.get(2);
        row(favorites, 2).removeIcon.performClick();
        // The save made ten, and the removal leaves 9 + 1 − 1 = 9; the removed favorite's stored
        // noises go too.
        assertEquals(9, SugarRecord.count(Favorite.class));
        assertEquals(0, Noise.getFavoriteNoise(rainyDay.uniqueId).size());
        assertEquals("Relaxation on the beach", row(favorites, 2).nameEdit.getText().toString());

        favorites.onBackPressed();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void unsavedMixIsNamedAfterItsNoisesAndRemovingItSavesNothing() throws Exception {
        MainActivity main = AppLauncher.startApp();
        FavoritesActivity first = open(main);
        background.runAll();
        PlaybackTest.idle();
        first.finish();
        // The noise count after seeding is the baseline for the end of the test.
        long noisesStored = SugarRecord.count(Noise.class);

        PlaybackTest.tap(PlaybackTest.page(main, 0), 0);
        // Rain noises 0 and 2, which are "Light rain" and "Thunder".
        PlaybackTest.tap(PlaybackTest.page(main, 0), 2);
        FavoritesActivity favorites = open(main);
        // Seeded once only: nothing waits for the background.
        assertEquals(View.GONE, favorites.progressBar.getVisibility());
        // The unsaved mix is named by joining its noise names with commas and no spaces.
        assertEquals("Light rain,Thunder", row(favorites, 0).nameEdit.getText().toString());

        row(favorites, 0).removeIcon.performClick();
        assertEquals("Relaxing rain", row(favorites, 0).nameEdit.getText().toString());
        assertEquals(9, favorites.favoritesAdapter.getItemCount());
        assertEquals(9, SugarRecord.count(Favorite.class));
        // Removing the unsaved row only drops it from the list: the nine stored favorites and the
        // stored noise count stay as they were.
        assertEquals(noisesStored, SugarRecord.count(Noise.class));
        // Each favourite's noises are its own, though Piano plays in other mixes too.
        assertEquals(List.of("Light rain", "Piano"), names(Noise.getFavoriteNoise(favorites.favoritesAdapter.favorites.get(0).uniqueId)));
    }
}
