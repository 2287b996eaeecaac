/*
 * Shows the final import message with the imported count, then resets that count so the next
 * import starts from zero.
 */
package unnamed;

/**
 * Import done runnable
 * 
 *
 */
final class ImportDoneRunnable implements Runnable {

	private ImportPoiThread owner;


	ImportDoneRunnable(ImportPoiThread owner) {

		this.owner = owner;
	}

	@Override
	public final synchronized void run() {

		this.owner.activity.showImportResult(this.owner.resultMessage, PoiImporter.getImportedCount());

		PoiImporter.resetImportedCount();
	}
}
