/*
 * Restores or seeds the saved track statistics when the singleton is first created. If no start
 * time is stored, the current StatisticsContext values are written to device preferences.
 * Otherwise the stored values are copied into StatisticsContext. If the stored start time is at
 * least the configured number of hours old, the statistics fragment is then told to start
 * tracking. saveStatistics writes the same keys the constructor reads, so the two key sets must
 * match.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Maintains current track's information.
 */
public final class TrackSession {
	protected TrackSession() {
		PreferenceStore settings = ApplicationContext.INSTANCE.getDevicePreferences();

		// A null "StartTime" is taken to mean that nothing has been saved yet.
		if (settings.getString("StartTime") == null) {
			saveStatistics(settings);
		} else {
			StatisticsContext.INSTANCE.setTrackLength(settings.getFloat("TrackLength"));
			StatisticsContext.INSTANCE.setStartTime(settings.getString("StartTime"));
			StatisticsContext.INSTANCE.setMaxSpeed(settings.getFloat("MaxSpeed"));
			StatisticsContext.INSTANCE.setTrackNr(settings.getInt("TrackNr"));
			StatisticsContext.INSTANCE.setSpeedSum(settings.getFloat("SpeedSum"));
			StatisticsContext.INSTANCE.setTrackNrWithoutStops(settings.getInt("TrackNrWithoutStops"));
			StatisticsContext.INSTANCE.setWithoutStopsSpeedSum(settings.getFloat("SpeedSumWithoutStops"));
			StatisticsContext.INSTANCE.setAvgSpeed(settings.getFloat("AvgSpeed"));
			StatisticsContext.INSTANCE.setAvgSpeedWithoutStops(settings.getFloat("AvgSpeedWithoutStops"));
			StatisticsContext.INSTANCE.setTrackDuration(settings.getLong("TrackDuration"));

			// The stale check runs only when a statistics fragment is registered; without one, the
			// restored values simply stay in place.
			if (isStale(settings.getString("StartTime")) && ListenersContext.INSTANCE.getStatisticsFragment() != null)
				ListenersContext.INSTANCE.getStatisticsFragment().startTracking();
		}
	}

	/**
	 * Doubles are narrowed to float on save, so values read back may differ slightly from those
	 * written.
	 */
	public static void saveStatistics(PreferenceStore settings) {
		settings.setFloat("TrackLength", (float) StatisticsContext.INSTANCE.getTrackLength());
		settings.setString("StartTime", StatisticsContext.INSTANCE.getStartTime());
		settings.setFloat("MaxSpeed", (float) StatisticsContext.INSTANCE.getMaxSpeed());
		settings.setInt("TrackNr", StatisticsContext.INSTANCE.getTrackNr());
		settings.setFloat("SpeedSum", (float) StatisticsContext.INSTANCE.getSpeedSum());
		settings.setInt("TrackNrWithoutStops", StatisticsContext.INSTANCE.getTrackNrWithoutStops());
		settings.setFloat("SpeedSumWithoutStops", (float) StatisticsContext.INSTANCE.getWithoutStopsSpeedSum());
		settings.setFloat("AvgSpeed", (float) StatisticsContext.INSTANCE.getAvgSpeed());
		settings.setFloat("AvgSpeedWithoutStops", (float) StatisticsContext.INSTANCE.getAvgSpeedWithoutStops());
		settings.setLong("TrackDuration", StatisticsContext.INSTANCE.getTrackDuration());
	}

	/**
	 * Returns false when either string fails to parse. The current time is formatted and re-parsed
	 * with the same pattern, so both dates have whole-second precision.
	 */
	private static boolean isStale(String startTime) {
		boolean isStale = false;

		try {
			DateFormat parser = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);

			Date now = parser.parse(formatter.format(calendar.getTime()));
			Date startDate = parser.parse(startTime);
			// Whole hours elapsed since the track was started.
			int hours = (int) ((now.getTime() - startDate.getTime()) / 1000 / 3600);

			// For example, a start 150 minutes ago gives 2 hours, which counts as stale only when
			// the setting is 2 or less.
			if (hours >= SettingsContext.INSTANCE.getStartNewTrackTime())
				isStale = true;
		} catch (ParseException e) {
		}

		return isStale;
	}

	public static TrackSession instance;

	/**
	 * Created lazily without synchronization; the first call runs the restore logic in the
	 * constructor.
	 */
	public static TrackSession getInstance() {
		if (instance == null)
			instance = new TrackSession(); 

		return instance;
	}
}
