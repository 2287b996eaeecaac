/*
 * Dialog click handler that selects the private camera database. It shows the private database
 * icon, sets "private_database" as the FactoryCameraCache name and saves it under the "UsedDb"
 * device preference. CameraTracker then reloads cameras around the current latitude and longitude
 * and refreshes.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.free.R;

/**
 * Switches the compass UI to the private database.
 */
public final class PrivateDatabaseListener implements DialogInterface.OnClickListener {
    private CompassFragment fragment;

    public PrivateDatabaseListener(final CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CompassFragment.getDatabaseIcon(fragment).setImageResource(R.drawable.new_isch_home_btn_database_c_01);
        FactoryCameraCache.setDatabaseName("private_database");

        // Reading the name back from the cache keeps the stored preference equal to the value the
        // cache now holds.
        ApplicationContext.INSTANCE.getDevicePreferences().setString("UsedDb", FactoryCameraCache.getDatabaseName());
        CameraTracker tracker = CameraTracker.getInstance();
        tracker.reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
        tracker.refresh();
    }
}
