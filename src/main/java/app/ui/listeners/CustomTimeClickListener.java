/*
 * Click listener that opens a second, untitled dialog with hour and minute pickers and closes the
 * dialog it was launched from. The picker dialog's OK button starts the timer through
 * TimerPickerOkListener, and its cancel button only dismisses it.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alvolia.forsleepingpro.R;
import com.alvolia.forsleepingpro.activities.MainActivity;
import com.shawnlin.numberpicker.NumberPicker;

public class CustomTimeClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public CustomTimeClickListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.dialog_custom_time_picker);
        AlertDialog customPicker = builder.create();
        // The transparent window background lets only the drawables of the inflated layout show,
        // without the default dialog frame.
        customPicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before the dialog's content is set up, which is why
        // this comes before show().
        customPicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customPicker.show();
        // The layout is only inflated once the dialog is shown, so these lookups would return null
        // if done before show().
        NumberPicker hoursPicker = customPicker.findViewById(R.id.hour_picker);
        NumberPicker minutesPicker = customPicker.findViewById(R.id.min_picker);

        customPicker.findViewById(R.id.imv_ok).setOnClickListener(new TimerPickerOkListener(activity, hoursPicker, minutesPicker, customPicker));
        customPicker.findViewById(R.id.imv_cancel).setOnClickListener(new DialogCancelListener(activity, customPicker));
        // Only the launching dialog is dismissed here; the picker dialog stays open until OK or
        // cancel is pressed.
        dialog.dismiss();
    }
}
