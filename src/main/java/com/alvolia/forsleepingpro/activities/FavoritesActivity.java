/*
 * Shows the saved favorite mixes and lets the user play, rename or delete them through the
 * MediaPlayerService. On the first run, onCreate seeds built-in favorites on a background task
 * while a spinner shows. When seeding ends, the task stores a flag and binds the service itself.
 * On later runs onStart binds instead. Each service connection builds a fresh adapter, because the
 * adapter needs the bound player to know which mix is playing and whether an unsaved mix should be
 * offered for naming.
 */
package com.alvolia.forsleepingpro.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.prefs.NoiseLists;
import app.ui.listeners.BaseDialog;
import app.ui.listeners.FavoriteApplyListener;
import app.ui.listeners.FavoriteDeleteListener;
import app.ui.listeners.FavoriteNameFocusListener;

import com.orm.SugarRecord;
import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.model.Favorite;
import com.alvolia.forsleepingpro.model.Noise;
import com.alvolia.forsleepingpro.services.MediaPlayerService;

import java.util.Collections;
import java.util.List;

public class FavoritesActivity extends BaseDialog implements View.OnClickListener {

    public View backButton;
    public View progressBar;

    public RecyclerView favoritesList;

    public static final int NO_VALUE = 0;
    public FavoritesAdapter favoritesAdapter;

    /**
     * Set true when the binder arrives and false on disconnect; onStop unbinds only when it is
     * true.
     */
    public boolean serviceBound = false;
    /**
     * False while seeding is pending or running. In that state onStart does not bind and back
     * presses are ignored.
     */
    public boolean favoritesGenerated;

    public MediaPlayerService playerService;

