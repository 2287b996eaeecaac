package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

/**
 * Runnable that calls refreshMap on the map activity.
 */
public final class MapActivityARunnable implements Runnable {

    private NewFragmentMapActivity activity;
    
	public MapActivityARunnable(NewFragmentMapActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void run()
    {
		activity.refreshMap();
    }
}
