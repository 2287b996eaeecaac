/*
 * Mirrors the in-listener: when an animation ends, it passes the activity's in-animation to
 * showWarningAnimation. If each animation carries the other listener, the two keep taking turns.
 */
package unnamed;

import android.view.animation.Animation;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

/**
 * When one warning animation ends, starts the in-animation, alternating with
 * WarningInAnimationListener.
 */
public final class WarningOutAnimationListener implements Animation.AnimationListener {

    private NewFragmentMapActivity activity;
    
    public WarningOutAnimationListener(NewFragmentMapActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        NewFragmentMapActivity.showWarningAnimation(this.activity, NewFragmentMapActivity.getWarningInAnim(activity));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
