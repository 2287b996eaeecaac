/*
 * Owns one looper thread with its JobHandler and queues jobs onto it. post first removes pending
 * messages of the job's type, so a repost replaces rather than adds. start blocks until the thread
 * has published its handler. post and cancel do nothing before start or after stop, and stop
 * queues a quit behind the messages already due.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class JobDispatcher {
    public final Lock lock = new ReentrantLock();
    public Thread thread;
    public volatile JobHandler handler;
    // A dispatcher that never started counts as stopped, so stop() leaves it alone.
    private boolean stopped = true;

    public final void start() {
        final Condition ready = this.lock.newCondition();
        this.lock.lock();
        try {
            if (this.thread == null) {
                this.thread = new JobThread(this, "Job dispatcher thread", ready);
                this.thread.start();
                // awaitUninterruptibly releases the lock, letting JobThread take it to set the
                // handler and signal; the loop also guards against spurious wake-ups.
                while (this.handler == null) {
                    ready.awaitUninterruptibly();
                }
            }
        } finally {
            this.stopped = false;
            this.lock.unlock();
        }
    }

    /**
     * Adds job to queue.
     *
     * @param job A job that will be executed by the dispatcher.
     */
    public final void post(Job job) {
        final JobHandler handler = this.handler;
        if (handler != null) {
            this.lock.lock();
            try {
                // The lock is reentrant, so cancel can take it again here.
                cancel(job);
                handler.sendMessage(JobHandler.obtainMessage(handler, job));
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Stops the dispatcher.
     */
    public final void stop() {
        this.lock.lock();
        try {
            if (!this.stopped) {
                // The handler is itself the Runnable that quits its looper; delayed messages not
                // yet due are dropped when the looper quits.
                this.handler.post(this.handler);
            }
        } finally {
            this.stopped = true;
            this.thread = null;
            this.handler = null;
            this.lock.unlock();
        }
    }

    public final void cancel(Job job) {
        final Handler handler = this.handler;
        if (handler != null) {
            this.lock.lock();
            try {
                handler.removeMessages(job.getType());
            } finally {
                this.lock.unlock();
            }
        }
    }
}
