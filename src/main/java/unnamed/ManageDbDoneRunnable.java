package unnamed;

final class ManageDbDoneRunnable implements Runnable {

	private ManageDbThread pinger;

	ManageDbDoneRunnable(ManageDbThread thr) {

		this.pinger = thr;
	}

	@Override
	public final void run() {

		// Shows the backup result on the UI thread.
		this.pinger.activity.showBackupResult(this.pinger.result);
	}
}
