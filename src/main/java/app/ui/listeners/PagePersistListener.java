/*
 * Page-change listener for a ViewPager that saves each newly selected page index to preferences;
 * scroll events are ignored.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import app.core.util.prefs.NoiseLists;

import com.alvolia.forsleepingpro.activities.MainActivity;

public class PagePersistListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public PagePersistListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no op
    }

    @Override
    public void onPageSelected(int position) {
        // The key PREF_PAGE_SELECTED is the one RestorePageRunnable reads to reopen the same page,
        // so both must keep the same string.
        NoiseLists.putIntPref(activity, "PREF_PAGE_SELECTED", position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no op
    }
}
