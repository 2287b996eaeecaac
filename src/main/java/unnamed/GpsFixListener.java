/*
 * Counts the satellites used in the current fix, at most once every two minutes, on
 * satellite-status events. It reads the GnssStatus given to onSatelliteStatusChanged when one is
 * present, and otherwise queries the legacy GpsStatus from the location manager. The count goes to
 * the statistics fragment through a FixCountNotifier posted to the main pager's UI thread. The
 * start-state date in ApplicationContext is reset after each count and serves as the clock for the
 * two-minute gap.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;

import java.util.Calendar;

public final class GpsFixListener implements GpsStatus.Listener {

    @Override
    public final void onGpsStatusChanged(final int event) {

        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {

            // A value of -1 means no count has run yet, so the first event always counts.
            if (this.lastCheckMinutes < 0 || this.lastCheckMinutes >= 2) {

                this.satelliteCount = 0;
                if (this.gnssStatus != null) {
                    for (int i = 0; i < this.gnssStatus.getSatelliteCount(); i++) {
                        if (this.gnssStatus.usedInFix(i)) {
                            this.satelliteCount++;
                        }
                    }
                } else {
                    final Iterable<GpsSatellite> satellites = ApplicationContext.INSTANCE.getLocationManager()
                            .getGpsStatus(null).getSatellites();
                    for (final GpsSatellite sat : satellites) {
                        if (sat.usedInFix()) {
                            this.satelliteCount++;
                        }
                    }
                }

                // The count is still stored when no pager or fragment exists; only the display
                // update is skipped.
                if (ActivitiesContext.INSTANCE.getMainPager() != null && ListenersContext.INSTANCE.getStatisticsFragment() != null) {

                    ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(new FixCountNotifier(this));

                }

                ApplicationContext.INSTANCE.setStartStateDate(Calendar.getInstance().getTime());
            }

            // The int cast applies to the millisecond difference before dividing. For example,
            // 150000 ms gives 150 seconds and then 2 minutes, so the next event recounts.
            this.lastCheckMinutes = (int) (Calendar.getInstance().getTime().getTime() - ApplicationContext.INSTANCE
                    .getStartStateDate().getTime()) / 1000 / 60;
        }
    }

    /**
     * The same satellite event from a platform that serves only GnssStatus (API 31 and later).
     */
    final void onSatelliteStatusChanged(final GnssStatus status) {
        this.gnssStatus = status;
        onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
    }

    /**
     * Stays null until onSatelliteStatusChanged supplies one, which keeps the legacy GpsStatus
     * path in use.
     */
    private GnssStatus gnssStatus;

    private int lastCheckMinutes = -1;

    int satelliteCount;

}
