package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;

/**
 * Task for refreshing the compass fragment display.
 */
public final class ContextResetTask implements Runnable {
    /**
     * Fetches the compass fragment when run, not when constructed.
     */
    @Override
    public void run() {
        ListenersContext.INSTANCE.getCompassFragment().updateDisplay();
    }
}
