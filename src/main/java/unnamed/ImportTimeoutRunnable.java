package unnamed;

/**
 * Import timeout runnable
 *
 *
 */
final class ImportTimeoutRunnable implements Runnable {

	private ImportPoiThread pinger;


	ImportTimeoutRunnable(ImportPoiThread thr) {

		this.pinger = thr;
	}

	@Override
	public final synchronized void run() {

		// Reports the count imported so far. The count is not reset here.
		this.pinger.activity.showImportResult("Timeout", PoiImporter.getImportedCount());
	}
}
