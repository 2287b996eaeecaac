/*
 * Handler base for JobHandler; dispatchMessage passes straight to Handler's own dispatch, which
 * calls handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class LockedHandler extends Handler {
    private final Lock lock = new ReentrantLock();

    LockedHandler() {
        this.lock.newCondition();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
