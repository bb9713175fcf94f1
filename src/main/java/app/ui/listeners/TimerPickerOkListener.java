/*
 * Converts the picker values to seconds, hands them to the player service, then closes the picker
 * dialog.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolia.forsleepingpro.activities.MainActivity;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Starts the sleep timer with the time chosen in the hour and minute pickers.
 */
public class TimerPickerOkListener implements View.OnClickListener {

    public final MainActivity activity;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final AlertDialog dialog;

    public TimerPickerOkListener(MainActivity mainActivity, NumberPicker hourPicker, NumberPicker minutePicker, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Hours and minutes become seconds, the same unit as the radio presets, where 10 minutes
        // is 600; 1 hour and 30 minutes gives 3600 + 1800 = 5400.
        activity.playerService.setTimer(hourPicker.getValue() * 3600 + minutePicker.getValue() * 60);
        dialog.dismiss();
    }
}
