/*
 * Listens for ValueAnimator frame updates and takes no action on them.
 */
package app.ids;

import android.animation.ValueAnimator;

public class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
