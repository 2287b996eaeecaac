/*
 * Focus handler that moves the cursor in the track name field to the end of the trimmed text while
 * the view has focus.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.valtetro.androidspeed.ui.newui.NewTrackStatisticsActivity;

public final class StatisticsFocusListener implements View.OnFocusChangeListener {

	private NewTrackStatisticsActivity activity;

	public StatisticsFocusListener(NewTrackStatisticsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (v.hasFocus()) {
			final EditText edit = NewTrackStatisticsActivity
					.getTrackNameEdit(activity);
			final int actualLength = edit.getEditableText().toString().trim()
					.length();
			// Names of 0 or 1 trimmed characters leave the selection alone; "Trip 1 " trims to
			// length 6, so the cursor goes to index 6.
			if (actualLength > 1) {
				edit.setSelection(actualLength);
			}
		}
	}
}
