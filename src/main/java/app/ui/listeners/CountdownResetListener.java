/*
 * Animation listener that, once an animation ends, resets the main activity's playing-count label
 * to "0" and hides it; start and repeat events are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class CountdownResetListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public CountdownResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Resetting the text before hiding leaves the label at "0" until CountdownStartListener
        // fills it in again on the next start.
        activity.playingCountText.setText("0");
        activity.playingCountText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no op
    }
}
