/*
 * Runnable that starts the given animation on the warning layout. It uses getWarningMapLayout when
 * SettingsContext reports the metric table and getWarningMapLayoutImp otherwise.
 */
package unnamed;

import android.view.animation.Animation;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

public final class MapAnimationStartRunnable implements Runnable {
	private NewFragmentMapActivity activity;
	private Animation animation;

	public MapAnimationStartRunnable(NewFragmentMapActivity activity, Animation anim) {
		this.activity = activity;
		this.animation = anim;
	}

	@Override
	public final void run() {
		if (SettingsContext.INSTANCE.getMetricTable()) {
			NewFragmentMapActivity.getWarningMapLayout(activity).startAnimation(animation);
		} else {
			NewFragmentMapActivity.getWarningMapLayoutImp(activity).startAnimation(animation);
		}
	}
}
