/*
 * Switches a favorite row between edit and play mode as its name field gains or loses focus. While
 * focused, the status icon becomes an apply button that saves the typed name and, for a favorite
 * not yet stored, a copy of the noises now playing. When focus leaves, the icon goes back to a
 * play button that plays the favorite's stored noises. Each change swaps the icon's click
 * listener, so the button's action always matches the icon it shows.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.activities.FavoritesActivity;
import com.alvolia.forsleepingpro.model.Favorite;
import com.alvolia.forsleepingpro.model.Noise;

import java.util.List;

public class FavoriteNameFocusListener implements View.OnFocusChangeListener {

    public final FavoritesActivity.FavoritesAdapter owner;
    public final FavoritesActivity.FavoritesAdapter.FavoriteViewHolder viewHolder;
    public final Favorite favorite;
    public final int position;

    public FavoriteNameFocusListener(FavoritesActivity.FavoritesAdapter favoritesAdapter, FavoritesActivity.FavoritesAdapter.FavoriteViewHolder holder, Favorite favorite, int position) {
        this.owner = favoritesAdapter;
        this.viewHolder = holder;
        this.favorite = favorite;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            viewHolder.nameEdit.setCursorVisible(true);
            viewHolder.statusIcon.setImageResource(R.drawable.apply_ic);
            // This replaces any play listener set earlier, so a tap while editing saves rather
            // than plays.
            viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoiseLists.hideKeyboard(owner.activity);
                    viewHolder.nameEdit.setTextColor(ContextCompat.getColor(owner.activity, R.color.text_dark));
                    viewHolder.nameEdit.clearFocus();
                    // The typed text is copied into the model before saving; without this line the
                    // stored name would stay unchanged.
                    favorite.name = viewHolder.nameEdit.getText().toString();
                    // A favorite that is not stored yet gets a copy of every playing noise
                    if (favorite.getId() == null) {
                        // Each copy is saved under favorite.uniqueId, which is the key
                        // Noise.getFavoriteNoise later uses to find the favorite's noises.
                        // Favorites that already have an id keep their earlier noises.
                        for (Noise noise : owner.activity.playerService.activeNoises) {
                            new Noise(noise.name, noise.iconResId, noise.soundResId, noise.volume, favorite.uniqueId).save();
                        }
                    }
                    favorite.save();
                    // A favorite saved at row 0 while no favorite is active becomes the active
                    // one; position is the index captured when this listener was created.
                    if (owner.activity.playerService.activeFavoriteId == null && position == 0) {
                        owner.activity.playerService.activeFavoriteId = favorite.uniqueId;
                    }
                    // A full refresh redraws every row, including the active-favorite state that
                    // may have just changed.
                    owner.notifyDataSetChanged();
                }
            });
        } else {
            // Leaving focus restores the play icon, the dark text colour and a hidden cursor,
            // undoing the edit-mode look.
            viewHolder.statusIcon.setImageResource(R.drawable.nav_play);
            viewHolder.nameEdit.setTextColor(ContextCompat.getColor(owner.activity, R.color.text_dark));
            viewHolder.nameEdit.setCursorVisible(false);

            viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Noise> noises = Noise.getFavoriteNoise(favorite.uniqueId);
                    // As in FavoriteApplyListener, nothing happens when no noises are stored under
                    // this favorite.
                    if (noises != null && !noises.isEmpty()) {
                        owner.activity.playerService.playFavorite(favorite.uniqueId, noises);
                        owner.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
