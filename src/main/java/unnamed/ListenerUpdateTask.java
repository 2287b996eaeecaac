/*
 * Runnable that hides the keyboard through the statistics fragment registered in ListenersContext.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;

final class ListenerUpdateTask implements Runnable {
    @Override
    public void run() {
        ListenersContext.INSTANCE.getStatisticsFragment().hideKeyboard();
    }
}
