package unnamed;

/**
 * Shows the restore result on the UI thread.
 */
final class RestoreDoneNotifier implements Runnable {

	private RestoreThread owner;


	RestoreDoneNotifier(RestoreThread owner) {

		this.owner = owner;
	}

	@Override
	public final void run() {

		this.owner.activity.showRestoreResult(this.owner.resultMessage);
	}
}
