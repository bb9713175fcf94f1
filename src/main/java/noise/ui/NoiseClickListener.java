package noise.ui;

import android.view.View;

import com.alvolia.forsleepingpro.model.Noise;
import com.alvolia.forsleepingpro.services.MediaPlayerService;

/**
 * Plays the tapped noise, or stops it when it plays, then shows how many noises play.
 */
public class NoiseClickListener implements View.OnClickListener {

    public final CategoryFragment.NoiseAdapter adapter;
    public final Noise noise;
    public final CategoryFragment.NoiseAdapter.NoiseViewHolder holder;

    public NoiseClickListener(CategoryFragment.NoiseAdapter adapter, Noise noise, CategoryFragment.NoiseAdapter.NoiseViewHolder holder) {
        this.adapter = adapter;
        this.noise = noise;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerService service = adapter.activity.playerService;
        // contains() uses Noise equality, so any playing noise with the same sound counts as
        // playing.
        if (service.activeNoises.contains(noise)) {
            service.stop(noise);
        } else {
            service.play(noise);
        }
        // The mix has changed, so it is no longer the favorite that was played.
        service.activeFavoriteId = null;
        // Only the tapped row is rebound, so it shows its new played state.
        adapter.notifyItemChanged(holder.getAdapterPosition());
        // This runs after the change, so the count shown is the new one.
        adapter.activity.showPlayingCount();
    }
}
