/*
 * Dialog click handler that selects the factory camera database. It shows the factory icon, sets
 * "factory_database" as the FactoryCameraCache name and saves that name under the "UsedDb" device
 * preference. CameraTracker then reloads cameras around the current position and refreshes.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.free.R;

/**
 * Switches the compass UI to the factory database.
 */
public final class FactoryDatabaseListener implements DialogInterface.OnClickListener {
    private CompassFragment fragment;

    public FactoryDatabaseListener(final CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CompassFragment.getDatabaseIcon(fragment).setImageResource(R.drawable.new_isch_home_btn_database_f_01);
        FactoryCameraCache.setDatabaseName("factory_database");

        // The name is read back from the cache, so the stored preference matches the value the
        // cache now holds.
        ApplicationContext.INSTANCE.getDevicePreferences().setString("UsedDb", FactoryCameraCache.getDatabaseName());
        CameraTracker tracker = CameraTracker.getInstance();
        // Runs after setDatabaseName, so the reload sees the new name; refresh comes after the
        // reload.
        tracker.reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
        tracker.refresh();
    }
}
