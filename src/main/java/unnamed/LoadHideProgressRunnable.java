/*
 * LoadProgressTimerTask posts this to the UI thread, and it reaches the activity through that
 * task's package-private field.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.ui.newui.LoadActivity;

/**
 * Hides the loading progress bar.
 */
final class LoadHideProgressRunnable  implements java.lang.Runnable {

    private LoadProgressTimerTask owner;
    
	LoadHideProgressRunnable(LoadProgressTimerTask owner) {
        this.owner = owner;
    }

	@Override
    public final void run()
    {
    	LoadActivity.getProgressBar(owner.activity).setVisibility(View.GONE);
    }
}
