/*
 * Counts down from the auto-save interval in the settings, in milliseconds. start schedules a
 * CountdownTask that fires every second after a one-second delay. Each run subtracts a second from
 * remainingMillis and posts the seconds left to the activity. start does not reset
 * remainingMillis, and stop cancels the Timer itself, which java.util.Timer never accepts new
 * tasks after.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.ui.newui.NewInsertActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Kalan süreyi her saniye aktiviteye bildirir.
 * 
 *
 */
public final class CountdownTimer {

	final NewInsertActivity activity;

	private final Timer timer;
	private final int intervalMillis = SettingsContext.INSTANCE.getAutoSaveSec() * 1000;
	private TimerTask task;
	long remainingMillis = this.intervalMillis;


	public CountdownTimer(final NewInsertActivity activity) {

		this.activity = activity;
		this.timer = new Timer();
	}


	public final void start() {

		this.task = new CountdownTask(this);
		this.timer.schedule(this.task, 1000, 1000);
	}

	public final void stop() {

		this.task.cancel();
		this.timer.cancel();
		this.timer.purge();
	}
}
