package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;

/**
 * Asks the restore activity held by the listeners context to show its loading state.
 * 
 */
public final class ListenerStopTask implements Runnable {

    @Override
    public final synchronized void run() {
        
        // The activity is looked up when the task runs, not when it is created.
        ListenersContext.INSTANCE.getNewRestoreActivity().showLoading();

    }
}
