/*
 * Carries a whole-seconds count from CountdownTask and hands it to the activity's tick handler on
 * the UI thread.
 */
package unnamed;

final class CountdownTick implements Runnable {

	private CountdownTimer timer;
	private int secondsLeft;


	CountdownTick(CountdownTimer timer, int secondsLeft) {

		this.timer = timer;
		this.secondsLeft = secondsLeft;
	}


	@Override
	public final void run() {

		this.timer.activity.onCountdownTick(this.secondsLeft);

	}
}
