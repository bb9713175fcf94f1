/*
 * Runnable that moves the activity's category pager back to the page index last saved by
 * PagePersistListener.
 */
package app.ui.listeners;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class RestorePageRunnable implements Runnable {

    public final MainActivity activity;

    public RestorePageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With nothing saved, the default 0 selects the first page. False jumps straight to the
        // page without a smooth-scroll animation.
        activity.categoryPager.setCurrentItem(NoiseLists.getIntPref(activity,
                    "PREF_PAGE_SELECTED", 0), false);
    }
}
