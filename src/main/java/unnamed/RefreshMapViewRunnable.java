/*
 * Runnable that calls refreshMapView on the given map activity, so the refresh can be posted or
 * scheduled.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

public final class RefreshMapViewRunnable implements Runnable {
	private NewFragmentMapActivity activity;

    
	public RefreshMapViewRunnable(NewFragmentMapActivity activity) {
    	this.activity = activity;
	}

	@Override
	public final void run()
    {
		activity.refreshMapView();
    }
}
