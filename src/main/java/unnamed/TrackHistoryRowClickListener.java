/*
 * Click handler for track history rows: it parses the row's content description as the track id,
 * stores it statically on NewTrackHistoryActivity and opens NewTrackStatisticsActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TableRow;

import com.valtetro.androidspeed.ui.newui.NewTrackHistoryActivity;
import com.valtetro.androidspeed.ui.newui.NewTrackStatisticsActivity;

public final class TrackHistoryRowClickListener implements View.OnClickListener {
	
	private NewTrackHistoryActivity activity;

	public TrackHistoryRowClickListener(NewTrackHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View selectedRow) {
		if (selectedRow instanceof TableRow) {
			final TableRow selectedTableRow = (TableRow) selectedRow;
			// A description that is not an integer makes parseInt throw NumberFormatException
			// before anything is stored.
			NewTrackHistoryActivity.setTrackId(Integer.parseInt(selectedTableRow.getContentDescription().toString()));
			final Intent trackStatisticsIntent = new Intent(activity, NewTrackStatisticsActivity.class);
			activity.startActivity(trackStatisticsIntent);
		} else {
			throw new AssertionError("Unexpected type: " + selectedRow);
		}
	}
}
