/*
 * Runnable that calls updateStatistics on the StatisticsFragment passed to its constructor, each
 * time it is run.
 */
package unnamed;

import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Task for refreshing statistics tab screen.
 */
public final class RefreshStatisticsTask implements Runnable {
    private StatisticsFragment fragment;

    public RefreshStatisticsTask(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateStatistics();
    }
}