    /**
     * Each connection creates a new adapter, which reloads favorites from the database and reads
     * the player's state, so the list is rebuilt every time the screen binds.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.PlayerBinder playerBinder = (MediaPlayerService.PlayerBinder) service;
            playerService = playerBinder.getService();
            serviceBound = true;

            favoritesList.setLayoutManager(new LinearLayoutManager(FavoritesActivity.this));
            favoritesAdapter = new FavoritesAdapter();
            favoritesList.setAdapter(favoritesAdapter);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        backButton = findViewById(R.id.imv_back);
        progressBar = findViewById(R.id.progress);
        favoritesList = findViewById(R.id.rec_favorite);

        backButton.setOnClickListener(this);

        // The task below later stores true under this same key through NoiseLists.putBooleanPref.
        favoritesGenerated = getSharedPreferences("PREF", MODE_PRIVATE).getBoolean("PREF_IS_GENERATED_FAVORITE", false);
        // First run: onStart finds the flag false and does not bind, so the task binds the service
        // itself once seeding finishes.
        if (!favoritesGenerated) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                // Seeds the built-in favorites and their noises
                @Override
                public Void doInBackground(Void... voids) {
                    // A run that was cut short, or another screen's run, may have saved some
                    // already; they are cleared so the mixes are saved once.
                    SugarRecord.deleteAll(Noise.class);
                    SugarRecord.deleteAll(Favorite.class);
                    // Each noise is given its favorite's uniqueId, which ties it to that mix. The
                    // favorite is therefore constructed before its noises so the id can be read.
                    Favorite favorite = new Favorite("A relaxing coffee");
                    saveFavorite(favorite,
                            new Noise("Musician", R.drawable.icon_city_musician, R.raw.city_musician, 50, favorite.uniqueId),
                            new Noise("Coffee shop", R.drawable.icon_city_coffee_shop, R.raw.city_coffee_shop, 50, favorite.uniqueId));

                    favorite = new Favorite("Peace fo the night");
                    saveFavorite(favorite,
                            new Noise("Violin", R.drawable.icon_music_violin, R.raw.music_violin, 50, favorite.uniqueId),
                            new Noise("Crickets", R.drawable.icon_nature_night_cricket, R.raw.nature_night_crickets, 50, favorite.uniqueId),
                            new Noise("Owls", R.drawable.icon_nature_night_owl, R.raw.nature_night_owls, 50, favorite.uniqueId));


                    favorite = new Favorite("Marine dream");
                    saveFavorite(favorite,
                            new Noise("Calm waves", R.drawable.icon_ocean_gentle_waves, R.raw.ocean_calm_waves, 50, favorite.uniqueId),
                            new Noise("Campfire", R.drawable.icon_fire_campfire, R.raw.fire_campfire, 50, favorite.uniqueId),
                            new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano, 50, favorite.uniqueId));

                    favorite = new Favorite("Contact with nature");
                    saveFavorite(favorite,
                            new Noise("Creek", R.drawable.icon_water_creek, R.raw.water_creek, 50, favorite.uniqueId),
                            new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds, 50, favorite.uniqueId),
                            new Noise("Harp", R.drawable.icon_music_harp, R.raw.music_harp, 50, favorite.uniqueId));

                    favorite = new Favorite("Asian journey");
                    saveFavorite(favorite,
                            new Noise("Guzheng", R.drawable.icon_oriental_string, R.raw.oriental_string, 50, favorite.uniqueId),
                            new Noise("Brook", R.drawable.icon_water_brook, R.raw.water_brook, 50, favorite.uniqueId),
                            new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds, 50, favorite.uniqueId));

                    favorite = new Favorite("Surfing among dolphins");
                    saveFavorite(favorite,
                            new Noise("Dolphins", R.drawable.icon_ocean_dolphin, R.raw.ocean_dolphins, 50, favorite.uniqueId),
                            new Noise("Saiboart", R.drawable.icon_ocean_sailboat, R.raw.ocean_sailboat, 50, favorite.uniqueId));

                    favorite = new Favorite("Relaxation on the beach");
                    saveFavorite(favorite,
                            new Noise("Waves", R.drawable.icon_ocean_waves, R.raw.ocean_waves, 50, favorite.uniqueId),
                            new Noise("Seagulls", R.drawable.icon_ocean_seagulls, R.raw.ocean_seagulls, 50, favorite.uniqueId));

                    favorite = new Favorite("Rainy day");
                    saveFavorite(favorite,
                            new Noise("Morning rain", R.drawable.icon_rain_morning, R.raw.rain_morning_rain, 50, favorite.uniqueId),
                            new Noise("Thunder", R.drawable.icon_rain_thunders, R.raw.rain_thunders, 50, favorite.uniqueId));

                    favorite = new Favorite("Relaxing rain");
                    saveFavorite(favorite,
                            new Noise("Light rain", R.drawable.icon_rain_light, R.raw.rain_light, 50, favorite.uniqueId),
                            new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano, 50, favorite.uniqueId));

                    // Nine favorites are seeded in all, each with two or three noises.
                    return null;
                }

                // Runs on the main thread after seeding. It hides the spinner, records the flag
                // both in memory and in preferences, and binds so that the adapter gets built.
                @Override
                public void onPostExecute(Void aVoid) {
                    progressBar.setVisibility(View.GONE);
                    FavoritesActivity.this.favoritesGenerated = true;
                    NoiseLists.putBooleanPref(FavoritesActivity.this, "PREF_IS_GENERATED_FAVORITE", true);
                    // The service is bound here because onStart already ran while the flag was
                    // false. Later starts bind from onStart.
                    FavoritesActivity.this.bindService(new Intent(FavoritesActivity.this, MediaPlayerService.class), FavoritesActivity.this.serviceConnection, Context.BIND_AUTO_CREATE);
                    super.onPostExecute(aVoid);
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
            task.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped during first-run seeding; in that case the task binds when it finishes.
        if (favoritesGenerated)
            this.bindService(new Intent(this, MediaPlayerService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onStop() {
        // Unbinds only if the connection reached onServiceConnected. Calling unbindService for a
        // connection that was never bound throws IllegalArgumentException.
        if (serviceBound) {
            this.unbindService(serviceConnection);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until seeding ends, so the screen stays open until the task has
        // finished and bound the service.
        if (favoritesGenerated)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Saves the favorite first, then each noise in argument order; with no noises, only the
     * favorite is saved. It is called from the task's background thread.
     */
    public final void saveFavorite(Favorite favorite, Noise... noises) {
        favorite.save();
        for (Noise noise : noises) {
            noise.save();
        }
    }

