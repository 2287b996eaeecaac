/*
 * Runs each job message on the dispatcher's thread and re-sends it after its jobInterval when that
 * is nonzero. The job type is used as the message code, so cancel can remove the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.locks.Lock;

public final class JobHandler extends LockedHandler implements Runnable {
    private final Lock lock;

    JobHandler(Lock lock) {
        this.lock = lock;
    }

    public static Message obtainMessage(Handler handler, Job job) {
        return Message.obtain(handler, job.getType(), job);
    }


    @Override
    public final void handleMessage(Message message) {
        if (message.obj instanceof Job) {
            Job job = (Job) message.obj;
            job.run();
            long interval = job.jobInterval;
            if (interval != 0) {
                this.lock.lock();
                try {
                    sendMessageDelayed(obtainMessage(this, job), interval);
                } finally {
                    this.lock.unlock();
                }
            }
        }
    }

    /**
     * Reached through the runnable that stop posts, so myLooper is the job thread's looper.
     */
    public final void run() {
        Looper.myLooper().quit();
    }
}
