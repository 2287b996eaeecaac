/*
 * Starts the warning display again with the out-animation each time an animation it listens to
 * ends. Which view and animation are used is left to the activity's static helpers, and the other
 * two callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

/**
 * When one warning animation ends, starts the out-animation; paired with
 * WarningOutAnimationListener this can loop.
 */
public final class WarningInAnimationListener implements Animation.AnimationListener {
	private NewFragmentMapActivity activity;

	public WarningInAnimationListener(NewFragmentMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		NewFragmentMapActivity.showWarningAnimation(activity, NewFragmentMapActivity.getWarningOutAnim(activity));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
