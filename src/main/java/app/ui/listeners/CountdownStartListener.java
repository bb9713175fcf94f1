/*
 * Animation listener that, when an animation starts, writes the player service's current playing
 * count into the activity's label and makes it visible; end and repeat events are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class CountdownStartListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public CountdownStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Concatenating with an empty string turns the service's count into text. The count is
        // read at start time, so it reflects the count at that moment.
        activity.playingCountText.setText("" + activity.playerService.getPlayingCount());
        activity.playingCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //no op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //no op
    }
}
