/*
 * Timer task that drives the loading screen. Each run adds the initial-delay step to
 * LoadActivity's progress counter and bar. It moves on to MainPager when progress reaches the
 * maximum, or, with waitForThread set, once the database copy thread has finished. Either way it
 * starts the worker thread, cancels itself and finishes the loading activity.
 */
package unnamed;

import android.content.Intent;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.ui.newui.LoadActivity;
import com.valtetro.androidspeed.ui.newui.MainPager;

import java.util.TimerTask;

public final class LoadProgressTimerTask extends TimerTask {

	final LoadActivity activity;
	private boolean waitForThread;
	
	public LoadProgressTimerTask(LoadActivity activity, boolean waitForThread) {
    	this.activity = activity;
		this.waitForThread = waitForThread;
	}

	@Override
    public final void run()
    {
        LoadActivity.addProgress(activity, LoadActivity.getInitialDelay(activity));
        LoadActivity.getProgressBar(activity).incrementProgressBy(LoadActivity.getInitialDelay(activity));
        
        if(LoadActivity.getProgress(activity) >= LoadActivity.getProgressMax(activity))
        {
            activity.startWorkerThread();
            activity.startActivity(new Intent(activity, MainPager.class));
            cancel();
            activity.finish();
        } else
        if(waitForThread && ApplicationContext.INSTANCE.getCopyDbThread() != null && !ApplicationContext.INSTANCE.getCopyDbThread().isAlive())
        {
            LoadActivity.getProgressBar(activity).setProgress(LoadActivity.getProgressMax(activity));
            activity.startWorkerThread();
            Intent intent = new Intent(activity, MainPager.class);
            intent.putExtra("Start", true);
            activity.startActivity(intent);
            activity.runOnUiThread(new LoadHideProgressRunnable(this));
            cancel();
            activity.finish();
        }
    }


}
