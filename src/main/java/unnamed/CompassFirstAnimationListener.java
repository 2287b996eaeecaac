/*
 * Listens for the end of a compass animation and, while the fragment's warning is still active,
 * posts a CompassFirstAnimationRunnable to the activity's UI thread; start and repeat events are
 * ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.valtetro.androidspeed.fragments.CompassFragment;

public final class CompassFirstAnimationListener implements Animation.AnimationListener
{
    final CompassFragment fragment;

    public CompassFirstAnimationListener(final CompassFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Once the warning is cleared, nothing further is posted.
        if (CompassFragment.isWarningActive(fragment))
        {
            fragment.getActivity().runOnUiThread(new CompassFirstAnimationRunnable(this));
        }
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
