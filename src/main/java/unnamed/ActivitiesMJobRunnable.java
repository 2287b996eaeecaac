package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

/**
 * Runnable that turns off paging in the main pager.
 */
public final class ActivitiesMJobRunnable implements java.lang.Runnable {

    public ActivitiesMJobRunnable()
    {
    }

    @Override
    public final void run()
    {
        ActivitiesContext.INSTANCE.getMainPager().disablePaging();
    }
}
