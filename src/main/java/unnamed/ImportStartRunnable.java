/*
 * Resets the activity's import state, then sets up and shows a horizontal progress dialog that
 * cannot be cancelled, starting at zero imported POIs.
 */
package unnamed;

import android.app.ProgressDialog;

/**
 * Import start runnable 
 * 
 *
 */
final class ImportStartRunnable implements Runnable {

	private ImportPoiThread owner;


	ImportStartRunnable(ImportPoiThread owner) {

		this.owner = owner;
	}

	@Override
	public final void run() {

		this.owner.activity.resetImportState();

		this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.owner.progressDialog.setTitle("Please wait...");
		this.owner.progressDialog.setMessage("Imported 0 POIs");
		this.owner.progressDialog.setCancelable(false);
		this.owner.progressDialog.show();

	}
}
