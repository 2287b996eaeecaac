/*
 * Runs on the UI thread and pushes the listener's latest count of satellites used in a fix to the
 * statistics fragment.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;

final class FixCountNotifier implements Runnable {
    
    private GpsFixListener fixListener;

    FixCountNotifier(final GpsFixListener fixListener) {
        this.fixListener = fixListener;
    }

    @Override
    public final void run() {
        
        ListenersContext.INSTANCE.getStatisticsFragment().updateSatellites(this.fixListener.satelliteCount);
    }
}
