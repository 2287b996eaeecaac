package unnamed;

/**
 * import progress runnable that shows the status of importing in screen
 *
 */
final class ImportProgressRunnable implements Runnable {

	private ImportPoiThread pinger;
	private int count;


	ImportProgressRunnable(ImportPoiThread thr, int count) {

		this.pinger = thr;
		this.count = count;
	}

	@Override
	public final void run() {

		// The count is captured when posted, so each message shows the value from that call.
		this.pinger.progressDialog.setMessage("Imported " + this.count + " POIs");
	}
}
