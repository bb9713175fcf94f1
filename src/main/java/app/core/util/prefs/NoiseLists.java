package app.core.util.prefs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.model.Noise;

import java.util.ArrayList;
import java.util.List;

/**
 * The rain noises shown by category 0, and the helpers for the "PREF" preferences and the soft
 * keyboard.
 */
public final class NoiseLists {

    /**
     * The rain noises, for category 0 and any category number without a list of its own.
     */
    public static List<Noise> getRainNoises() {
        List<Noise> noises = new ArrayList<>();
        // The order is the grid order: position 0 is Light rain and position 2 is Thunder. Every
        // sound must differ, since Noise equality rests on the sound alone.
        noises.add(new Noise("Light rain", R.drawable.icon_rain_light, R.raw.rain_light, R.drawable.noise_item_1_selector));
        noises.add(new Noise("Morning rain", R.drawable.icon_rain_morning, R.raw.rain_morning_rain, R.drawable.noise_item_2_selector));
        noises.add(new Noise("Thunder", R.drawable.icon_rain_thunders, R.raw.rain_thunders, R.drawable.noise_item_3_selector));
        return noises;
    }

    /**
     * Stores a boolean preference.
     */
    public static void putBooleanPref(Context context, String key, boolean value) {
        // apply() writes to disk in the background. A read straight after it, through the same
        // "PREF" file, already sees the new value.
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Hides the soft keyboard from the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With nothing focused there is no window token, so nothing is hidden.
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
