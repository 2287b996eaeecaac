/*
 * Starts the fragment's warning in animation on the UI thread, on one of two layouts picked by the
 * metric table setting.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.fragments.CompassFragment;

final class CompassSecondAnimationRunnable implements Runnable
{
    /**
     * Reached through the listener to get the fragment.
     */
    private CompassSecondAnimationListener owner;

    CompassSecondAnimationRunnable(CompassSecondAnimationListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // True selects the warning layout; false selects the important warning layout. Both share
        // one in animation.
        if (SettingsContext.INSTANCE.getMetricTable())
        {
            CompassFragment.getWarningLayout(owner.fragment)
                    .startAnimation(CompassFragment.getWarningInAnim(owner.fragment));
        }
        else
        {
            CompassFragment.getImportantWarningLayout(owner.fragment)
                    .startAnimation(CompassFragment.getWarningInAnim(owner.fragment));
        }
    }
}
