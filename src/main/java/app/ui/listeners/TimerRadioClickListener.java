/*
 * Handles taps on the sleep-timer radio buttons. A checked button saves its view id to
 * preferences, sets the player service's timer to a preset number of seconds or turns it off, and
 * closes the dialog.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.activities.MainActivity;

public class TimerRadioClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public TimerRadioClickListener(MainActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a RadioButton, or the cast throws. Unchecked clicks change
        // nothing and keep the dialog open.
        boolean isChecked = ((RadioButton) v).isChecked();
        if (isChecked) {
            // The resource id of the button, not an index, is stored under PREF_TIME_PICKER_POS,
            // so a restored value matches a button id.
            NoiseLists.putIntPref(activity, "PREF_TIME_PICKER_POS", v.getId());
            int id = v.getId();
            if (id == R.id.rad_off) {
                // Zero switches the timer off, and the countdown text is swapped for the plain
                // timer icon.
                activity.playerService.setTimer(0);
                activity.timerText.setVisibility(View.GONE);
                activity.timerIcon.setVisibility(View.VISIBLE);
            } else {
                switch (id) {
                    // Each preset is in seconds, minutes times 60: min_1hour is 60 × 60 = 3600,
                    // min_15 is 15 × 60 = 900.
                    case R.id.min_10:
                        activity.playerService.setTimer(600);
                        break;
                    case R.id.min_30:
                        activity.playerService.setTimer(1800);
                        break;
                    case R.id.min_1hour:
                        activity.playerService.setTimer(3600);
                        break;
                    case R.id.min_2hour:
                        activity.playerService.setTimer(7200);
                        break;
                    case R.id.min_3hour:
                        activity.playerService.setTimer(10800);
                        break;
                    case R.id.min_15:
                        activity.playerService.setTimer(900);
                        break;
                    case R.id.min_5:
                        activity.playerService.setTimer(300);
                        break;

                    // An unmatched id leaves the timer as it was, though the id is still saved and
                    // the dialog still closes.
                    default:
                        // no op
                }
            }
            dialog.dismiss();
        }
    }
}
