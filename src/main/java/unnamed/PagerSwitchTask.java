/*
 * Runnable that selects the page dot for the index given at construction: 0 selects the left dot,
 * 1 the center dot and 2 the right dot. Any other index changes nothing.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.ui.newui.MainPager;

final class PagerSwitchTask implements Runnable {
    private int page;

    PagerSwitchTask(int page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The pager is looked up when the task runs, so it uses whichever MainPager
        // ActivitiesContext holds at that moment.
        MainPager pager = ActivitiesContext.INSTANCE.getMainPager();
        switch (page) {
            case 0: {
                pager.selectLeftDot();
                break;
            }
            case 1: {
                pager.selectCenterDot();
                break;
            }
            case 2: {
                pager.selectRightDot();
                break;
            }
        }
    }
}
