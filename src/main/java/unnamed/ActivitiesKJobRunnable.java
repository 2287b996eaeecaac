package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

/**
 * Runnable that shows the main pager's controls.
 */
public final class ActivitiesKJobRunnable implements java.lang.Runnable {

    public ActivitiesKJobRunnable()
    {
    }

    @Override
    public final void run()
    {
        ActivitiesContext.INSTANCE.getMainPager().showControls();
    }
}
