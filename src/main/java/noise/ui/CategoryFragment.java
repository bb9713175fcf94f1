/*
 * Shows one category of sounds as a four-column grid and keeps each cell's selected look in step
 * with playback. onCreateView reads the integer "position" argument, builds that category's Noise
 * list and hands it to the inner NoiseAdapter. The adapter draws a cell as selected when
 * MainActivity reports its player service bound and that service's activeNoises contains the
 * noise. A local broadcast receiver, registered in onViewCreated and unregistered in
 * onDestroyView, rebinds every visible cell whenever one of four playback actions is broadcast, so
 * highlight changes made elsewhere in the app show up here.
 */
package noise.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.activities.MainActivity;
import com.alvolia.forsleepingpro.model.Noise;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor fills the patterns, index lists and receiver once for the fragment's lifetime,
 * while recyclerView, layoutManager and adapter are replaced every time onCreateView runs.
 */
public class CategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    public NoiseAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * The three patterns step by 3 from starts 0, 1 and 2, so together they hold each of 0 through
     * 11 exactly once.
     */
    public int[] pattern0;
    public int[] pattern1;
    public int[] pattern2;
    /**
     * Filled from the matching pattern by appendIds; nothing here clears them, so each
     * onCreateView adds another copy, e.g. after two view creations indices0 is 0,3,6,9,0,3,6,9.
     */
    public List<Integer> indices0;
    public List<Integer> indices1;
    public List<Integer> indices2;
    /**
     * Built in the constructor but only listening between onViewCreated and onDestroyView.
     */
    public BroadcastReceiver playbackReceiver;


    public CategoryFragment() {
        pattern0 = new int[] {0,3,6,9};
        pattern1 = new int[] {1,4,7,10};
        pattern2 = new int[] {2,5,8,11};
        indices0 = new ArrayList<>();
        indices1 = new ArrayList<>();
        indices2 = new ArrayList<>();

        // The receiver ignores the action and any extras; any of the four registered actions
        // triggers the same full rebind.
        playbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // adapter is assigned in onCreateView, which runs before onViewCreated registers
                // this receiver, so it is set by the time a broadcast can arrive.
                // notifyDataSetChanged re-runs onBindViewHolder for visible cells, which re-reads
                // the service's activeNoises.
                adapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * Runs on every view creation, including when a fragment kept on the back stack gets its view
     * again, so the list and adapter are rebuilt each time while the constructor's fields persist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.rec_noise);
        // Span count 4 puts four noises per row; an eight-item category fills two rows, a ten-item
        // one leaves two cells on a third row.
        layoutManager = new GridLayoutManager(getActivity(),4);
        // Tells RecyclerView that changes to adapter content never change its own size, so item
        // updates need not relayout the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // getArguments() returns null if the fragment was created without a bundle, which would
        // throw here; a bundle without the "position" key yields 0 and so reaches the default
        // list.
        int category = getArguments().getInt("position");
        List<Noise> noises = null;
        // Categories 1 through 9 except the default case get a fixed in-code list; any other
        // number, including 0, falls through to the list from NoiseLists.getRainNoises().
        switch (category){
            // Each case builds a new list, so two fragments showing the same category never share
            // one list instance.
            case 9:
                noises = new ArrayList<>();
                noises.add(new Noise("River",R.drawable.icon_water_river,R.raw.water_river,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Brook",R.drawable.icon_water_brook,R.raw.water_brook,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Creek",R.drawable.icon_water_creek,R.raw.water_creek,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Waterfall",R.drawable.icon_water_waterfall,R.raw.water_waterfall,R.drawable.noise_item_1_selector));
                break;
            case 3:
                noises = new ArrayList<>();
                noises.add(new Noise("Blackbirds",R.drawable.icon_nature_day_birds,R.raw.nature_day_blackbirds,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Crows",R.drawable.icon_nature_day_crow,R.raw.nature_day_crows,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Farm",R.drawable.icon_nature_day_farm,R.raw.nature_day_farm,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Cowbells",R.drawable.icon_nature_day_cowbells,R.raw.nature_day_cowbells,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Sheep",R.drawable.icon_nature_day_sheep,R.raw.nature_day_sheep,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Horse",R.drawable.icon_nature_day_horse,R.raw.nature_day_horse,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Eagle",R.drawable.icon_nature_day_eagle,R.raw.nature_day_eagle,R.drawable.noise_item_7_selector));
                noises.add(new Noise("Turtledove",R.drawable.icon_nature_day_turtledove,R.raw.nature_day_turtledove,R.drawable.noise_item_8_selector));
                noises.add(new Noise("Cicadas",R.drawable.icon_nature_day_cicadas,R.raw.nature_day_cicadas,R.drawable.noise_item_9_selector));
                noises.add(new Noise("Train horn",R.drawable.icon_nature_day_train,R.raw.nature_day_train_horn,R.drawable.noise_item_9_selector));
                break;
            case 5:
                noises = new ArrayList<>();
                noises.add(new Noise("Crickets",R.drawable.icon_nature_night_cricket,R.raw.nature_night_crickets,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Grasshoppers",R.drawable.icon_nature_night_grasshoppers,R.raw.nature_night_grasshoppers,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Owls",R.drawable.icon_nature_night_owl,R.raw.nature_night_owls,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Wolves",R.drawable.icon_nature_night_wolf,R.raw.nature_night_wolves,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Loon",R.drawable.icon_nature_night_loons,R.raw.nature_night_loons,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Coyote",R.drawable.icon_nature_night_coyote,R.raw.nature_night_coyote,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Coqui",R.drawable.icon_nature_night_coqui,R.raw.nature_night_coqui,R.drawable.noise_item_7_selector));
                noises.add(new Noise("Frogs",R.drawable.icon_nature_night_frog,R.raw.nature_night_frogs,R.drawable.noise_item_8_selector));
                break;
            case 8:
                noises = new ArrayList<>();
                noises.add(new Noise("Piano",R.drawable.icon_music_piano,R.raw.music_piano,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Guitar",R.drawable.icon_music_guitar,R.raw.music_guitar,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Violin",R.drawable.icon_music_violin,R.raw.music_violin,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Harp",R.drawable.icon_music_harp,R.raw.music_harp,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Flute",R.drawable.icon_music_flute,R.raw.music_flute,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Sax",R.drawable.icon_music_sax,R.raw.music_sax,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Native Am.",R.drawable.icon_music_native,R.raw.music_native,R.drawable.noise_item_5_selector));
                break;
            case 2:
                noises = new ArrayList<>();
                noises.add(new Noise("Light wind",R.drawable.icon_air_light_wind,R.raw.air_light_wind,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Strong wind",R.drawable.icon_air_strong_wind,R.raw.air_strong_wind,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Mountain wind",R.drawable.icon_air_wind_mountain,R.raw.air_wind_mountain,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Under the door",R.drawable.icon_air_wind_door,R.raw.air_wind_door,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Campfire",R.drawable.icon_fire_campfire,R.raw.fire_campfire,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Fireplace",R.drawable.icon_fire_fireplace,R.raw.fire_fireplace,R.drawable.noise_item_6_selector));
                break;
            case 1:
                noises = new ArrayList<>();
                noises.add(new Noise("Calm waves",R.drawable.icon_ocean_gentle_waves,R.raw.ocean_calm_waves,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Waves",R.drawable.icon_ocean_waves,R.raw.ocean_waves,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Seagulls",R.drawable.icon_ocean_seagulls,R.raw.ocean_seagulls,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Scuba diver",R.drawable.icon_ocean_scuba_diver,R.raw.ocean_diver,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Dolphins",R.drawable.icon_ocean_dolphin,R.raw.ocean_dolphins,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Sailboart",R.drawable.icon_ocean_sailboat,R.raw.ocean_sailboat,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Whale",R.drawable.icon_ocean_whale,R.raw.ocean_whale,R.drawable.noise_item_7_selector));
                break;
            case 7:
                noises = new ArrayList<>();
                noises.add(new Noise("Fan",R.drawable.icon_home_fan,R.raw.home_fan,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Air Conditioner",R.drawable.icon_home_air_conditioner,R.raw.home_air_conditioner,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Hairdryer",R.drawable.icon_home_hairdryer,R.raw.home_hairdryer,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Vacuum cleane",R.drawable.icon_home_vacuum_cleaner,R.raw.home_vacuum_cleaner,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Cat purring",R.drawable.icon_home_cat_purring,R.raw.home_cat_purring,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Shower",R.drawable.icon_home_shower,R.raw.home_shower,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Washing machin",R.drawable.icon_home_washing_machine,R.raw.home_washing_machine,R.drawable.noise_item_7_selector));
                noises.add(new Noise("Jacuzzi",R.drawable.icon_home_jacuzzi,R.raw.home_jacuzzi,R.drawable.noise_item_8_selector));
                noises.add(new Noise("Fridge",R.drawable.icon_home_fridge,R.raw.home_fridge,R.drawable.noise_item_9_selector));
                noises.add(new Noise("Vintage Clock",R.drawable.icon_home_clock,R.raw.home_clock,R.drawable.noise_item_9_selector));
                break;
            case 6:
                noises = new ArrayList<>();
                noises.add(new Noise("Musician",R.drawable.icon_city_musician,R.raw.city_musician,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Coffee shop",R.drawable.icon_city_coffee_shop,R.raw.city_coffee_shop,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Fountain",R.drawable.icon_city_fountain,R.raw.city_fountain,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Children",R.drawable.icon_city_children,R.raw.city_children,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Traffict",R.drawable.icon_city_traffic,R.raw.city_traffic,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Subway",R.drawable.icon_city_subway,R.raw.city_subway,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Road work",R.drawable.icon_city_road_work,R.raw.city_works,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Train station",R.drawable.icon_city_traffic,R.raw.city_train_station,R.drawable.noise_item_7_selector));
                break;
            case 4:
                noises = new ArrayList<>();
                noises.add(new Noise("Bowls",R.drawable.icon_oriental_bowl,R.raw.oriental_bowls,R.drawable.noise_item_1_selector));
                noises.add(new Noise("Gong",R.drawable.icon_oriental_gong,R.raw.oriental_gong,R.drawable.noise_item_2_selector));
                noises.add(new Noise("Bells",R.drawable.icon_oriental_bell,R.raw.oriental_bells,R.drawable.noise_item_3_selector));
                noises.add(new Noise("Om",R.drawable.icon_oriental_om,R.raw.oriental_om,R.drawable.noise_item_4_selector));
                noises.add(new Noise("Flute",R.drawable.icon_oriental_flute,R.raw.oriental_flute,R.drawable.noise_item_5_selector));
                noises.add(new Noise("Didgeridoo",R.drawable.icon_oriental_didgeridoo,R.raw.oriental_didgeridoo,R.drawable.noise_item_6_selector));
                noises.add(new Noise("Chimes",R.drawable.icon_oriental_chimes,R.raw.oriental_chimes,R.drawable.noise_item_7_selector));
                noises.add(new Noise("Guzheng",R.drawable.icon_oriental_string,R.raw.oriental_string,R.drawable.noise_item_8_selector));
                break;
            // Covers every category value not listed above, so noises is non-null here only if
            // NoiseLists.getRainNoises() returns a list.
            default:
                noises = NoiseLists.getRainNoises();
                break;
        }
        // A new adapter per view creation; the receiver always notifies whichever adapter was
        // assigned last.
        adapter = new NoiseAdapter(noises, category);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, so the grid content does not depend on these lists.
        appendIds(indices0, pattern0);
        appendIds(indices1, pattern1);
        appendIds(indices2, pattern2);
        return  view;

    }

    /**
     * Appends every element of pattern to indices in order, keeping earlier contents; an empty
     * pattern leaves indices unchanged and a null argument throws.
     */
    public final void appendIds(List<Integer> indices, int[] pattern){
        for(int i=0; i < pattern.length; i++){
            indices.add(pattern[i]);
        }
    }

    @Override
    public void onDestroyView() {
        // unregister the receiver from the local broadcast manager
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playbackReceiver);
        // Unregistering here pairs with the registration in onViewCreated, so the receiver listens
        // only while a view exists and each new view registers it exactly once again.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Senders must broadcast these exact action strings through LocalBroadcastManager for this
        // grid to refresh; a system-wide Context.sendBroadcast does not reach a locally registered
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("stop_all");
        filter.addAction("volume_changed");
        filter.addAction("sound_stoped");
        filter.addAction("favorite_play");
        // register the receiver with the local broadcast manager
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playbackReceiver, filter);
    }

    /**
     * Declared as an inner, non-static class so it can call the enclosing fragment's getActivity()
     * and getResources().
     */
    public class NoiseAdapter extends RecyclerView.Adapter<NoiseAdapter.NoiseViewHolder>{
        public MainActivity activity;
        public List<Noise> noises;

        /**
         * Stores the list by reference, so getItemCount and binding see any later change to that
         * list; a null list throws on the first getItemCount.
         */
        public NoiseAdapter(List<Noise> noises, int categoryId) {
            this.noises = noises;
            // Requires the host activity to be MainActivity, otherwise this cast throws
            // ClassCastException; it is read once, while the fragment is attached during
            // onCreateView.
            activity = (MainActivity) getActivity();

        }

        @Override
        public NoiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Passing parent with attachToRoot false gives the row layout params suited to the
            // RecyclerView while leaving attachment to the RecyclerView.
            View noiseView = layoutInflater.inflate(R.layout.row_item_noise, parent, false);
            return new NoiseViewHolder(noiseView);
        }

        @Override
        public void onBindViewHolder(NoiseViewHolder holder, int position) {
            final Noise noise = noises.get(position);

            // serviceBound is tested first so playerService is only dereferenced once bound.
            // contains compares with equals, so a Noise built in onCreateView must equal the
            // instance the service holds for the cell to be highlighted.
            if(activity.serviceBound && activity.playerService.activeNoises.contains(noise)){
                holder.iconView.setBackgroundResource(R.drawable.app_select_selected);
                holder.nameView.setTextColor(getResources().getColor(R.color.color_white));
            }
            else{
                // Both branches set background and text color because row views are recycled; a
                // row reused from a selected noise would otherwise keep the selected look.
                holder.iconView.setBackgroundResource(R.drawable.app_select_default);
                holder.nameView.setTextColor(getResources().getColor(R.color.color_regular));

            }
            holder.nameView.setText(noise.name);
            holder.iconView.setImageResource(noise.iconResId);

            // A new listener is attached on each bind, replacing the previous one, so a recycled
            // row never acts for the noise it showed before; it receives this adapter, the current
            // noise and the holder.
            holder.itemView.setOnClickListener(new NoiseClickListener(this, noise, holder));

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list; an empty category list shows an empty grid.
            return noises.size();
        }

        /**
         * Caches the icon and name views once per row so each bind avoids a findViewById lookup.
         */
        public class NoiseViewHolder extends RecyclerView.ViewHolder{
            public ImageView iconView;
            public TextView nameView;

            public NoiseViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imv_icon);
                nameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
