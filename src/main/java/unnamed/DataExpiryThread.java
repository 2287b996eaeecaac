/*
 * Each hour, checks how long ago the stored zero-speed date was. Once the rounded hours reach the
 * configured new-track time, it saves the current track, flushes its points, records a start time
 * and creates a new track. The static stopped flag is shared by every instance and ends the loop
 * after that.
 */
package unnamed;

import android.content.Context;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.restapi.PhoneDataController;

import java.util.Calendar;
import java.util.Date;

/**
 * Expiration control of 0 speed in every period of 60 minutes.
 * {@link PhoneDataController}
 * 
 */

public final class DataExpiryThread extends Thread {

	private static boolean stopped = false;


	@Override
	public final synchronized void run() {

		try {

			while (!DataExpiryThread.stopped) {

				Date now = Calendar.getInstance().getTime();
				Date last = SettingsContext.INSTANCE.getZeroSpeedDate();
				// Elapsed hours since the zero-speed date, the unit of getStartNewTrackTime().
				double diff = (now.getTime() - last.getTime()) / (1000d * 60 * 60);

				// Rounding counts 1.5 hours as 2, so a new track can start half an hour early.
				if (Math.round(diff) >= SettingsContext.INSTANCE.getStartNewTrackTime()) {

					TrackRepository trRepo = TrackRepository.getInstance((Context) null);
					trRepo.saveTrack();
					trRepo.flushPoints();
					TrackRepository.recordStartTime();
					TrackRepository.createTrack();

					DataExpiryThread.stopped = true;
				}

				DataExpiryThread.sleep(1000 * 60 * 60);

			}

		}
		catch (InterruptedException exception) {
			// Clearing the shared flag lets a later instance loop again; an interrupt during the
			// sleep also ends this run.
			DataExpiryThread.stopped = false;
		}
	}
}
