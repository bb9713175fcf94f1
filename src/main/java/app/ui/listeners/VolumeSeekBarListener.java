/*
 * Seek-bar listener that passes each new progress value straight to the activity's AudioManager as
 * the music stream volume; touch start and stop are ignored.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;

    public VolumeSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used as the raw volume index, whether or not the change came from the user.
        // Flags of 0 set the volume without showing the system volume UI.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //no op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //no op
    }
}
