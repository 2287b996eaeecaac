/*
 * Runnable that asks the main pager held by ActivitiesContext to show its controls.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

public final class ShowControlsRunnable implements java.lang.Runnable {

    public ShowControlsRunnable()
    {
    }

    @Override
    public final void run()
    {
        ActivitiesContext.INSTANCE.getMainPager().showControls();
    }
}
