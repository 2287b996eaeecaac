/*
 * Runnable that starts the fragment's warning-in animation. It uses getWarningStatLay when
 * SettingsContext reports a metric table and getWarningStatLayImp otherwise.
 * SearchBoxSlideListener posts it when its animation ends with a warning active.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.fragments.StatisticsFragment;

final class SlideEndTask implements Runnable {
    private SearchBoxSlideListener listener;

    SlideEndTask(SearchBoxSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (SettingsContext.INSTANCE.getMetricTable()) {
            StatisticsFragment.getWarningStatLay(listener.fragment).startAnimation(StatisticsFragment.getWarningInAnim(listener.fragment));
        } else {
            StatisticsFragment.getWarningStatLayImp(listener.fragment).startAnimation(StatisticsFragment.getWarningInAnim(listener.fragment));
        }
    }
}
