/*
 * Click listener whose only action is to dismiss the AlertDialog passed to its constructor,
 * leaving any other state untouched.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class DialogCloseListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogCloseListener(MainActivity activity, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
