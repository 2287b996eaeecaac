/*
 * Animation listener that acts only in onAnimationEnd. If the fragment reports an active warning,
 * it posts a SlideEndTask to the UI thread of the fragment's activity. SlideEndTask reads the
 * package-visible fragment field through this listener.
 */
package unnamed;

import android.view.animation.Animation;

import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Starts the warning-in animation when this animation ends while a warning is active.
 */
public final class SearchBoxSlideListener implements Animation.AnimationListener {
    final StatisticsFragment fragment;

    public SearchBoxSlideListener(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // unused
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (StatisticsFragment.isWarningActive(fragment)) {
            // With no active warning the animation ends without starting the warning-in animation.
            fragment.getActivity().runOnUiThread(new SlideEndTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // unused
    }
}
