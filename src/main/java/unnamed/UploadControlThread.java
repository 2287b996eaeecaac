/*
 * Waits five seconds, then interrupts the upload thread held in ActivitiesContext. If its own
 * sleep is interrupted, it logs that and sends the interrupt at once.
 */
package unnamed;

import android.util.Log;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

/**
 * 5 sn bekledikten sonra upload thread'ine interrupt atar.
 */
public final class UploadControlThread extends Thread {

    @Override
    public final void run() {

        try {

            Thread.sleep(5000);

        }
        catch (final InterruptedException exception) {

            Log.d("UploadControlThread", exception.toString());
        }

        ActivitiesContext.INSTANCE.getUploadThread().interrupt();

    }
}
