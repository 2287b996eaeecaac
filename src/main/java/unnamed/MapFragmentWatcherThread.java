/*
 * Background thread that runs while the activity's map is being recreated. Every 500 ms it looks
 * up the fragment tagged "mapViewFragment", stores it in the activity and posts a
 * MapFragmentRefreshRunnable.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;
import com.valtetro.androidspeed.utils.map.maptools.CustomSupportMapFragment;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class MapFragmentWatcherThread extends Thread {

    final NewFragmentMapActivity activity;
    
	private MapFragmentWatcherThread(NewFragmentMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
			while (NewFragmentMapActivity.isMapRecreating(activity)) {
			    NewFragmentMapActivity.setMapFragment(activity, (CustomSupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("mapViewFragment"));
			    activity.runOnUiThread(new MapFragmentRefreshRunnable(this));
                sleep(500L);
			}
		} catch (InterruptedException interruptedexception) {
            Logger.getLogger(NewFragmentMapActivity.class.getName()).log(Level.SEVERE, null, interruptedexception);
        }
    }

    /**
     * The byte argument is ignored; this constructor is the public route to the private one.
     */
    public MapFragmentWatcherThread(NewFragmentMapActivity activity, byte byte0) {
		this(activity);
	}

}
