/*
 * Runnable bound to one StatisticsFragment that reaches its views through static accessors.
 * Because it changes views, it runs on the UI thread.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Hides the new-track image and re-enables the new-track icon.
 */
public final class HideSearchTask implements Runnable {
    private StatisticsFragment fragment;

    public HideSearchTask(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the image's layout space, so neighbouring views do not shift.
        StatisticsFragment.getNewTrackImg(fragment).setVisibility(View.INVISIBLE);
        StatisticsFragment.getNewTrackIcon(fragment).setEnabled(true);
    }
}
