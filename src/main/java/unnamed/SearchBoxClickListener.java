package unnamed;

import android.view.View;

import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Shows the cursor in the track name field when it is clicked.
 */
public final class SearchBoxClickListener implements View.OnClickListener {
    private StatisticsFragment fragment;

    public SearchBoxClickListener(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicking only makes the cursor visible and leaves focus and text unchanged.
     */
    @Override
    public void onClick(View v) {
        StatisticsFragment.getTrackNameValue(fragment).setCursorVisible(true);
    }
}
