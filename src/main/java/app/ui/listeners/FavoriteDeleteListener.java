/*
 * Click listener that removes one favorite row: it deletes a stored favorite from storage, hides
 * the keyboard, drops the item from the adapter's list and tells the RecyclerView which rows
 * moved.
 */
package app.ui.listeners;

import android.view.View;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.activities.FavoritesActivity;
import com.alvolia.forsleepingpro.model.Favorite;

public class FavoriteDeleteListener implements View.OnClickListener {

    public final FavoritesActivity.FavoritesAdapter owner;
    public final Favorite favorite;
    public final FavoritesActivity.FavoritesAdapter.FavoriteViewHolder viewHolder;
    public final int position;

    public FavoriteDeleteListener(FavoritesActivity.FavoritesAdapter favoritesAdapter, Favorite favorite, FavoritesActivity.FavoritesAdapter.FavoriteViewHolder holder, int position) {
        this.owner = favoritesAdapter;
        this.favorite = favorite;
        this.viewHolder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null id means the favorite was never saved, so only the in-memory list entry needs
        // removing.
        if (favorite.getId() != null) {
            favorite.deleteFavorite();
        }
        NoiseLists.hideKeyboard(owner.activity);
        // Clearing focus first keeps the name field from staying in edit mode on a row that is
        // about to vanish.
        viewHolder.nameEdit.clearFocus();
        owner.favorites.remove(favorite);
        owner.notifyItemRemoved(position);
        // Rows after the removed one shift up, and their listeners hold the old position, so
        // rebinding that range refreshes it; deleting position 2 of 5 rebinds rows from 2 on.
        owner.notifyItemRangeChanged(position, owner.getItemCount());
    }
}
