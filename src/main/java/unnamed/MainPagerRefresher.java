/*
 * Posted to the UI thread to make the main pager show its important message.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class MainPagerRefresher implements Runnable {

    public MainPagerRefresher(final MainPager mainPager) {

        this.mainPager = mainPager;
    }

    @Override
    public final void run() {
        this.mainPager.showImportantMessage();
    }

    private MainPager mainPager;
}
