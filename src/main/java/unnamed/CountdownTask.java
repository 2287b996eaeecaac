package unnamed;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private CountdownTimer timer;


	CountdownTask(CountdownTimer t) {

		this.timer = t;
	}


	@Override
	public final void run() {

		// Decremented before the check. For example, 30000 ms shows 29 down to 1 and never 0.
		this.timer.remainingMillis -= 1000L;

		if (this.timer.remainingMillis <= 0L) {

			cancel();
			return;

		}

		// The cast applies before dividing. The value is whole seconds left.
		int r = (int) this.timer.remainingMillis / 1000;

		this.timer.activity.runOnUiThread(new CountdownTick(this.timer, r));
	}
}
