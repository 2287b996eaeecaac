/*
 * Step that runs on the UI thread after RestoreLoadThread: a result of exactly 0 shows the
 * connection error and reveals the empty-message view, while any other result, null included, does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

final class RestoreResultRunnable implements Runnable {
	private RestoreLoadThread parent;
	private String result;

	RestoreResultRunnable(final RestoreLoadThread parent,
			final String result) {
		this.parent = parent;
		this.result = result;
	}

	public final void run() {
		if ("0".equals(result)) {
			parent.activity.showConnectionError();
			NewRestoreActivity.getEmptyMessageView(parent.activity).setVisibility(View.VISIBLE);
		}
	}
}
