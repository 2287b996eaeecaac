package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

/**
 * Runnable that recreates the map fragment of the activity.
 */
public final class MapActivityDRunnable implements Runnable {
	private NewFragmentMapActivity activity;
	
	public MapActivityDRunnable(NewFragmentMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run()
    {
		NewFragmentMapActivity.recreateMapFragment(activity);
    }
}
