/*
 * Runnable that calls refreshMap on the given map activity, so the refresh can be posted or
 * scheduled.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

public final class RefreshMapRunnable implements Runnable {

    private NewFragmentMapActivity activity;
    
	public RefreshMapRunnable(NewFragmentMapActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void run()
    {
		activity.refreshMap();
    }
}
