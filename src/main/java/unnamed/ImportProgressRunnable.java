package unnamed;

/**
 * import progress runnable that shows the status of importing in screen
 *
 */
final class ImportProgressRunnable implements Runnable {

	private ImportPoiThread owner;
	private int count;


	ImportProgressRunnable(ImportPoiThread owner, int count) {

		this.owner = owner;
		this.count = count;
	}

	@Override
	public final void run() {

		// The count is captured when posted, so each message shows the value from that call.
		this.owner.progressDialog.setMessage("Imported " + this.count + " POIs");
	}
}