    /**
     * Created only inside onServiceConnected, because its constructor and onBindViewHolder read
     * playerService, which is null before the connection.
     */
    public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

        public FavoritesActivity activity = FavoritesActivity.this;
        public List<Favorite> favorites;
        public boolean focusRequested;

        public FavoritesAdapter() {
            // Loads every stored favorite and reverses the order in which listAll returns them.
            favorites = SugarRecord.listAll(Favorite.class);
            Collections.reverse(favorites);
            // An unsaved mix that is playing is offered on top, named after its noises
            if (!playerService.activeNoises.isEmpty() && playerService.activeFavoriteId == null) {
                StringBuilder name = new StringBuilder();
                for (Noise noise : playerService.activeNoises) {
                    name.append(noise.name).append(",");
                }
                // Drops the trailing comma. For active noises Rain and Piano, the loop builds
                // "Rain,Piano," and this step leaves "Rain,Piano". The resulting placeholder
                // favorite is not saved here.
                name.deleteCharAt(name.length() - 1);
                // focusRequested stays false in this branch, so the first bind of row 0 puts the
                // cursor in this unsaved mix's name field.
                favorites.add(0, new Favorite(name.toString()));
            } else {
                // With no unsaved mix playing, no row is given focus.
                focusRequested = true;
            }
        }

        @Override
        public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false));
        }

        @Override
        public void onBindViewHolder(FavoriteViewHolder holder, int position) {
            final Favorite favorite = favorites.get(position);
            holder.nameEdit.setText(favorite.name);
            // Places the cursor at the end of the name so that typing appends to it.
            holder.nameEdit.setSelection(holder.nameEdit.getText().length());
            // The playing favorite shows a stop icon and every other row shows play. When
            // activeFavoriteId is null, every row, including the unsaved mix, shows play.
            if (FavoritesActivity.this.playerService.activeFavoriteId != null
                    && favorite.uniqueId.equals(FavoritesActivity.this.playerService.activeFavoriteId)) {
                holder.statusIcon.setImageResource(R.drawable.nav_stop);
            } else {
                holder.statusIcon.setImageResource(R.drawable.nav_play);
            }
            // Listeners are recreated on every bind. They receive this adapter and the favorite,
            // and the rename and delete listeners also get the holder and the position at bind
            // time.
            holder.statusIcon.setOnClickListener(new FavoriteApplyListener(this, favorite));

            holder.nameEdit.setOnFocusChangeListener(new FavoriteNameFocusListener(this, holder, favorite, position));

            // Focus is requested at most once per adapter, and only on row 0.
            if (!focusRequested && position == 0) {
                holder.nameEdit.requestFocus();
                focusRequested = true;
            }
            holder.removeIcon.setOnClickListener(new FavoriteDeleteListener(this, favorite, holder, position));
        }


        @Override
        public int getItemCount() {
            // The count includes the unsaved mix row when one was added.
            return favorites.size();
        }

        /**
         * Holds the name field, the play/stop icon and the remove icon of one item_favorite row.
         */
        public class FavoriteViewHolder extends RecyclerView.ViewHolder {
            public EditText nameEdit;
            public ImageView statusIcon;
            public ImageView removeIcon;

            public FavoriteViewHolder(View itemView) {
                super(itemView);
                nameEdit = itemView.findViewById(R.id.tv_name);
                statusIcon = itemView.findViewById(R.id.imv_status);
                removeIcon = itemView.findViewById(R.id.imv_remove);
            }
        }
    }
}
