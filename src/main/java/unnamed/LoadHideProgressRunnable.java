package unnamed;

import com.valtetro.androidspeed.ui.newui.LoadActivity;

/**
 * Hides the loading progress bar; 8 is View.GONE.
 */
final class LoadHideProgressRunnable  implements java.lang.Runnable {

    private LoadProgressTimerTask owner;
    
	LoadHideProgressRunnable(LoadProgressTimerTask owner) {
        this.owner = owner;
    }

	@Override
    public final void run()
    {
    	LoadActivity.getProgressBar(owner.activity).setVisibility(8);
    }
}
