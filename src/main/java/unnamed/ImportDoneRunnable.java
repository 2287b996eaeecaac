package unnamed;

/**
 * Import done runnable
 * 
 *
 */
final class ImportDoneRunnable implements Runnable {

	private ImportPoiThread pinger;


	ImportDoneRunnable(ImportPoiThread thr) {

		this.pinger = thr;
	}

	@Override
	public final synchronized void run() {

		this.pinger.activity.showImportResult(this.pinger.resultMessage, PoiImporter.getImportedCount());

		// Reset after display so the next import counts from zero.
		PoiImporter.resetImportedCount();
	}
}
