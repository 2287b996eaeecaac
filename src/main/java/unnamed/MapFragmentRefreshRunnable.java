/*
 * MapFragmentWatcherThread posts this to the UI thread on each poll. It records the current camera
 * position, then checks whether the found fragment has a map helper other than the one in use. If
 * so, it shows the map layout, adopts that helper and map, reinitializes the map, flags
 * CameraTracker and refreshes ProximityNotifier.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

final class MapFragmentRefreshRunnable implements Runnable {

    private MapFragmentWatcherThread owner;
    
	MapFragmentRefreshRunnable(MapFragmentWatcherThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run()
    { 
    	NewFragmentMapActivity.setCameraPosition(owner.activity, NewFragmentMapActivity.getMapHelper(owner.activity).getCameraPosition());
        // While the fragment or its helper is still null, nothing is swapped and the next poll
        // tries again.
        if(NewFragmentMapActivity.getMapFragment(owner.activity) != null && NewFragmentMapActivity.getMapFragment(owner.activity).getMapHelper() != null && NewFragmentMapActivity.getMapFragment(owner.activity).getMapHelper() != NewFragmentMapActivity.getMapHelper(owner.activity))
        {
            NewFragmentMapActivity.getMapLayout(owner.activity).invalidate();
            NewFragmentMapActivity.getMapLayout(owner.activity).setVisibility(View.VISIBLE);
            NewFragmentMapActivity.setMapHelper(owner.activity, NewFragmentMapActivity.getMapFragment(owner.activity).getMapHelper());
            NewFragmentMapActivity.setGoogleMap(owner.activity, NewFragmentMapActivity.getMapFragment(owner.activity).getMap());
            NewFragmentMapActivity.initMap(owner.activity);
            CameraTracker.getInstance().changed = true;
            ProximityNotifier.getInstance().refresh();
            // Clearing the recreating flag ends the watcher thread's polling loop.
            NewFragmentMapActivity.clearMapRecreating(owner.activity);
        }
    }
}
