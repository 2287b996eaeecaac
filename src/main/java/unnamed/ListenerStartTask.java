package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;

/**
 * Asks the restore activity held by the listeners context to populate its backups.
 * 
 */
public final class ListenerStartTask implements Runnable {

    @Override
    public final void run() {

        // The activity is looked up when the task runs, not when it is created.
        ListenersContext.INSTANCE.getNewRestoreActivity().populateBackups();

    }
}
