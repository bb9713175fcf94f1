package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolia.forsleepingpro.activities.MainActivity;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Starts the sleep timer with the time chosen in the hour and minute pickers.
 */
public class TimerPickerOkListener implements View.OnClickListener {

    /**
     * Converts the picked hours and minutes to seconds for the timer.
     */
    public final MainActivity activity;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final AlertDialog dialog;

    public TimerPickerOkListener(MainActivity mainActivity, NumberPicker numberPicker, NumberPicker numberPicker2, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.hourPicker = numberPicker;
        this.minutePicker = numberPicker2;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // For example, 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds.
        activity.playerService.setTimer(hourPicker.getValue() * 3600 + minutePicker.getValue() * 60);
        dialog.dismiss();
    }
}
