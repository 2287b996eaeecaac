/*
 * Polls the running process list to learn whether this app is in the background, first at the 1000
 * ms interval given to the constructor. Each run finds this process by pid and uid. When the state
 * changes and a listener was given, it logs the change, stamps the background time on leaving the
 * foreground, and ends the session on returning after more than the session timeout. It then sets
 * a 2000 ms or 1000 ms delay for the next poll.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;

public final class AppStateJob extends Job {
    /**
     * Time interval to re-verify process state when the application came to foreground.
     */
    private static int foregroundInterval = 1000;
    /**
     * Time interval to re-verify process state when the application moved to background.
     */
    private static int backgroundInterval = 2000;

    private final Context context;
    private final AppStateListener listener;
    private boolean inBackground;

    public AppStateJob(Context context, AppStateListener listener) {
        super(foregroundInterval);
        this.context = context;
        this.listener = listener;

    }

    protected final int getType() {
        return 0;
    }

    protected final void doWork() {
        // Stays true if this process is missing from the list or has background importance.
        boolean inBackground = true;
        final ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        final Iterator it = am.getRunningAppProcesses().iterator();
        do {
            if (it.hasNext()) {
                final ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) it.next();
                if (appProcess.pid != android.os.Process.myPid() || appProcess.uid != android.os.Process.myUid()) {
                    continue;
                }
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    inBackground = false;
                }
            }
            // Reached once this process is found or the list runs out; the continue above moves on
            // to the next entry.
            break;
        } while (true);
        if ((inBackground != this.inBackground) && (this.listener != null)) {
            SdkLogger.info("App " + (inBackground ? "moved to background" : "came to foreground"));
            if (inBackground) {
                TestFlight.setBackgroundTime(System.currentTimeMillis());
            } else if (TestFlight.getBackgroundTime() != 0 && System.currentTimeMillis() - TestFlight.getBackgroundTime() > TestFlight.getSessionTimeout()) {
                TestFlight.endSession(TestFlight.getBackgroundTime());
            }
        }
        this.inBackground = inBackground;
        this.jobInterval = inBackground ? backgroundInterval : foregroundInterval;
    }
}
