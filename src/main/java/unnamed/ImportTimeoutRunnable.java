/*
 * Reports a timeout to the activity together with however many POIs were imported so far.
 */
package unnamed;

/**
 * Import timeout runnable
 *
 *
 */
final class ImportTimeoutRunnable implements Runnable {

	private ImportPoiThread owner;


	ImportTimeoutRunnable(ImportPoiThread owner) {

		this.owner = owner;
	}

	@Override
	public final synchronized void run() {

		this.owner.activity.showImportResult("Timeout", PoiImporter.getImportedCount());
	}
}
