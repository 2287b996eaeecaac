package unnamed;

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
        // The manager is stored first because the GPS status listener below is added through the
        // stored instance.
        ApplicationContext.INSTANCE.setLocationManager((LocationManager)activity.getSystemService("location"));
        ApplicationContext.INSTANCE.setLocationListenerNew(LocationTracker.getInstance(activity.getApplicationContext()));
        // The start time is the moment location setup runs.
        ApplicationContext.INSTANCE.setStartStateDate(Calendar.getInstance().getTime());
        ApplicationContext.INSTANCE.getLocationManager().addGpsStatusListener(new GpsFixListener());
    }

    private LoadActivity activity;
}
