/*
 * Click handler that makes the cursor visible in the statistics screen's track name field,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewTrackStatisticsActivity;

public final class ShowCursorClickListener implements View.OnClickListener {
	
	private NewTrackStatisticsActivity activity;

	public ShowCursorClickListener(NewTrackStatisticsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		NewTrackStatisticsActivity.getTrackNameEdit(activity).setCursorVisible(true);
	}
}
