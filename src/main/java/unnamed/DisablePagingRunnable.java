/*
 * Runnable that tells the main pager held by ActivitiesContext to disable paging. It keeps no
 * state of its own.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

public final class DisablePagingRunnable implements java.lang.Runnable {

    public DisablePagingRunnable()
    {
    }

    @Override
    public final void run()
    {
        ActivitiesContext.INSTANCE.getMainPager().disablePaging();
    }
}
