/*
 * A job that keeps the dispatcher it is posted to, null until setDispatcher.
 */
package unnamed;

public abstract class DispatchedJob extends Job {
    JobDispatcher dispatcher;

    DispatchedJob() {
    }

    public void setDispatcher(JobDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
