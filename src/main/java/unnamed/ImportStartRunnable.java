package unnamed;

import android.app.ProgressDialog;

/**
 * Import start runnable 
 * 
 *
 */
final class ImportStartRunnable implements Runnable {

	private ImportPoiThread pinger;


	ImportStartRunnable(ImportPoiThread thr) {

		this.pinger = thr;
	}

	@Override
	public final void run() {

		this.pinger.activity.resetImportState();

		this.pinger.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.pinger.progressDialog.setTitle("Please wait...");
		this.pinger.progressDialog.setMessage("Imported 0 POIs");
		// The back key cannot dismiss the dialog. Only the worker's cancel() closes it.
		this.pinger.progressDialog.setCancelable(false);
		this.pinger.progressDialog.show();

	}
}
