package unnamed;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private CountdownTimer timer;


	CountdownTask(CountdownTimer timer) {

		this.timer = timer;
	}


	@Override
	public final void run() {

		// Decremented before the check. For example, 30000 ms shows 29 down to 1 and never 0.
		this.timer.remainingMillis -= 1000L;

		if (this.timer.remainingMillis <= 0L) {

			cancel();
			return;

		}

		// The cast applies before dividing. The tick gets the whole seconds left.
		this.timer.activity.runOnUiThread(new CountdownTick(this.timer, (int) this.timer.remainingMillis / 1000));
	}
}
