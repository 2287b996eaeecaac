/*
 * Background thread that calls the restore activity's connectToServer off the UI thread, then
 * posts a runnable carrying the result string back onto the UI thread.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

public final class RestoreLoadThread extends Thread {

	final NewRestoreActivity activity;

	public RestoreLoadThread(NewRestoreActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		final String result = activity.connectToServer();
		activity.runOnUiThread(new RestoreResultRunnable(this, result));
	}
}
