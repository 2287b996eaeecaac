/*
 * Runnable that calls updateDisplay on the compass fragment passed to its constructor, each time
 * it runs.
 */
package unnamed;

import com.valtetro.androidspeed.fragments.CompassFragment;

/**
 * Trivial task that simply refreshes compass UI.
 */
public final class CompassRefreshTask implements Runnable {
    private CompassFragment fragment;

    public CompassRefreshTask(final CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateDisplay();
    }
}
