/*
 * Turns each connectivity broadcast into a check on the main looper, and notifies the monitor's
 * listeners only when the connected state differs from the last one seen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

final class ConnectivityReceiver extends BroadcastReceiver implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the first broadcast while connected reports onConnected; repeated
     * broadcasts with no change report nothing.
     */
    private boolean connected;

    public final void onReceive(Context context, Intent intent) {
        this.handler.post(this);
    }

    public final void run() {
        boolean connected = NetworkMonitor.isConnected();
        if (this.connected != connected) {
            NetworkMonitor.notifyListeners(connected);
            this.connected = connected;
            if (connected) {
                SdkLogger.debugWithTag(NetworkMonitor.TAG, "Network connected. Resuming TF tasks...");
            } else {
                SdkLogger.debugWithTag(NetworkMonitor.TAG, "Network disconnected.");
            }
        }
    }
}
