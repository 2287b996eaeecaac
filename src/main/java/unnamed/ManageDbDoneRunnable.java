/*
 * Shows the backup result string from ManageDbThread on the activity.
 */
package unnamed;

final class ManageDbDoneRunnable implements Runnable {

	private ManageDbThread owner;

	ManageDbDoneRunnable(ManageDbThread owner) {

		this.owner = owner;
	}

	@Override
	public final void run() {

		this.owner.activity.showBackupResult(this.owner.result);
	}
}
