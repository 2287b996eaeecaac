/*
 * Work item run by JobHandler, which re-sends it after jobInterval ms unless that is 0; run keeps
 * doWork's exceptions from reaching the job thread's loop.
 */
package unnamed;

public abstract class Job implements Runnable {
    long jobInterval;

    Job() {
        this(0);
    }

    public Job(int interval) {
        jobInterval = interval;
    }

    protected abstract int getType();

    protected abstract void doWork();

    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            SdkLogger.error("Error occured while executing a job", e);
        }
    }
}
