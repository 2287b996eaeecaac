/*
 * Dialog button handler that deletes the track whose id NewTrackHistoryActivity holds statically,
 * then finishes the statistics activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.ui.newui.NewTrackHistoryActivity;
import com.valtetro.androidspeed.ui.newui.NewTrackStatisticsActivity;

public final class SaveTrackClickListener implements DialogInterface.OnClickListener {
	
	private NewTrackStatisticsActivity activity;
	
	public SaveTrackClickListener(NewTrackStatisticsActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// Only the id is set on this Track before it is passed to deleteTrack.
		final Track track = new Track();
		track.setTrackId(NewTrackHistoryActivity.getTrackId());
		NewTrackStatisticsActivity.getTrackService(activity).deleteTrack(track);
		activity.finish();
	}
}
