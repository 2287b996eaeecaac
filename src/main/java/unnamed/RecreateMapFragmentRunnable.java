/*
 * Runnable that calls NewFragmentMapActivity.recreateMapFragment for the given activity, so the
 * recreation can be scheduled as a task.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

public final class RecreateMapFragmentRunnable implements Runnable {
	private NewFragmentMapActivity activity;
	
	public RecreateMapFragmentRunnable(NewFragmentMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run()
    {
		NewFragmentMapActivity.recreateMapFragment(activity);
    }
}
