/*
 * Click listener for a favorites row that loads the noises stored under that favorite's unique id
 * and asks the player service to play them, then redraws the list.
 */
package app.ui.listeners;

import android.view.View;

import com.alvolia.forsleepingpro.activities.FavoritesActivity;
import com.alvolia.forsleepingpro.model.Favorite;
import com.alvolia.forsleepingpro.model.Noise;

import java.util.List;

public class FavoriteApplyListener implements View.OnClickListener {

    public final FavoritesActivity.FavoritesAdapter owner;
    public final Favorite favorite;

    public FavoriteApplyListener(FavoritesActivity.FavoritesAdapter adapter, Favorite favorite) {
        this.owner = adapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        List<Noise> noises = Noise.getFavoriteNoise(favorite.uniqueId);
        // With no stored noises, the click does nothing: playback and the list stay as they were.
        if (noises != null && !noises.isEmpty()) {
            owner.activity.playerService.playFavorite(favorite.uniqueId, noises);
            // A full refresh lets every row redraw, since another row may have been the playing
            // one.
            owner.notifyDataSetChanged();
        }
    }
}
