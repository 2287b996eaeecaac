package unnamed;

/**
 * Shows the restore result on the UI thread.
 */
final class RestoreDoneNotifier implements Runnable {

	private RestoreThread pinger;


	RestoreDoneNotifier(RestoreThread thr) {

		this.pinger = thr;
	}

	@Override
	public final void run() {

		this.pinger.activity.showRestoreResult(this.pinger.resultMessage);
	}
}
