package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

/**
 * Runnable that calls refreshMapView on the map activity.
 */
public final class MapActivityBRunnable implements Runnable {
	private NewFragmentMapActivity activity;

    
	public MapActivityBRunnable(NewFragmentMapActivity activity) {
    	this.activity = activity;
	}

	@Override
	public final void run()
    {
		activity.refreshMapView();
    }
}
