/*
 * Handles page selection on the main pager. For pages 0 to 2 it selects the matching dot, records
 * the page in ApplicationContext, and posts a PagerSwitchTask that selects the same dot again on
 * the UI thread. A ListenerUpdateTask is then posted to hide the keyboard whenever a statistics
 * fragment is registered. Positions outside 0 to 2 reach only that last step.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;

/**
 * Listens main pager page changes and updates the page selector dots in the UI, and various listeners.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0: {
                // The dot is selected here directly and again through notifyPageOnUi, and both
                // calls select the same dot.
                ActivitiesContext.INSTANCE.getMainPager().selectLeftDot();
                ApplicationContext.INSTANCE.setCurrentPage(0);
                notifyPageOnUi(0);
                break;
            }
            case 1: {
                ActivitiesContext.INSTANCE.getMainPager().selectCenterDot();
                ApplicationContext.INSTANCE.setCurrentPage(1);
                notifyPageOnUi(1);
                break;
            }
            case 2: {
                ActivitiesContext.INSTANCE.getMainPager().selectRightDot();
                ApplicationContext.INSTANCE.setCurrentPage(2);
                notifyPageOnUi(2);
                break;
            }
        }

        // notify listeners about screen switch
        if (ListenersContext.INSTANCE.getStatisticsFragment() != null) {
            // Runs for every selected position, so leaving the statistics page also hides the
            // keyboard.
            ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(new ListenerUpdateTask());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private static void notifyPageOnUi(int page) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(new PagerSwitchTask(page));
    }
}
