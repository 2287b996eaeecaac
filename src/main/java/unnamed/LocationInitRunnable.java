/*
 * Runnable that stores the platform LocationManager, the LocationTracker singleton and the current
 * time in the shared application context. It then registers a GpsFixListener for satellite status.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.LocationManager;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.ui.newui.LoadActivity;

import java.util.Calendar;

public final class LocationInitRunnable implements Runnable
{

    public LocationInitRunnable(LoadActivity loadactivity)
    {
        activity = loadactivity;
    }

    public final void run()
    {
        // "location" is the value of Context.LOCATION_SERVICE.
        ApplicationContext.INSTANCE.setLocationManager((LocationManager)activity.getSystemService("location"));
        ApplicationContext.INSTANCE.setLocationListenerNew(LocationTracker.getInstance(activity.getApplicationContext()));
        ApplicationContext.INSTANCE.setStartStateDate(Calendar.getInstance().getTime());
        // Final so the anonymous GnssStatus callback can capture it; either registration path
        // feeds the same listener.
        final GpsFixListener fixListener = new GpsFixListener();
        try {
            ApplicationContext.INSTANCE.getLocationManager().addGpsStatusListener(fixListener);
        } catch (UnsupportedOperationException e) {
            // Platforms from API 31 on may serve satellite status only as GnssStatus.
            ApplicationContext.INSTANCE.getLocationManager().registerGnssStatusCallback(new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    fixListener.onSatelliteStatusChanged(status);
                }
            }, null);
        }
    }

    private LoadActivity activity;
}
