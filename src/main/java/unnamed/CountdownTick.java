package unnamed;

/**
 * Delivers one remaining-seconds value to the activity on the UI thread.
 */
final class CountdownTick implements Runnable {

	private CountdownTimer timer;
	private int r;


	CountdownTick(CountdownTimer t, int r) {

		this.timer = t;
		this.r = r;
	}


	@Override
	public final void run() {

		this.timer.activity.onCountdownTick(this.r);

	}
}
