package unnamed;

/**
 * Posted after the event sender while a crash is pending: it stops the dispatcher, so its thread
 * ends once the queued sending has run and the crashing thread's join returns.
 */
final class SessionSubmitter extends Job {
    private final JobDispatcher dispatcher;

    SessionSubmitter(JobDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected final int getType() {
        return 3;
    }

    protected final void doWork() {
        dispatcher.stop();
    }
}
