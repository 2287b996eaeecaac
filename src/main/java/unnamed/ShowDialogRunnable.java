/*
 * Runnable that shows the dialog from the given AlertDialog.Builder; each run creates a new
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
	private AlertDialog.Builder builder;

	public ShowDialogRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void run() {
		builder.show();
	}
}
