/*
 * Runnable that asks the main pager from ActivitiesContext to hide its controls.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

public final class HideControlsRunnable implements java.lang.Runnable {
	public HideControlsRunnable() {
	}

	@Override
	public final void run() {
		ActivitiesContext.INSTANCE.getMainPager().hideControls();
	}
}
