/*
 * Runnable that starts the fragment's warning-out animation. It uses getWarningStatLay when
 * SettingsContext reports a metric table and getWarningStatLayImp otherwise. SearchBoxFadeListener
 * posts it to the UI thread.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.fragments.StatisticsFragment;

final class FadeOutEndTask implements Runnable {
    private SearchBoxFadeListener listener;

    FadeOutEndTask(SearchBoxFadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (SettingsContext.INSTANCE.getMetricTable()) {
            StatisticsFragment.getWarningStatLay(listener.fragment).startAnimation(StatisticsFragment.getWarningOutAnim(listener.fragment));
        } else {
            StatisticsFragment.getWarningStatLayImp(listener.fragment).startAnimation(StatisticsFragment.getWarningOutAnim(listener.fragment));
        }
    }
}
