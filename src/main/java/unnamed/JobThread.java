/*
 * Looper thread for a dispatcher: it creates the JobHandler on its own looper, signals the waiting
 * start call, then loops until quit.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.locks.Condition;

final class JobThread extends Thread {
    private JobDispatcher dispatcher;
    private Condition ready;

    JobThread(JobDispatcher dispatcher, String name, Condition ready) {
        super(name);
        this.dispatcher = dispatcher;
        this.ready = ready;
    }

    @Override
    public final void run() {
        // Must precede the handler, which binds to this thread's looper.
        Looper.prepare();
        this.dispatcher.handler = new JobHandler(this.dispatcher.lock);
        this.dispatcher.lock.lock();
        try {
            this.ready.signalAll();
        } finally {
            this.dispatcher.lock.unlock();
            Looper.loop();
        }
    }
}
